/*
 * Connects DebugActivity's TextView fields to views in the layout that ButterKnife's Finder
 * locates in the given source, and routes clicks on the test-notice button to the activity's
 * onClick. bind must run after the activity's content view is set, because every lookup is
 * required. unbind later drops the field references.
 */
package com.telvilor.adnmb.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilor.adnmb.R;

/**
 * The type parameter is bounded by DebugActivity, so this binder also serves any subclass;
 * ButterKnife.bind(this) in onCreate is what reaches bind.
 */
public class DebugActivity$$ViewBinder<T extends DebugActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the quoted description names the field in
    // that error; castView then converts the view to the field's TextView type.
    view = finder.findRequiredView(source, R.id.debug, "field 'debug'");
    target.debug = finder.castView(view, R.id.debug, "field 'debug'");
    view = finder.findRequiredView(source, R.id.build_type, "field 'buildType'");
    target.buildType = finder.castView(view, R.id.build_type, "field 'buildType'");
    view = finder.findRequiredView(source, R.id.flavor, "field 'flavor'");
    target.flavor = finder.castView(view, R.id.flavor, "field 'flavor'");
    view = finder.findRequiredView(source, R.id.version_code, "field 'versionCode'");
    target.versionCode = finder.castView(view, R.id.version_code, "field 'versionCode'");
    view = finder.findRequiredView(source, R.id.version_name, "field 'versionName'");
    target.versionName = finder.castView(view, R.id.version_name, "field 'versionName'");
    view = finder.findRequiredView(source, R.id.expire_time, "field 'expireTime'");
    target.expireTime = finder.castView(view, R.id.expire_time, "field 'expireTime'");
    view = finder.findRequiredView(source, R.id.expire_time_str, "field 'expireTimeStr'");
    target.expireTimeStr = finder.castView(view, R.id.expire_time_str, "field 'expireTimeStr'");
    view = finder.findRequiredView(source, R.id.own_device, "field 'ownDevice'");
    target.ownDevice = finder.castView(view, R.id.own_device, "field 'ownDevice'");
    // The button is fetched only to attach the listener and is never stored in a field.
    view = finder.findRequiredView(source, R.id.btn_test_notice, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a rapid double tap triggers one notice request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  /**
   * Only the eight TextView fields are set to null; the listener stays attached to the button
   * view.
   */
  @Override public void unbind(T target) {
    target.debug = null;
    target.buildType = null;
    target.flavor = null;
    target.versionCode = null;
    target.versionName = null;
    target.expireTime = null;
    target.expireTimeStr = null;
    target.ownDevice = null;
  }
}
