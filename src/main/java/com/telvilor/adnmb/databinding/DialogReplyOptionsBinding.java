/*
 * Gives typed access to the views of the dialog_reply_options layout: a LinearLayout root holding
 * a content TextView and four FrameLayouts named copy, reply, report and share. Both inflate
 * overloads end in bind, and callers holding an already inflated root can call bind directly. bind
 * looks up each child once and throws on the first one it cannot find. As a result, every public
 * field of a returned instance is non-null.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

public final class DialogReplyOptionsBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot. bind casts the given root to LinearLayout, so a
   * root of another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final FrameLayout copy;

  @NonNull
  public final FrameLayout reply;

  @NonNull
  public final FrameLayout report;

  @NonNull
  public final FrameLayout share;

  private DialogReplyOptionsBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull FrameLayout copy, @NonNull FrameLayout reply, @NonNull FrameLayout report,
      @NonNull FrameLayout share) {
    this.rootView = rootView;
    this.content = content;
    this.copy = copy;
    this.reply = reply;
    this.report = report;
    this.share = share;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReplyOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so parent only supplies layout params, then adds the view by
   * hand when attachToParent is true. attachToParent may be true only with a non-null parent,
   * because parent.addView is called on it directly.
   */
  @NonNull
  public static DialogReplyOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_reply_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReplyOptionsBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.copy;
      FrameLayout copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.reply;
      FrameLayout reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.report;
      FrameLayout report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.share;
      FrameLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      return new DialogReplyOptionsBinding((LinearLayout) rootView, content, copy, reply, report,
          share);
    }
    // getResourceName turns the id left by the last lookup into its full package:type/entry name.
    // The lookup order is content, copy, reply, report, share, so with both copy and share absent
    // the message names only copy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
