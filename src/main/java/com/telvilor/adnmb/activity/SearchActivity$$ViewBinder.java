/*
 * Wires the views of the search screen layout into a SearchActivity's fields and hooks the
 * shortcut hint's click to openShortcut. bind looks up each id in source, failing if a required
 * view is absent, and casts it to the field's type. unbind sets the same five fields back to null
 * so the activity stops holding the views.
 */
package com.telvilor.adnmb.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilor.adnmb.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_shortcut_hint, "field 'tvShortcutHint' and method 'openShortcut'");
    target.tvShortcutHint = finder.castView(view, R.id.tv_shortcut_hint, "field 'tvShortcutHint'");
    // DebouncingOnClickListener drops rapid repeated clicks, so a burst of taps on the hint runs
    // openShortcut once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.openShortcut();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_shortcut, "field 'layoutShortcut'");
    target.layoutShortcut = finder.castView(view, R.id.layout_shortcut, "field 'layoutShortcut'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvShortcutHint = null;
    target.layoutShortcut = null;
    target.lv = null;
    target.emptyView = null;
  }
}
