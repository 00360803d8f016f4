/*
 * Binds the native web view screen: a RelativeLayout root holding a ProgressWheel, a Toolbar, a
 * debug TextView and a WebView. inflate builds the tree from R.layout.activity_native_webview.
 * bind resolves the four children in that order and builds the binding only after all of them are
 * found.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public final class ActivityNativeWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDebug;

  @NonNull
  public final WebView webview;

  private ActivityNativeWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressWheel progressWheel, @NonNull Toolbar toolbar, @NonNull TextView tvDebug,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.progressWheel = progressWheel;
    this.toolbar = toolbar;
    this.tvDebug = tvDebug;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNativeWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNativeWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is attached by the explicit addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_native_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNativeWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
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

      id = R.id.tv_debug;
      TextView tvDebug = ViewBindings.findChildViewById(rootView, id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.webview;
      // findChildViewById is generic, so the WebView type is enforced by an implicit cast at this
      // assignment. A view with ID webview of some other class throws ClassCastException here
      // instead of reaching the null check.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityNativeWebviewBinding((RelativeLayout) rootView, progressWheel, toolbar,
          tvDebug, webview);
    }
    // Reached only through a break, so id names the lookup that returned null; getResourceName
    // converts it to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
