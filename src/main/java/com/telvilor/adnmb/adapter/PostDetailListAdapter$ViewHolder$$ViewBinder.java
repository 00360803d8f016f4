/*
 * Binds the ten views of a thread-detail row to PostDetailListAdapter.ViewHolder fields, and
 * clears them again. bind looks up each view by id in the source and casts it to the field's type:
 * CustomTextView for the content and CustomImageView for the thumbnail. unbind nulls the same ten
 * fields, so the holder stops referencing the row's views.
 */
package com.telvilor.adnmb.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.widget.CustomImageView;
import com.telvilor.adnmb.widget.CustomTextView;

public class PostDetailListAdapter$ViewHolder$$ViewBinder<T extends PostDetailListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * These are all required lookups. A missing id, or a view of the wrong type, fails with the
   * quoted field name, so every id listed here must exist in the row layout handed to
   * ButterKnife.bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.uid_tv, "field 'uidTv'");
    target.uidTv = finder.castView(view, R.id.uid_tv, "field 'uidTv'");
    view = finder.findRequiredView(source, R.id.createTime_tv, "field 'createTimeTv'");
    target.createTimeTv = finder.castView(view, R.id.createTime_tv, "field 'createTimeTv'");
    view = finder.findRequiredView(source, R.id.postid_tv, "field 'postIdTv'");
    target.postIdTv = finder.castView(view, R.id.postid_tv, "field 'postIdTv'");
    view = finder.findRequiredView(source, R.id.layout_sage_lock, "field 'sageLockLayout'");
    target.sageLockLayout = finder.castView(view, R.id.layout_sage_lock, "field 'sageLockLayout'");
    view = finder.findRequiredView(source, R.id.tv_lock, "field 'lockTv'");
    target.lockTv = finder.castView(view, R.id.tv_lock, "field 'lockTv'");
    view = finder.findRequiredView(source, R.id.tv_sage, "field 'sageTv'");
    target.sageTv = finder.castView(view, R.id.tv_sage, "field 'sageTv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.img_thumbnail, "field 'thumbImg'");
    target.thumbImg = finder.castView(view, R.id.img_thumbnail, "field 'thumbImg'");
  }

  @Override public void unbind(T target) {
    // Clears exactly the fields that bind sets; a field added to bind needs to be nulled here as
    // well.
    target.uidTv = null;
    target.createTimeTv = null;
    target.postIdTv = null;
    target.sageLockLayout = null;
    target.lockTv = null;
    target.sageTv = null;
    target.titleTv = null;
    target.nameTv = null;
    target.contentTv = null;
    target.thumbImg = null;
  }
}
