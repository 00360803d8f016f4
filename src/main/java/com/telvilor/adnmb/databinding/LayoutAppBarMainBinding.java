/*
 * Wraps the layout_app_bar_main layout, whose root is a LinearLayout with no bound children.
 * Binding amounts to a null check and a cast of that root.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telvilor.adnmb.R;

public final class LayoutAppBarMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutAppBarMainBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so parent only provides layout params. When attachToParent
   * is true the view is added by hand, which requires a non-null parent.
   */
  @NonNull
  public static LayoutAppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppBarMainBinding bind(@NonNull View rootView) {
    // @NonNull does not stop a null at run time, so it is rejected here. A root that is not a
    // LinearLayout fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutAppBarMainBinding((LinearLayout) rootView);
  }
}
