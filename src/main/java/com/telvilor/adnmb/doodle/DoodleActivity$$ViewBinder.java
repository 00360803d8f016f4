/*
 * Fills DoodleActivity's toolbar, three image buttons and doodle view for ButterKnife by looking
 * each up by id in source, and sets them back to null on unbind.
 */
package com.telvilor.adnmb.doodle;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;

public class DoodleActivity$$ViewBinder<T extends DoodleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when the id is absent, and
    // castView casts to the field's type, failing with the same description on a type mismatch.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.pen_eraser, "field 'penEraser'");
    target.penEraser = finder.castView(view, R.id.pen_eraser, "field 'penEraser'");
    view = finder.findRequiredView(source, R.id.palette, "field 'palette'");
    target.palette = finder.castView(view, R.id.palette, "field 'palette'");
    view = finder.findRequiredView(source, R.id.thickness, "field 'thickness'");
    target.thickness = finder.castView(view, R.id.thickness, "field 'thickness'");
    target.doodleView = finder.castView(finder.findRequiredView(source, R.id.doodleView, "field 'doodleView'")
        , R.id.doodleView, "field 'doodleView'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, any use of these fields in the activity throws NullPointerException.
    target.toolbar = null;
    target.penEraser = null;
    target.palette = null;
    target.thickness = null;
    target.doodleView = null;
  }
}
