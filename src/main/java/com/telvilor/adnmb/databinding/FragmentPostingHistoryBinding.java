/*
 * Binds the fragment_posting_history layout: a FrameLayout root holding a TextView emptyView and a
 * ListView lv. The inflate overloads and external callers all reach bind. bind looks up emptyView,
 * then lv, and throws at the first absent child, so both fields are set on any returned binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

public final class FragmentPostingHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ListView lv;

  private FragmentPostingHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyView, @NonNull ListView lv) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.lv = lv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly, so parent is used only for layout params. The view is
   * attached afterwards when attachToParent is true, and that needs a non-null parent.
   */
  @NonNull
  public static FragmentPostingHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_posting_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostingHistoryBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.lv;
      ListView lv = ViewBindings.findChildViewById(rootView, id);
      if (lv == null) {
        break missingId;
      }

      // Cast to FrameLayout only once both children exist. A missing child is reported first, and
      // a root of another type then fails with ClassCastException.
      return new FragmentPostingHistoryBinding((FrameLayout) rootView, emptyView, lv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
