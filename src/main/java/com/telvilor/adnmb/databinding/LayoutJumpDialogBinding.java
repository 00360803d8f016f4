/*
 * Wraps the jump dialog layout so callers reach its views through typed fields instead of repeated
 * id lookups. The two inflate overloads build the view tree from R.layout.layout_jump_dialog and
 * pass it to bind. bind can also take a tree that already exists. bind finds two image buttons, an
 * edit text, an inner LinearLayout and a text view, then builds the holder. The constructor is
 * private, so every instance comes out of bind with all five children non-null.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

public final class LayoutJumpDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnToEnd;

  @NonNull
  public final ImageButton btnToStart;

  @NonNull
  public final EditText etDes;

  @NonNull
  public final LinearLayout input;

  @NonNull
  public final TextView tvCurrent;

  private LayoutJumpDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnToEnd,
      @NonNull ImageButton btnToStart, @NonNull EditText etDes, @NonNull LinearLayout input,
      @NonNull TextView tvCurrent) {
    this.rootView = rootView;
    this.btnToEnd = btnToEnd;
    this.btnToStart = btnToStart;
    this.etDes = etDes;
    this.input = input;
    this.tvCurrent = tvCurrent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no LayoutParams from a container and is left unattached.
   */
  @NonNull
  public static LayoutJumpDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJumpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can make LayoutParams for the root. Attaching
    // happens separately through addView, so both paths end in the same bind call.
    View root = inflater.inflate(R.layout.layout_jump_dialog, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJumpDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block, so the code after it runs only for a missing view,
    // with id still set to that lookup.
    missingId: {
      id = R.id.btn_to_end;
      // findChildViewById searches the root's descendants, not the root itself.
      ImageButton btnToEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnToEnd == null) {
        break missingId;
      }

      id = R.id.btn_to_start;
      ImageButton btnToStart = ViewBindings.findChildViewById(rootView, id);
      if (btnToStart == null) {
        break missingId;
      }

      id = R.id.et_des;
      EditText etDes = ViewBindings.findChildViewById(rootView, id);
      if (etDes == null) {
        break missingId;
      }

      id = R.id.input;
      LinearLayout input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.tv_current;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, and it runs only
      // after all five lookups succeed.
      return new LayoutJumpDialogBinding((LinearLayout) rootView, btnToEnd, btnToStart, etDes, input,
          tvCurrent);
    }
    // getResourceName turns the id into its full resource name for the message. For example, if
    // et_des is missing, both buttons were already found and are dropped, and the message names
    // et_des.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
