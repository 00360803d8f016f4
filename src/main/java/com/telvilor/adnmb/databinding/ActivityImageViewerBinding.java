/*
 * Binds the image viewer layout into one object of typed references: a FrameLayout root holding
 * img, a progress FrameLayout and a ProgressWheel. inflate builds the tree from
 * R.layout.activity_image_viewer and hands it to bind. bind looks up the three children in
 * declaration order and builds the binding only once all three are found.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public final class ActivityImageViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final FrameLayout layoutProgress;

  @NonNull
  public final ProgressWheel progressWheel;

  private ActivityImageViewerBinding(@NonNull FrameLayout rootView, @NonNull ImageView img,
      @NonNull FrameLayout layoutProgress, @NonNull ProgressWheel progressWheel) {
    this.rootView = rootView;
    this.img = img;
    this.layoutProgress = layoutProgress;
    this.progressWheel = progressWheel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; addView does it by hand afterwards, so one call to
    // bind serves both the attached and the detached case. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageViewerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null from findChildViewById breaks out with id still set to that view's ID. The code after
    // the block turns that ID into a resource name and throws, so a partly filled binding is never
    // returned.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      FrameLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.progress_wheel;
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout, for instance
      // when bind is called on a view from another layout.
      return new ActivityImageViewerBinding((FrameLayout) rootView, img, layoutProgress,
          progressWheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
