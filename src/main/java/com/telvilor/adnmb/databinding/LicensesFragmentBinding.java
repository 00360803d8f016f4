/*
 * Binds licenses_fragment, a RelativeLayout root holding an indeterminate ProgressBar and a
 * WebView. bind looks up the progress bar and then the web view, and builds the holder only if
 * both exist. Otherwise it throws with the first missing view's resource name. inflate creates the
 * tree from the layout and passes it to bind.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

public final class LicensesFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar licensesFragmentIndeterminateProgress;

  @NonNull
  public final WebView licensesFragmentWebView;

  private LicensesFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar licensesFragmentIndeterminateProgress,
      @NonNull WebView licensesFragmentWebView) {
    this.rootView = rootView;
    this.licensesFragmentIndeterminateProgress = licensesFragmentIndeterminateProgress;
    this.licensesFragmentWebView = licensesFragmentWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicensesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicensesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for LayoutParams only. With attachToParent true, the addView below
    // requires it to be non-null.
    View root = inflater.inflate(R.layout.licenses_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicensesFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.licensesFragmentIndeterminateProgress;
      // Looked up first, so if both views are absent the message names this one.
      ProgressBar licensesFragmentIndeterminateProgress = ViewBindings.findChildViewById(rootView, id);
      if (licensesFragmentIndeterminateProgress == null) {
        break missingId;
      }

      id = R.id.licensesFragmentWebView;
      // Reached only after the progress bar was found. A missing web view discards it and reports
      // licensesFragmentWebView.
      WebView licensesFragmentWebView = ViewBindings.findChildViewById(rootView, id);
      if (licensesFragmentWebView == null) {
        break missingId;
      }

      // Throws ClassCastException for a root that is not a RelativeLayout.
      return new LicensesFragmentBinding((RelativeLayout) rootView,
          licensesFragmentIndeterminateProgress, licensesFragmentWebView);
    }
    // getResourceName maps the failed id to its full name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
