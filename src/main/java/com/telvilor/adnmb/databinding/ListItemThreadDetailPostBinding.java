/*
 * Exposes the eight child views of the list_item_thread_detail_post row, whose root is a
 * RelativeLayout, as typed fields. Rows are created by inflate, which delegates to bind, or by
 * calling bind on an existing root. bind resolves the ids in field order, stops at the first one
 * with no matching view and throws a NullPointerException naming it, so construction happens only
 * with a full set.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.widget.CustomImageView;
import com.telvilor.adnmb.widget.CustomTextView;

public final class ListItemThreadDetailPostBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextView contentTv;

  @NonNull
  public final TextView createTimeTv;

  @NonNull
  public final CustomImageView imgThumbnail;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView postidTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Unlike the reply list row, this row binds tv_sage alone, with no tv_lock or layout_sage_lock.
   */
  @NonNull
  public final TextView tvSage;

  @NonNull
  public final TextView uidTv;

  /**
   * Private; bind is the only caller and passes views already checked for null.
   */
  private ListItemThreadDetailPostBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView contentTv, @NonNull TextView createTimeTv,
      @NonNull CustomImageView imgThumbnail, @NonNull TextView nameTv,
      @NonNull TextView postidTv, @NonNull TextView titleTv, @NonNull TextView tvSage,
      @NonNull TextView uidTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.createTimeTv = createTimeTv;
    this.imgThumbnail = imgThumbnail;
    this.nameTv = nameTv;
    this.postidTv = postidTv;
    this.titleTv = titleTv;
    this.tvSage = tvSage;
    this.uidTv = uidTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemThreadDetailPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemThreadDetailPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent while not attaching lets the root's layout attributes be
    // resolved for that container and keeps the row itself as the return value.
    View root = inflater.inflate(R.layout.list_item_thread_detail_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemThreadDetailPostBinding bind(@NonNull View rootView) {
    int id;
    // Each step overwrites id before its lookup, which is why id can be reported after the block
    // without tracking a separate failure flag.
    missingId: {
      id = R.id.content_tv;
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

      // The root must be a RelativeLayout, matching getRoot; another root type throws
      // ClassCastException.
      return new ListItemThreadDetailPostBinding((RelativeLayout) rootView, contentTv,
          createTimeTv, imgThumbnail, nameTv, postidTv, titleTv, tvSage, uidTv);
    }
    // If img_thumbnail is absent, the two lookups before it succeed and the thrown message carries
    // the img_thumbnail resource name; the five later ids are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
