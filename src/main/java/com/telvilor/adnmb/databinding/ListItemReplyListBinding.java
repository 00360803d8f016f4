/*
 * Maps the list_item_reply_list layout, whose root is a RelativeLayout, onto ten typed fields for
 * a reply row. The inflate overloads inflate the layout and pass the root to bind, which can also
 * wrap a root created elsewhere. bind looks up content_tv through uid_tv one by one and constructs
 * the binding only if every lookup succeeds. The first failure raises a NullPointerException
 * carrying that view's resource name. The content view is a CustomTextView and the thumbnail a
 * CustomImageView, so these types must match the classes used in the layout.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.widget.CustomImageView;
import com.telvilor.adnmb.widget.CustomTextView;

public final class ListItemReplyListBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout, so callers get the concrete container type without
   * casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextView contentTv;

  @NonNull
  public final TextView createTimeTv;

  @NonNull
  public final CustomImageView imgThumbnail;

  @NonNull
  public final LinearLayout layoutSageLock;

  @NonNull
  public final TextView nameTv;

  /**
   * Present in this row but not in the main list row binding, which otherwise shares these ids.
   */
  @NonNull
  public final TextView postidTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvLock;

  @NonNull
  public final TextView tvSage;

  @NonNull
  public final TextView uidTv;

  /**
   * Argument order must follow the order used by the return statement in bind, since several
   * parameters share the TextView type and a swap would still compile.
   */
  private ListItemReplyListBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView contentTv, @NonNull TextView createTimeTv,
      @NonNull CustomImageView imgThumbnail, @NonNull LinearLayout layoutSageLock,
      @NonNull TextView nameTv, @NonNull TextView postidTv, @NonNull TextView titleTv,
      @NonNull TextView tvLock, @NonNull TextView tvSage, @NonNull TextView uidTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.createTimeTv = createTimeTv;
    this.imgThumbnail = imgThumbnail;
    this.layoutSageLock = layoutSageLock;
    this.nameTv = nameTv;
    this.postidTv = postidTv;
    this.titleTv = titleTv;
    this.tvLock = tvLock;
    this.tvSage = tvSage;
    this.uidTv = uidTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemReplyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemReplyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_reply_list, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemReplyListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_tv;
      // The lookup result is assigned to CustomTextView, so a layout that used a plain TextView
      // for content_tv would fail with ClassCastException here rather than reach the null check.
      CustomTextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.createTime_tv;
      TextView createTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (createTimeTv == null) {
        break missingId;
      }

      id = R.id.img_thumbnail;
      CustomImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.layout_sage_lock;
      LinearLayout layoutSageLock = ViewBindings.findChildViewById(rootView, id);
      if (layoutSageLock == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.postid_tv;
      TextView postidTv = ViewBindings.findChildViewById(rootView, id);
      if (postidTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tv_lock;
      TextView tvLock = ViewBindings.findChildViewById(rootView, id);
      if (tvLock == null) {
        break missingId;
      }

      id = R.id.tv_sage;
      TextView tvSage = ViewBindings.findChildViewById(rootView, id);
      if (tvSage == null) {
        break missingId;
      }

      id = R.id.uid_tv;
      TextView uidTv = ViewBindings.findChildViewById(rootView, id);
      if (uidTv == null) {
        break missingId;
      }

      return new ListItemReplyListBinding((RelativeLayout) rootView, contentTv, createTimeTv,
          imgThumbnail, layoutSageLock, nameTv, postidTv, titleTv, tvLock, tvSage, uidTv);
    }
    // With postid_tv absent, for instance, the five lookups before it succeed, id holds
    // R.id.postid_tv, and the message reads Missing required view with ID: followed by its
    // package:id/postid_tv name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
