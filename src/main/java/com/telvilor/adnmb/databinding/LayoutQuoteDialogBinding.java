/*
 * Binds layout_quote_dialog, a ScrollView root holding a RelativeLayout for content and a
 * LinearLayout for the loading state. The loading state carries a ProgressWheel and a TextView.
 * bind looks up these four views in a fixed order and builds the holder only when all are present.
 * Otherwise it throws and names the first missing id. inflate delegates to bind, so both paths
 * make the same checks.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public final class LayoutQuoteDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final ProgressWheel progress;

  @NonNull
  public final TextView tvLoading;

  private LayoutQuoteDialogBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout layoutContent, @NonNull LinearLayout layoutLoading,
      @NonNull ProgressWheel progress, @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.layoutLoading = layoutLoading;
    this.progress = progress;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuoteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuoteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. addView does the attaching and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_quote_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuoteDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.progress;
      // The generic return is assigned to ProgressWheel here, so a view with this id of another
      // type throws ClassCastException at the assignment.
      ProgressWheel progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // The root must be a ScrollView, and this cast is checked only after all four children were
      // found.
      return new LayoutQuoteDialogBinding((ScrollView) rootView, layoutContent, layoutLoading,
          progress, tvLoading);
    }
    // For example, if progress is missing, layoutContent and layoutLoading were found but are
    // dropped, and the message names progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
