/*
 * Binds the newer image viewer layout, rooted at a RelativeLayout, exposing a Toolbar, a
 * ProgressWheel and two FrameLayouts. One FrameLayout holds progress; the other has ID layout_root
 * and sits below the root rather than being it. Both inflate overloads lead into bind, which needs
 * all four children and throws on the first one that is missing.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public final class ActivityImageViewerNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout layoutProgress;

  /**
   * Found by ID below the root, so it is a different view from rootView despite its name; getRoot
   * returns the RelativeLayout, not this FrameLayout.
   */
  @NonNull
  public final FrameLayout layoutRoot;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final Toolbar toolbar;

  private ActivityImageViewerNewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout layoutProgress, @NonNull FrameLayout layoutRoot,
      @NonNull ProgressWheel progressWheel, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.layoutProgress = layoutProgress;
    this.layoutRoot = layoutRoot;
    this.progressWheel = progressWheel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageViewerNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageViewerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is attached by the explicit addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_image_viewer_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageViewerNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order layout_progress, layout_root, progress_wheel, toolbar, and only the
    // first failure is reported. If both progress_wheel and toolbar are absent, the message names
    // progress_wheel.
    missingId: {
      id = R.id.layout_progress;
      FrameLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layout_root;
      FrameLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.progress_wheel;
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityImageViewerNewBinding((RelativeLayout) rootView, layoutProgress,
          layoutRoot, progressWheel, toolbar);
    }
    // getResourceName turns the numeric ID left in id into its package-qualified resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
