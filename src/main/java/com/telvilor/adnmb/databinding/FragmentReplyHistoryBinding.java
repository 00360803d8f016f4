/*
 * Binds the fragment_reply_history layout: a FrameLayout root containing a TextView emptyView and
 * a ListView lv. All creation paths go through bind, which checks emptyView before lv and throws
 * on the first missing one. Every field of a returned binding is therefore set.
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

public final class FragmentReplyHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ListView lv;

  private FragmentReplyHistoryBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyView,
      @NonNull ListView lv) {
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
  public static FragmentReplyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so parent lends only layout params. It then calls
   * parent.addView itself when attachToParent is true, so a true flag needs a non-null parent.
   */
  @NonNull
  public static FragmentReplyHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reply_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReplyHistoryBinding bind(@NonNull View rootView) {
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

      // Constructed only after both lookups pass. The FrameLayout cast can still throw
      // ClassCastException if the root has a different type.
      return new FragmentReplyHistoryBinding((FrameLayout) rootView, emptyView, lv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
