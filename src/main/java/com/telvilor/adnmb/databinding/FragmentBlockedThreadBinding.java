/*
 * Binds the fragment_blocked_thread layout: a FrameLayout root with a ListView lv and a TextView
 * emptyView. Every way in goes through bind, which finds emptyView and then lv and throws on the
 * first one missing. A returned instance therefore never holds a null field.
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

public final class FragmentBlockedThreadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ListView lv;

  private FragmentBlockedThreadBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyView,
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
  public static FragmentBlockedThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated unattached, so parent only contributes layout params, then added to
   * parent only if attachToParent is true. Passing true with a null parent is not allowed, since
   * addView is called on it.
   */
  @NonNull
  public static FragmentBlockedThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_blocked_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockedThreadBinding bind(@NonNull View rootView) {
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

      // The FrameLayout cast happens after both lookups succeed. If emptyView is absent, the error
      // names emptyView even when the root is also the wrong type.
      return new FragmentBlockedThreadBinding((FrameLayout) rootView, emptyView, lv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
