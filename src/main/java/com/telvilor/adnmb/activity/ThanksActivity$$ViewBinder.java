/*
 * Binds ThanksActivity's toolbar, refresh layout, empty view, list and thanks text to their views
 * by id, and wires the sponsor button to goSponsor. bind runs when the activity calls
 * ButterKnife.bind(this) and must finish before those fields are used; unbind clears the field
 * references afterwards.
 */
package com.telvilor.adnmb.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilor.adnmb.R;

public class ThanksActivity$$ViewBinder<T extends ThanksActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that error; castView then casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl, "field 'srl'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_thanks, "field 'thanksTv'");
    target.thanksTv = finder.castView(view, R.id.tv_thanks, "field 'thanksTv'");
    view = finder.findRequiredView(source, R.id.btn_go_sponsor, "method 'goSponsor'");
    // DebouncingOnClickListener drops further taps that arrive in quick succession, so a burst of
    // clicks does not call goSponsor several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goSponsor();
      }
    });
  }

  /**
   * Only the five fields are cleared; the click listener stays attached to the button view itself.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.srl = null;
    target.emptyView = null;
    target.lv = null;
    target.thanksTv = null;
  }
}
