/*
 * Binds layout_listview_footer, whose root TextView is also its only named view. The holder
 * therefore keeps the same object in both rootView and tvNewsListFooter, and inflate and bind
 * differ only in who creates that view.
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

public final class LayoutListviewFooterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvNewsListFooter;

  private LayoutListviewFooterBinding(@NonNull TextView rootView,
      @NonNull TextView tvNewsListFooter) {
    this.rootView = rootView;
    this.tvNewsListFooter = tvNewsListFooter;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListviewFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListviewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams, and attaching is left to addView. A true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.layout_listview_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListviewFooterBinding bind(@NonNull View rootView) {
    // A null root fails here with the name rootView rather than later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is made because the footer text is the root itself. It cannot be missing, only of
    // the wrong type, which throws ClassCastException.
    TextView tvNewsListFooter = (TextView) rootView;

    return new LayoutListviewFooterBinding((TextView) rootView, tvNewsListFooter);
  }
}
