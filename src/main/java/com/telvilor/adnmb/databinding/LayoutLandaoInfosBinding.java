/*
 * Binds layout_landao_infos, whose root is itself a TextView, so the holder keeps only that view
 * and returns it from getRoot().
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

public final class LayoutLandaoInfosBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutLandaoInfosBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLandaoInfosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLandaoInfosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. When attachToParent is true, the addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_landao_infos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLandaoInfosBinding bind(@NonNull View rootView) {
    // There is no child lookup that could fail, so this check is what turns a null root into a
    // NullPointerException carrying the word rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given root is not a TextView.
    return new LayoutLandaoInfosBinding((TextView) rootView);
  }
}
