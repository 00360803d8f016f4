/*
 * Connects the list_item_posting_history layout to eight typed child-view fields for one row.
 * inflate builds the view tree from that layout and passes its root to bind, and bind may also be
 * called directly on a root inflated elsewhere. Lookups run in the order the fields are declared.
 * The first absent id stops construction with a NullPointerException carrying that id's resource
 * name, so a returned binding never holds a null view.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

public final class ListItemPostingHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentTv;

  /**
   * Typed as a plain ImageView here, unlike the CustomImageView used by the main list row binding.
   */
  @NonNull
  public final ImageView imgThumbnail;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvAccessTime;

  @NonNull
  public final TextView tvForumName;

  @NonNull
  public final TextView tvPostId;

  @NonNull
  public final TextView uidTv;

  private ListItemPostingHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentTv, @NonNull ImageView imgThumbnail, @NonNull TextView nameTv,
      @NonNull TextView titleTv, @NonNull TextView tvAccessTime, @NonNull TextView tvForumName,
      @NonNull TextView tvPostId, @NonNull TextView uidTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.imgThumbnail = imgThumbnail;
    this.nameTv = nameTv;
    this.titleTv = titleTv;
    this.tvAccessTime = tvAccessTime;
    this.tvForumName = tvForumName;
    this.tvPostId = tvPostId;
    this.uidTv = uidTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPostingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no container, the row's root gets no layout parameters from a parent until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPostingHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_posting_history, parent, false);
    // When true, the root is appended as the parent's last child; the binding still wraps the same
    // root either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPostingHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks to the code after it, skipping the constructor
    // call, while success returns from inside.
    missingId: {
      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.img_thumbnail;
      ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tv_access_time;
      TextView tvAccessTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessTime == null) {
        break missingId;
      }

      id = R.id.tv_forum_name;
      TextView tvForumName = ViewBindings.findChildViewById(rootView, id);
      if (tvForumName == null) {
        break missingId;
      }

      id = R.id.tv_post_id;
      TextView tvPostId = ViewBindings.findChildViewById(rootView, id);
      if (tvPostId == null) {
        break missingId;
      }

      id = R.id.uid_tv;
      TextView uidTv = ViewBindings.findChildViewById(rootView, id);
      if (uidTv == null) {
        break missingId;
      }

      // Casting assumes the root element of the layout is a LinearLayout, matching the return type
      // of getRoot.
      return new ListItemPostingHistoryBinding((LinearLayout) rootView, contentTv, imgThumbnail,
          nameTv, titleTv, tvAccessTime, tvForumName, tvPostId, uidTv);
    }
    // For example, if the first five views resolve but tv_forum_name does not, id was last set to
    // R.id.tv_forum_name and getResourceName turns it into the readable name placed in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
