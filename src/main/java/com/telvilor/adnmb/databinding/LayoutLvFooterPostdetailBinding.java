/*
 * Binds layout_lv_footer_postdetail, a LinearLayout root holding one required TextView, tvFooter.
 * inflate creates the tree and hands it to bind. bind finds the text view among the root's
 * descendants and, if it is absent, throws with that view's resource name.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

public final class LayoutLvFooterPostdetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFooter;

  private LayoutLvFooterPostdetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvFooter) {
    this.rootView = rootView;
    this.tvFooter = tvFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLvFooterPostdetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLvFooterPostdetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for LayoutParams only. With attachToParent true it must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.layout_lv_footer_postdetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLvFooterPostdetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.tv_footer;
      // The search skips the root itself, so a root that carried this id would not count.
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      // The root cast runs only after tvFooter was found, and it throws ClassCastException for a
      // non-LinearLayout root.
      return new LayoutLvFooterPostdetailBinding((LinearLayout) rootView, tvFooter);
    }
    // Reached only through the break, when id still holds R.id.tv_footer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
