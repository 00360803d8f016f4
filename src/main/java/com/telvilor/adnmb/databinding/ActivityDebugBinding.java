/*
 * Binds the debug screen layout, exposing one button, eight text views and the root LinearLayout
 * itself under the name layoutRoot. bind looks up the nine child views by id in declaration order.
 * It stops at the first missing one and throws with its resource name; otherwise it builds the
 * binding. inflate only creates the view tree and passes it to bind, and callers reach views
 * through the returned object's final fields.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

public final class ActivityDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnTestNotice;

  @NonNull
  public final TextView buildType;

  @NonNull
  public final TextView debug;

  @NonNull
  public final TextView expireTime;

  @NonNull
  public final TextView expireTimeStr;

  @NonNull
  public final TextView flavor;

  /**
   * Refers to the same LinearLayout as rootView and getRoot, not to a child view.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final TextView ownDevice;

  @NonNull
  public final TextView versionCode;

  @NonNull
  public final TextView versionName;

  private ActivityDebugBinding(@NonNull LinearLayout rootView, @NonNull Button btnTestNotice,
      @NonNull TextView buildType, @NonNull TextView debug, @NonNull TextView expireTime,
      @NonNull TextView expireTimeStr, @NonNull TextView flavor, @NonNull LinearLayout layoutRoot,
      @NonNull TextView ownDevice, @NonNull TextView versionCode, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.btnTestNotice = btnTestNotice;
    this.buildType = buildType;
    this.debug = debug;
    this.expireTime = expireTime;
    this.expireTimeStr = expireTimeStr;
    this.flavor = flavor;
    this.layoutRoot = layoutRoot;
    this.ownDevice = ownDevice;
    this.versionCode = versionCode;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. When attachToParent is true the view is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_test_notice;
      Button btnTestNotice = ViewBindings.findChildViewById(rootView, id);
      if (btnTestNotice == null) {
        break missingId;
      }

      id = R.id.build_type;
      TextView buildType = ViewBindings.findChildViewById(rootView, id);
      if (buildType == null) {
        break missingId;
      }

      id = R.id.debug;
      TextView debug = ViewBindings.findChildViewById(rootView, id);
      if (debug == null) {
        break missingId;
      }

      id = R.id.expire_time;
      TextView expireTime = ViewBindings.findChildViewById(rootView, id);
      if (expireTime == null) {
        break missingId;
      }

      id = R.id.expire_time_str;
      TextView expireTimeStr = ViewBindings.findChildViewById(rootView, id);
      if (expireTimeStr == null) {
        break missingId;
      }

      id = R.id.flavor;
      TextView flavor = ViewBindings.findChildViewById(rootView, id);
      if (flavor == null) {
        break missingId;
      }

      // No lookup here: the root view itself is used. A missing view cannot occur at this step,
      // and id still holds R.id.flavor.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.own_device;
      TextView ownDevice = ViewBindings.findChildViewById(rootView, id);
      if (ownDevice == null) {
        break missingId;
      }

      id = R.id.version_code;
      TextView versionCode = ViewBindings.findChildViewById(rootView, id);
      if (versionCode == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      return new ActivityDebugBinding((LinearLayout) rootView, btnTestNotice, buildType, debug,
          expireTime, expireTimeStr, flavor, layoutRoot, ownDevice, versionCode, versionName);
    }
    // Reached only through a break, so id is the first of the nine lookups that returned null.
    // getResourceName gives its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
