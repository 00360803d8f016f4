/*
 * Wraps the footer_cookie_list layout, whose root is a single TextView with no bound children.
 * Binding therefore only checks and casts that root.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telvilor.adnmb.R;

public final class FooterCookieListBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private FooterCookieListBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterCookieListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, so parent only lends layout params, then attaches the view when asked. A
   * true attachToParent needs a non-null parent.
   */
  @NonNull
  public static FooterCookieListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.footer_cookie_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterCookieListBinding bind(@NonNull View rootView) {
    // @NonNull does not prevent a null at run time, hence the explicit check. A root that is not a
    // TextView then fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FooterCookieListBinding((TextView) rootView);
  }
}
