/*
 * Binds the cookie management layout: a LinearLayout root holding a ListView, a FrameLayout with
 * ID emptyView, an introduction LinearLayout and two TextViews with IDs tv_auth and tv_default.
 * inflate builds the tree, and bind resolves all five children by ID. bind returns a binding only
 * when every child exists; otherwise it throws NullPointerException naming the first missing one.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

public final class ActivityManageCookieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FrameLayout here, unlike the TextView emptyView of the feed binding. Code that relies
   * on this ID name across screens must use each binding's own type.
   */
  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final LinearLayout layoutIntroduction;

  @NonNull
  public final ListView lv;

  @NonNull
  public final TextView tvAuth;

  @NonNull
  public final TextView tvDefault;

  private ActivityManageCookieBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout emptyView, @NonNull LinearLayout layoutIntroduction,
      @NonNull ListView lv, @NonNull TextView tvAuth, @NonNull TextView tvDefault) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.layoutIntroduction = layoutIntroduction;
    this.lv = lv;
    this.tvAuth = tvAuth;
    this.tvDefault = tvDefault;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageCookieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageCookieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the explicit addView attaches the root afterwards and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_manage_cookie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageCookieBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Five lookups run in the order emptyView, layout_introduction, lv, tv_auth, tv_default. A
    // failure at tv_auth, for example, leaves id equal to R.id.tv_auth, so the message names that
    // view even if tv_default is also absent.
    missingId: {
      id = R.id.emptyView;
      FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.layout_introduction;
      LinearLayout layoutIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (layoutIntroduction == null) {
        break missingId;
      }

      id = R.id.lv;
      ListView lv = ViewBindings.findChildViewById(rootView, id);
      if (lv == null) {
        break missingId;
      }

      id = R.id.tv_auth;
      TextView tvAuth = ViewBindings.findChildViewById(rootView, id);
      if (tvAuth == null) {
        break missingId;
      }

      id = R.id.tv_default;
      TextView tvDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvDefault == null) {
        break missingId;
      }

      return new ActivityManageCookieBinding((LinearLayout) rootView, emptyView, layoutIntroduction,
          lv, tvAuth, tvDefault);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
