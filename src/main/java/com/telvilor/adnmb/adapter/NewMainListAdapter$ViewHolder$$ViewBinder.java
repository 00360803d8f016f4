/*
 * Binds the ten views of a main-list row to the fields of NewMainListAdapter.ViewHolder, and later
 * clears them. bind looks up each view by its R.id in the source, casts it to the field's type and
 * stores it on the target. unbind sets the same ten fields back to null. ButterKnife.bind, called
 * in the holder's constructor, locates this companion class by name and calls bind.
 */
package com.telvilor.adnmb.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.widget.CustomImageView;

public class NewMainListAdapter$ViewHolder$$ViewBinder<T extends NewMainListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required one. findRequiredView fails, naming the quoted field, when the
   * inflated row has no view with that id. castView fails the same way when the view is not of the
   * field's type. So a layout edit that drops or retypes one of these ids breaks row creation
   * instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.uid_tv, "field 'uidTv'");
    target.uidTv = finder.castView(view, R.id.uid_tv, "field 'uidTv'");
    view = finder.findRequiredView(source, R.id.createTime_tv, "field 'createTimeTv'");
    target.createTimeTv = finder.castView(view, R.id.createTime_tv, "field 'createTimeTv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.replyCount_tv, "field 'replyCountTv'");
    target.replyCountTv = finder.castView(view, R.id.replyCount_tv, "field 'replyCountTv'");
    view = finder.findRequiredView(source, R.id.img_thumbnail, "field 'thumbImg'");
    target.thumbImg = finder.castView(view, R.id.img_thumbnail, "field 'thumbImg'");
    view = finder.findRequiredView(source, R.id.layout_sage_lock, "field 'sageLockLayout'");
    target.sageLockLayout = finder.castView(view, R.id.layout_sage_lock, "field 'sageLockLayout'");
    view = finder.findRequiredView(source, R.id.tv_sage, "field 'sageTv'");
    target.sageTv = finder.castView(view, R.id.tv_sage, "field 'sageTv'");
    view = finder.findRequiredView(source, R.id.tv_lock, "field 'lockTv'");
    target.lockTv = finder.castView(view, R.id.tv_lock, "field 'lockTv'");
  }

  @Override public void unbind(T target) {
    target.uidTv = null;
    target.createTimeTv = null;
    target.titleTv = null;
    target.nameTv = null;
    target.contentTv = null;
    target.replyCountTv = null;
    target.thumbImg = null;
    target.sageLockLayout = null;
    target.sageTv = null;
    target.lockTv = null;
  }
}
