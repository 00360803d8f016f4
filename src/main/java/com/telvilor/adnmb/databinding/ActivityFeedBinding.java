/*
 * Gathers the feed layout's views into one object, so callers use typed fields instead of separate
 * lookups. Both inflate overloads build the view tree and pass it to bind. bind finds each
 * required child, casts the root to LinearLayout and throws on the first view it cannot find. bind
 * can also be called on a tree that was inflated elsewhere.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

public final class ActivityFeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ListView lv;

  @NonNull
  public final SwipeRefreshLayout srl;

  private ActivityFeedBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyView,
      @NonNull ListView lv, @NonNull SwipeRefreshLayout srl) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.lv = lv;
    this.srl = srl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding the root. parent must be non-null whenever attachToParent is true,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id on the first missing
    // view. For example, if emptyView is found but lv is absent, the block exits at the lv check
    // and the message names lv.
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

      id = R.id.srl;
      SwipeRefreshLayout srl = ViewBindings.findChildViewById(rootView, id);
      if (srl == null) {
        break missingId;
      }

      return new ActivityFeedBinding((LinearLayout) rootView, emptyView, lv, srl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
