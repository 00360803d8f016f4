/*
 * Binds list_item_blocked_board, a LinearLayout row with two TextViews, one for the block time and
 * one for the forum name. Each call to inflate creates a new row tree and runs bind on it. bind
 * can also wrap a row view that already exists, and it fails if either text view is absent.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

public final class ListItemBlockedBoardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBlockTime;

  @NonNull
  public final TextView tvForumName;

  private ListItemBlockedBoardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBlockTime, @NonNull TextView tvForumName) {
    this.rootView = rootView;
    this.tvBlockTime = tvBlockTime;
    this.tvForumName = tvForumName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBlockedBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's layout_ attributes get no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBlockedBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for LayoutParams. Attaching is done by addView and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_blocked_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBlockedBoardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // tv_block_time is looked up first, so a row lacking both text views reports this id.
      id = R.id.tv_block_time;
      TextView tvBlockTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockTime == null) {
        break missingId;
      }

      id = R.id.tv_forum_name;
      TextView tvForumName = ViewBindings.findChildViewById(rootView, id);
      if (tvForumName == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a wrong root type causes a
      // ClassCastException.
      return new ListItemBlockedBoardBinding((LinearLayout) rootView, tvBlockTime, tvForumName);
    }
    // The break leaves id on the failed lookup. For example, a missing tv_forum_name drops the
    // already found tvBlockTime and names tv_forum_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
