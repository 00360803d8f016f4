/*
 * Binds layout_main_content, a FrameLayout root containing a ListView, a SwipeRefreshLayout and an
 * empty-state TextView. bind takes content from the root by cast. It then looks up emptyView,
 * lv_main and srl in that order and stops at the first one that is absent. inflate feeds its
 * result into bind, and content and getRoot() return the same FrameLayout.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

/**
 * 包括listview和srl的布局
 */
public final class LayoutMainContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ListView lvMain;

  @NonNull
  public final SwipeRefreshLayout srl;

  private LayoutMainContentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content,
      @NonNull TextView emptyView, @NonNull ListView lvMain,
      @NonNull SwipeRefreshLayout srl) {
    this.rootView = rootView;
    this.content = content;
    this.emptyView = emptyView;
    this.lvMain = lvMain;
    this.srl = srl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for LayoutParams, and attaching is done by addView. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_main_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // content is the root itself, so it is cast rather than looked up. A root that is not a
      // FrameLayout throws ClassCastException before any child lookup.
      FrameLayout content = (FrameLayout) rootView;

      // The lookup order decides which id the exception names. If both emptyView and srl are
      // missing, only emptyView is reported.
      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.lv_main;
      ListView lvMain = ViewBindings.findChildViewById(rootView, id);
      if (lvMain == null) {
        break missingId;
      }

      id = R.id.srl;
      SwipeRefreshLayout srl = ViewBindings.findChildViewById(rootView, id);
      if (srl == null) {
        break missingId;
      }

      return new LayoutMainContentBinding((FrameLayout) rootView, content, emptyView, lvMain, srl);
    }
    // The break leaves id set to the failed lookup, and getResourceName turns it into the name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
