/*
 * Binds the browsing-history layout, a LinearLayout holding a ListView and a TextView named
 * emptyView. bind requires both by id, emptyView first and then lv, and reports the first missing
 * one by resource name. inflate simply inflates the layout and delegates to bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

public final class ActivityBrowsingHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ListView lv;

  private ActivityBrowsingHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyView, @NonNull ListView lv) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.lv = lv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowsingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowsingHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater use it for layout parameters;
    // attachment is done by hand only if asked.
    View root = inflater.inflate(R.layout.activity_browsing_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowsingHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both views are absent the error names emptyView.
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

      return new ActivityBrowsingHistoryBinding((LinearLayout) rootView, emptyView, lv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
