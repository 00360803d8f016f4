/*
 * Gives typed access to the five child views of the list_item_reply_history row. The inflate
 * overloads create the row from that layout and delegate to bind, which checks content_tv,
 * tv_access_time, tv_post_id, tv_topic_content and uid_tv in that order. It builds the binding
 * only when all five resolve; otherwise it throws a NullPointerException naming the first id that
 * failed.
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

public final class ListItemReplyHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView tvAccessTime;

  @NonNull
  public final TextView tvPostId;

  @NonNull
  public final TextView tvTopicContent;

  @NonNull
  public final TextView uidTv;

  private ListItemReplyHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView contentTv,
      @NonNull TextView tvAccessTime, @NonNull TextView tvPostId,
      @NonNull TextView tvTopicContent, @NonNull TextView uidTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.tvAccessTime = tvAccessTime;
    this.tvPostId = tvPostId;
    this.tvTopicContent = tvTopicContent;
    this.uidTv = uidTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemReplyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemReplyHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView so the inflater returns the row root itself rather than the
    // parent.
    View root = inflater.inflate(R.layout.list_item_reply_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemReplyHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that comes back null leaves id pointing at its own resource, then jumps past
    // the return.
    missingId: {
      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.tv_access_time;
      TextView tvAccessTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessTime == null) {
        break missingId;
      }

      id = R.id.tv_post_id;
      TextView tvPostId = ViewBindings.findChildViewById(rootView, id);
      if (tvPostId == null) {
        break missingId;
      }

      id = R.id.tv_topic_content;
      TextView tvTopicContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicContent == null) {
        break missingId;
      }

      id = R.id.uid_tv;
      TextView uidTv = ViewBindings.findChildViewById(rootView, id);
      if (uidTv == null) {
        break missingId;
      }

      return new ListItemReplyHistoryBinding((LinearLayout) rootView, contentTv, tvAccessTime,
          tvPostId, tvTopicContent, uidTv);
    }
    // If tv_topic_content is the one absent, the three earlier lookups succeeded and the message
    // names tv_topic_content; uid_tv is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
