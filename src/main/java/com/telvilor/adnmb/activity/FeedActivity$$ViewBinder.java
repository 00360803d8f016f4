/*
 * Connects FeedActivity's view fields to its inflated layout. bind looks up each required view by
 * id, casts it into the matching field of the target and routes toolbar taps to onClickToolbar.
 * unbind clears the same four fields.
 */
package com.telvilor.adnmb.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilor.adnmb.R;

public class FeedActivity$$ViewBinder<T extends FeedActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind when the id is absent from the layout; the string only names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar' and method 'onClickToolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The debouncing listener ignores further clicks until it resets, so a rapid double tap on the
    // toolbar reaches onClickToolbar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickToolbar();
      }
    });
    view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl, "field 'srl'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views; the click listener set on
    // the toolbar is left in place.
    target.toolbar = null;
    target.srl = null;
    target.emptyView = null;
    target.lv = null;
  }
}
