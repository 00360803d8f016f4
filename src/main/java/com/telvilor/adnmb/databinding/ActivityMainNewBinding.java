/*
 * Binds a layout whose root is itself a DrawerLayout, with one required ExpandableListView child.
 * Both inflate overloads lead to bind, which casts the root and looks up explv by ID.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

public final class ActivityMainNewBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Refers to the same object as rootView; both fields are filled from casts of the one root view.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ExpandableListView explv;

  private ActivityMainNewBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull ExpandableListView explv) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.explv = explv;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    int id;
    // explv is the only child that can be missing, so whenever the block is left, id holds
    // R.id.explv.
    missingId: {
      id = R.id.explv;
      ExpandableListView explv = ViewBindings.findChildViewById(rootView, id);
      if (explv == null) {
        break missingId;
      }

      return new ActivityMainNewBinding((DrawerLayout) rootView, drawerLayout, explv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
