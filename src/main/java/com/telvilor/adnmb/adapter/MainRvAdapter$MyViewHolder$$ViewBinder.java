/*
 * Binds the seven view fields of MainRvAdapter.MyViewHolder from an item view, and nulls them
 * again on unbind. Each id is fetched with findRequiredView, so a layout missing one of these ids
 * fails at bind time, with the quoted field name in the message. castView converts each result to
 * the field's declared type before it is assigned to the holder.
 */
package com.telvilor.adnmb.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;

public class MainRvAdapter$MyViewHolder$$ViewBinder<T extends MainRvAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only labels errors raised for this view.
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
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the holder drop its references to the item's views.
    target.uidTv = null;
    target.createTimeTv = null;
    target.titleTv = null;
    target.nameTv = null;
    target.contentTv = null;
    target.replyCountTv = null;
    target.thumbImg = null;
  }
}
