/*
 * Fills the five child views of a sponsor list row holder by id, searching inside the row view
 * that the holder constructor passes as source. Since the holder is kept in the row's tag, these
 * lookups happen once per inflated row rather than on each getView call. unbind nulls the same
 * fields.
 */
package com.telvilor.adnmb.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;

public class ThanksActivity$SponsorListAdapter$ViewHolder$$ViewBinder<T extends ThanksActivity.SponsorListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // source is the single row view, so each id is resolved within that row and not across the
    // whole activity.
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'avatarImg'");
    target.avatarImg = finder.castView(view, R.id.img_avatar, "field 'avatarImg'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.tv_name, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'remarkTv'");
    target.remarkTv = finder.castView(view, R.id.tv_remark, "field 'remarkTv'");
    view = finder.findRequiredView(source, R.id.tv_times, "field 'timesTv'");
    target.timesTv = finder.castView(view, R.id.tv_times, "field 'timesTv'");
    view = finder.findRequiredView(source, R.id.tv_order_remark, "field 'orderRemarkTv'");
    target.orderRemarkTv = finder.castView(view, R.id.tv_order_remark, "field 'orderRemarkTv'");
  }

  @Override public void unbind(T target) {
    target.avatarImg = null;
    target.nameTv = null;
    target.remarkTv = null;
    target.timesTv = null;
    target.orderRemarkTv = null;
  }
}
