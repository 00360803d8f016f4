/*
 * Binds layout_main_drawer, whose FrameLayout root, exposed as layoutDrawer, holds an
 * ExpandableListView. bind finds explv first and only then casts the root. A missing list
 * therefore fails with its resource name before the root's type is checked. inflate builds the
 * tree and ends in bind.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

public final class LayoutMainDrawerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExpandableListView explv;

  @NonNull
  public final FrameLayout layoutDrawer;

  private LayoutMainDrawerBinding(@NonNull FrameLayout rootView,
      @NonNull ExpandableListView explv, @NonNull FrameLayout layoutDrawer) {
    this.rootView = rootView;
    this.explv = explv;
    this.layoutDrawer = layoutDrawer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to make LayoutParams. A true attachToParent then needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.layout_main_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainDrawerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.explv;
      // The search covers the root's descendants only.
      ExpandableListView explv = ViewBindings.findChildViewById(rootView, id);
      if (explv == null) {
        break missingId;
      }

      // layoutDrawer is the root view itself, so it is the same object that getRoot() returns.
      FrameLayout layoutDrawer = (FrameLayout) rootView;

      return new LayoutMainDrawerBinding((FrameLayout) rootView, explv, layoutDrawer);
    }
    // Reached only when explv is absent, so the message always names explv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
