/*
 * Binds the toolbar, tab and pager views of a BlockSettingsActivity to its fields by resource id,
 * and clears them again on unbind. A required view that is missing from the layout makes binding
 * fail instead of leaving the field null.
 */
package com.telvilor.adnmb.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;

public class BlockSettingsActivity$$ViewBinder<T extends BlockSettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
  }

  /**
   * After unbind the fields are null again, so the target must not use the views afterwards.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tab = null;
    target.pager = null;
  }
}
