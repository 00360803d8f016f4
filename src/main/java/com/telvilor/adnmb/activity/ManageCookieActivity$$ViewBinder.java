/*
 * ButterKnife view binder for ManageCookieActivity. It fills the toolbar, lv and emptyView fields
 * from the activity's layout and sends clicks on the empty view to onClickEmptyView.
 * findRequiredView fails when an id is absent, so a layout missing one of these views fails at
 * bind time. unbind clears all three fields.
 */
package com.telvilor.adnmb.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilor.adnmb.R;

public class ManageCookieActivity$$ViewBinder<T extends com.telvilor.adnmb.activity.ManageCookieActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView' and method 'onClickEmptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    // DebouncingOnClickListener drops clicks that arrive right after one it has already handled,
    // so a double tap opens only one add dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClickEmptyView();
        }
      });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.lv = null;
    target.emptyView = null;
  }
}
