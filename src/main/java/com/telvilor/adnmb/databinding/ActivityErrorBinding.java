/*
 * Binds the crash-error layout, a RelativeLayout holding a more-info button and a restart button
 * whose ids carry the customactivityoncrash prefix. bind finds both by id, more-info first, and
 * throws naming the first one missing. inflate creates the layout from R.layout.activity_error and
 * passes it to bind.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

public final class ActivityErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button customactivityoncrashErrorActivityMoreInfoButton;

  @NonNull
  public final Button customactivityoncrashErrorActivityRestartButton;

  private ActivityErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull Button customactivityoncrashErrorActivityMoreInfoButton,
      @NonNull Button customactivityoncrashErrorActivityRestartButton) {
    this.rootView = rootView;
    this.customactivityoncrashErrorActivityMoreInfoButton = customactivityoncrashErrorActivityMoreInfoButton;
    this.customactivityoncrashErrorActivityRestartButton = customactivityoncrashErrorActivityRestartButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds to parent only when asked, which then requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.activity_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Found first, so the error names this id when both buttons are absent.
      id = R.id.customactivityoncrash_error_activity_more_info_button;
      Button customactivityoncrashErrorActivityMoreInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (customactivityoncrashErrorActivityMoreInfoButton == null) {
        break missingId;
      }

      id = R.id.customactivityoncrash_error_activity_restart_button;
      Button customactivityoncrashErrorActivityRestartButton = ViewBindings.findChildViewById(rootView, id);
      if (customactivityoncrashErrorActivityRestartButton == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so the layout root must be that type or a
      // ClassCastException follows.
      return new ActivityErrorBinding((RelativeLayout) rootView,
          customactivityoncrashErrorActivityMoreInfoButton,
          customactivityoncrashErrorActivityRestartButton);
    }
    // id still holds whichever of the two lookups failed, and the message appends its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
