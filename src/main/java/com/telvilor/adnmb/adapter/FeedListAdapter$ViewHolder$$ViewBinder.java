/*
 * Binds the seven view fields of FeedListAdapter.ViewHolder from a row view, and nulls them on
 * unbind. Each lookup uses findRequiredView, so a row layout missing any of these ids fails at
 * bind time with the quoted field name in the error. castView then converts each view to the
 * field's declared type.
 */
package com.telvilor.adnmb.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;

public class FeedListAdapter$ViewHolder$$ViewBinder<T extends FeedListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is used only in error messages for a missing or mistyped view.
    view = finder.findRequiredView(source, R.id.uid_tv, "field 'uidTv'");
    target.uidTv = finder.castView(view, R.id.uid_tv, "field 'uidTv'");
    view = finder.findRequiredView(source, R.id.createTime_tv, "field 'createTimeTv'");
    target.createTimeTv = finder.castView(view, R.id.createTime_tv, "field 'createTimeTv'");
    view = finder.findRequiredView(source, R.id.tv_post_id, "field 'postIdTv'");
    target.postIdTv = finder.castView(view, R.id.tv_post_id, "field 'postIdTv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.img_thumbnail, "field 'thumbImg'");
    target.thumbImg = finder.castView(view, R.id.img_thumbnail, "field 'thumbImg'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row's views.
    target.uidTv = null;
    target.createTimeTv = null;
    target.postIdTv = null;
    target.titleTv = null;
    target.nameTv = null;
    target.contentTv = null;
    target.thumbImg = null;
  }
}
