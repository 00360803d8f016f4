/*
 * Binds the list_item_thanks layout, rooted in a RelativeLayout, to five typed views: a circular
 * avatar image from the CircleImageView library and four text fields. inflate produces the row
 * from the layout and hands it to bind. bind resolves img_avatar, tv_name, tv_order_remark,
 * tv_remark and tv_times in turn and throws a NullPointerException with the resource name of the
 * first absent id.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ListItemThanksBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as CircleImageView, so the layout's img_avatar element must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrderRemark;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvTimes;

  private ListItemThanksBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView imgAvatar, @NonNull TextView tvName,
      @NonNull TextView tvOrderRemark, @NonNull TextView tvRemark, @NonNull TextView tvTimes) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.tvName = tvName;
    this.tvOrderRemark = tvOrderRemark;
    this.tvRemark = tvRemark;
    this.tvTimes = tvTimes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemThanksBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent; layout parameters declared on the root are
    // not applied until a container adopts it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemThanksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_thanks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemThanksBinding bind(@NonNull View rootView) {
    int id;
    // The block exits early on the first null lookup, leaving id set to that view's resource.
    missingId: {
      id = R.id.img_avatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_order_remark;
      TextView tvOrderRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderRemark == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_times;
      TextView tvTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvTimes == null) {
        break missingId;
      }

      return new ListItemThanksBinding((RelativeLayout) rootView, imgAvatar, tvName,
          tvOrderRemark, tvRemark, tvTimes);
    }
    // For example, a missing tv_remark after the three earlier lookups resolve yields a message
    // ending in its package:id/tv_remark name; tv_times is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
