/*
 * ButterKnife view binder that the CookieListAdapter.ViewHolder constructor triggers. It looks up
 * the four TextViews of a list_item_cookie row inside the row view passed as source. Every id is
 * required, so a row layout lacking one fails at bind time, not later at setText or setVisibility.
 * unbind nulls all four fields.
 */
package com.telvilor.adnmb.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;

public class ManageCookieActivity$CookieListAdapter$ViewHolder$$ViewBinder<T extends com.telvilor.adnmb.activity.ManageCookieActivity.CookieListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cookie_remark, "field 'remarkTv'");
    target.remarkTv = finder.castView(view, R.id.tv_cookie_remark, "field 'remarkTv'");
    view = finder.findRequiredView(source, R.id.tv_cookie, "field 'cookieTv'");
    target.cookieTv = finder.castView(view, R.id.tv_cookie, "field 'cookieTv'");
    view = finder.findRequiredView(source, R.id.tv_default, "field 'defaultTv'");
    target.defaultTv = finder.castView(view, R.id.tv_default, "field 'defaultTv'");
    view = finder.findRequiredView(source, R.id.tv_auth, "field 'authTv'");
    target.authTv = finder.castView(view, R.id.tv_auth, "field 'authTv'");
  }

  @Override public void unbind(T target) {
    target.remarkTv = null;
    target.cookieTv = null;
    target.defaultTv = null;
    target.authTv = null;
  }
}
