/*
 * Wraps the grid_item_emotion layout, whose root is a single TextView with no bound children. bind
 * only rejects a null root and casts it.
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

public final class GridItemEmotionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private GridItemEmotionBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemEmotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation is detached, so parent only supplies layout params, and the view is added afterwards
   * if attachToParent is true. A true flag therefore needs a non-null parent.
   */
  @NonNull
  public static GridItemEmotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.grid_item_emotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemEmotionBinding bind(@NonNull View rootView) {
    // Explicit check, because @NonNull is not enforced at run time. A root of another view type
    // fails at the following cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GridItemEmotionBinding((TextView) rootView);
  }
}
