/*
 * Binds layout_main_content_recylerview, a LinearLayout root holding a RecyclerView, a
 * SwipeRefreshLayout and an empty-state TextView. bind takes content from the root by cast. It
 * then requires emptyView, rv_main and srl in that order, and inflate always goes through bind.
 * content and getRoot() refer to the same LinearLayout.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

public final class LayoutMainContentRecylerviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView rvMain;

  @NonNull
  public final SwipeRefreshLayout srl;

  private LayoutMainContentRecylerviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout content, @NonNull TextView emptyView, @NonNull RecyclerView rvMain,
      @NonNull SwipeRefreshLayout srl) {
    this.rootView = rootView;
    this.content = content;
    this.emptyView = emptyView;
    this.rvMain = rvMain;
    this.srl = srl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainContentRecylerviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes get no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainContentRecylerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted only for LayoutParams. Attaching happens at addView, which fails on
    // a null parent.
    View root = inflater.inflate(R.layout.layout_main_content_recylerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainContentRecylerviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException even
      // when every child is present.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // rv_main is checked after emptyView, so a layout lacking both reports emptyView.
      id = R.id.rv_main;
      RecyclerView rvMain = ViewBindings.findChildViewById(rootView, id);
      if (rvMain == null) {
        break missingId;
      }

      id = R.id.srl;
      SwipeRefreshLayout srl = ViewBindings.findChildViewById(rootView, id);
      if (srl == null) {
        break missingId;
      }

      return new LayoutMainContentRecylerviewBinding((LinearLayout) rootView, content, emptyView,
          rvMain, srl);
    }
    // Only the break leads here. For example, if only srl is missing, the two earlier views were
    // found and discarded, and the message names srl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
