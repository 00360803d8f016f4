/*
 * Holds direct references to the two buttons and three text views of the about-cookie layout,
 * whose root is a LinearLayout. inflate builds the view tree from R.layout.activity_about_cookie
 * and hands it to bind. bind looks up each child by id in a fixed order and returns a binding only
 * if all five are found. A screen calls inflate or bind once and then uses the public fields
 * instead of searching the tree again.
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

public final class ActivityAboutCookieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCopyAdd;

  @NonNull
  public final Button btnShareAdd;

  @NonNull
  public final TextView tvHowToGetCookie;

  @NonNull
  public final TextView tvUpdateDate;

  @NonNull
  public final TextView tvUserSystemAdd;

  private ActivityAboutCookieBinding(@NonNull LinearLayout rootView, @NonNull Button btnCopyAdd,
      @NonNull Button btnShareAdd, @NonNull TextView tvHowToGetCookie,
      @NonNull TextView tvUpdateDate, @NonNull TextView tvUserSystemAdd) {
    this.rootView = rootView;
    this.btnCopyAdd = btnCopyAdd;
    this.btnShareAdd = btnShareAdd;
    this.tvHowToGetCookie = tvHowToGetCookie;
    this.tvUpdateDate = tvUpdateDate;
    this.tvUserSystemAdd = tvUserSystemAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutCookieBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutCookieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches separately afterwards. When attachToParent is true,
    // parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_about_cookie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutCookieBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before checking, so breaking out of this block leaves id
    // naming the first view not found. For example, if btn_share_add is absent, the copy button
    // was found but id holds R.id.btn_share_add.
    missingId: {
      id = R.id.btn_copy_add;
      Button btnCopyAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyAdd == null) {
        break missingId;
      }

      id = R.id.btn_share_add;
      Button btnShareAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnShareAdd == null) {
        break missingId;
      }

      id = R.id.tv_how_to_get_cookie;
      TextView tvHowToGetCookie = ViewBindings.findChildViewById(rootView, id);
      if (tvHowToGetCookie == null) {
        break missingId;
      }

      id = R.id.tv_update_date;
      TextView tvUpdateDate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateDate == null) {
        break missingId;
      }

      id = R.id.tv_user_system_add;
      TextView tvUserSystemAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvUserSystemAdd == null) {
        break missingId;
      }

      // The cast assumes the root view is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityAboutCookieBinding((LinearLayout) rootView, btnCopyAdd, btnShareAdd,
          tvHowToGetCookie, tvUpdateDate, tvUserSystemAdd);
    }
    // Turns the numeric id into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
