/*
 * Binds ReplyHistoryFragment's lv and emptyView fields to the views with those ids inside the
 * given source; findRequiredView is used for both, so neither view is optional. unbind sets both
 * fields back to null, and the fragment calls it from onDestroyView.
 */
package com.telvilor.adnmb.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;

public class ReplyHistoryFragment$$ViewBinder<T extends ReplyHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.emptyView = null;
  }
}
