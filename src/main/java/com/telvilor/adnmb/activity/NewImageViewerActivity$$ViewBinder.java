/*
 * Connects NewImageViewerActivity's toolbar, progressLayout and rootLayout fields to the views
 * with the matching R ids. bind looks each one up with findRequiredView and casts it with
 * castView, and unbind sets all three fields back to null.
 */
package com.telvilor.adnmb.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;

public class NewImageViewerActivity$$ViewBinder<T extends NewImageViewerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
    target.progressLayout = finder.castView(view, R.id.layout_progress, "field 'progressLayout'");
    view = finder.findRequiredView(source, R.id.layout_root, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.layout_root, "field 'rootLayout'");
  }

  /**
   * Only the field references are dropped; the views themselves are left unchanged.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.progressLayout = null;
    target.rootLayout = null;
  }
}
