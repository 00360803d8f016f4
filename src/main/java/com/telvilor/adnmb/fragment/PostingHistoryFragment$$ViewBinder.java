/*
 * Binds the fragment's list view and empty-state text view onto the fragment's fields by resource
 * id from its inflated layout, and sets both back to null on unbind.
 */
package com.telvilor.adnmb.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;

public class PostingHistoryFragment$$ViewBinder<T extends com.telvilor.adnmb.fragment.PostingHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with the quoted field name when the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
    target.emptyView = null;
  }
}
