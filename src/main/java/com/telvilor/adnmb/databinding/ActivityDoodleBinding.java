/*
 * Binds the doodle screen layout, whose root is a RelativeLayout, to typed fields for a
 * DoodleView, an AppBarLayout, a Toolbar, a LinearLayout, three image buttons and a plain View.
 * bind finds eight children by id and reuses the root itself as activityDoodle. It throws with the
 * resource name of the first child it cannot find. inflate creates the tree from
 * R.layout.activity_doodle and delegates to bind.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.doodle.DoodleView;

public final class ActivityDoodleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View overlayView;

  /**
   * The root RelativeLayout itself, identical to rootView rather than a child.
   */
  @NonNull
  public final RelativeLayout activityDoodle;

  @NonNull
  public final DoodleView doodleView;

  @NonNull
  public final AppBarLayout layoutAppbar;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final ImageButton palette;

  @NonNull
  public final ImageButton penEraser;

  @NonNull
  public final ImageButton thickness;

  @NonNull
  public final Toolbar toolbar;

  private ActivityDoodleBinding(@NonNull RelativeLayout rootView, @NonNull View overlayView,
      @NonNull RelativeLayout activityDoodle, @NonNull DoodleView doodleView,
      @NonNull AppBarLayout layoutAppbar, @NonNull LinearLayout layoutBottom,
      @NonNull ImageButton palette, @NonNull ImageButton penEraser, @NonNull ImageButton thickness,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.overlayView = overlayView;
    this.activityDoodle = activityDoodle;
    this.doodleView = doodleView;
    this.layoutAppbar = layoutAppbar;
    this.layoutBottom = layoutBottom;
    this.palette = palette;
    this.penEraser = penEraser;
    this.thickness = thickness;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoodleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoodleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. A true attachToParent then calls addView on parent, which must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.activity_doodle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoodleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so if several views are missing the exception names this id.
      id = R.id.a;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so this step can never break out of the block.
      RelativeLayout activityDoodle = (RelativeLayout) rootView;

      id = R.id.doodleView;
      // The lookup is typed by its assignment target. A view with this id that is not a DoodleView
      // fails with ClassCastException rather than the missing-view error.
      DoodleView doodleView = ViewBindings.findChildViewById(rootView, id);
      if (doodleView == null) {
        break missingId;
      }

      id = R.id.layout_appbar;
      AppBarLayout layoutAppbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppbar == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.palette;
      ImageButton palette = ViewBindings.findChildViewById(rootView, id);
      if (palette == null) {
        break missingId;
      }

      id = R.id.pen_eraser;
      ImageButton penEraser = ViewBindings.findChildViewById(rootView, id);
      if (penEraser == null) {
        break missingId;
      }

      id = R.id.thickness;
      ImageButton thickness = ViewBindings.findChildViewById(rootView, id);
      if (thickness == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDoodleBinding((RelativeLayout) rootView, overlayView, activityDoodle,
          doodleView, layoutAppbar, layoutBottom, palette, penEraser, thickness, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
