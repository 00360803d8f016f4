/*
 * Binds the list_item_main_new layout to ten typed fields, so callers can reach its child views
 * without looking them up again. Either inflate overload creates the view tree and hands its root
 * to bind, or a caller passes a root inflated elsewhere straight to bind. bind resolves each
 * required id in a fixed order and builds the object only after all ten are found. The first id
 * that resolves to nothing ends the search and is reported in a NullPointerException naming that
 * resource. Every field is final and set once in the private constructor.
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
import com.telvilor.adnmb.widget.CustomImageView;

public final class ListItemMainNewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view object passed to bind, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView createTimeTv;

  @NonNull
  public final CustomImageView imgThumbnail;

  @NonNull
  public final LinearLayout layoutSageLock;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView replyCountTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvLock;

  @NonNull
  public final TextView tvSage;

  @NonNull
  public final TextView uidTv;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ListItemMainNewBinding(@NonNull LinearLayout rootView, @NonNull TextView contentTv,
      @NonNull TextView createTimeTv, @NonNull CustomImageView imgThumbnail,
      @NonNull LinearLayout layoutSageLock, @NonNull TextView nameTv,
      @NonNull TextView replyCountTv, @NonNull TextView titleTv, @NonNull TextView tvLock,
      @NonNull TextView tvSage, @NonNull TextView uidTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.createTimeTv = createTimeTv;
    this.imgThumbnail = imgThumbnail;
    this.layoutSageLock = layoutSageLock;
    this.nameTv = nameTv;
    this.replyCountTv = replyCountTv;
    this.titleTv = titleTv;
    this.tvLock = tvLock;
    this.tvSage = tvSage;
    this.uidTv = uidTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMainNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the row gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still given to the inflater so the root's layout attributes are resolved
    // against it, but attaching is always left false here and done by addView below when asked.
    View root = inflater.inflate(R.layout.list_item_main_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMainNewBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names exactly the view that
    // could not be found.
    int id;
    missingId: {
      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.replyCount_tv;
      TextView replyCountTv = ViewBindings.findChildViewById(rootView, id);
      if (replyCountTv == null) {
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

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ListItemMainNewBinding((LinearLayout) rootView, contentTv, createTimeTv,
          imgThumbnail, layoutSageLock, nameTv, replyCountTv, titleTv, tvLock, tvSage, uidTv);
    }
    // Reached only through a break. For example, if content_tv and createTime_tv resolve but
    // img_thumbnail does not, id still equals R.id.img_thumbnail and the message ends with its
    // full resource name of the form package:id/img_thumbnail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
