/*
 * Binds the fragment_thread_detail layout: a FrameLayout root holding a ListView lv and an
 * AndroidX SwipeRefreshLayout srl. Both inflate overloads defer to bind, which can also take an
 * already inflated root. bind finds lv, then srl, and throws on the first one absent, so both
 * fields are always set on a returned instance.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

public final class FragmentThreadDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView lv;

  @NonNull
  public final SwipeRefreshLayout srl;

  private FragmentThreadDetailBinding(@NonNull FrameLayout rootView, @NonNull ListView lv,
      @NonNull SwipeRefreshLayout srl) {
    this.rootView = rootView;
    this.lv = lv;
    this.srl = srl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThreadDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, using parent only for layout params, then attaches when attachToParent is
   * true. In that case parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static FragmentThreadDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_thread_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThreadDetailBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.lv;
      ListView lv = ViewBindings.findChildViewById(rootView, id);
      if (lv == null) {
        break missingId;
      }

      id = R.id.srl;
      SwipeRefreshLayout srl = ViewBindings.findChildViewById(rootView, id);
      if (srl == null) {
        break missingId;
      }

      return new FragmentThreadDetailBinding((FrameLayout) rootView, lv, srl);
    }
    // Lookups stop at the first failure. If lv and srl are both absent, id still holds R.id.lv, so
    // the message names lv alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
