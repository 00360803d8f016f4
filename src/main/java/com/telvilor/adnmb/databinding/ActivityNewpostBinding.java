/*
 * Binds the new post form, gathering more than twenty views from a RelativeLayout root. These
 * include text fields, a row of image buttons, an emotion grid, a thumbnail area and a nested app
 * bar binding. inflate builds R.layout.activity_newpost, and bind resolves each required view by
 * ID, then constructs the binding with every reference non-null. Two fields are not plain lookups:
 * appbar is a child binding created from the view with ID appbar, and root is the root view
 * itself, so root and getRoot return the same RelativeLayout.
 */
package com.telvilor.adnmb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvilor.adnmb.R;

public final class ActivityNewpostBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View a;

  /**
   * Holds a binding object, not a view. It is built by LayoutAppbarBinding.bind from the appbar
   * view found during this class's bind.
   */
  @NonNull
  public final LayoutAppbarBinding appbar;

  @NonNull
  public final View b;

  @NonNull
  public final ImageButton btnDie;

  @NonNull
  public final ImageButton btnDoodle;

  @NonNull
  public final ImageButton btnEmail;

  @NonNull
  public final ImageButton btnEmotion;

  @NonNull
  public final ImageButton btnImage;

  @NonNull
  public final ImageButton btnRecommend;

  @NonNull
  public final ImageButton btnTitleName;

  /**
   * Declared as plain View, so callers get only View methods, such as visibility or click
   * listeners, unless they cast.
   */
  @NonNull
  public final View delImg;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final GridView gvEmotion;

  @NonNull
  public final ImageView imgThumbnail;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final RelativeLayout layoutEmotion;

  @NonNull
  public final RelativeLayout layoutImg;

  /**
   * Same object as rootView: bind fills it by casting the root instead of by lookup, since
   * findChildViewById searches only below the root.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ScrollView sv;

  @NonNull
  public final LinearLayout tab;

  /**
   * Declared as EditText, so bind throws ClassCastException if the view with ID tv_content is only
   * a TextView.
   */
  @NonNull
  public final EditText tvContent;

  /**
   * Private, so only bind creates instances, and only after every lookup succeeds. The argument
   * order must match the field list, because many parameters share a type and a swap would still
   * compile.
   */
  private ActivityNewpostBinding(@NonNull RelativeLayout rootView, @NonNull View a,
      @NonNull LayoutAppbarBinding appbar, @NonNull View b, @NonNull ImageButton btnDie,
      @NonNull ImageButton btnDoodle, @NonNull ImageButton btnEmail,
      @NonNull ImageButton btnEmotion, @NonNull ImageButton btnImage,
      @NonNull ImageButton btnRecommend, @NonNull ImageButton btnTitleName, @NonNull View delImg,
      @NonNull EditText etEmail, @NonNull EditText etName, @NonNull EditText etTitle,
      @NonNull GridView gvEmotion, @NonNull ImageView imgThumbnail, @NonNull RelativeLayout layout,
      @NonNull RelativeLayout layoutEmotion, @NonNull RelativeLayout layoutImg,
      @NonNull RelativeLayout root, @NonNull ScrollView sv, @NonNull LinearLayout tab,
      @NonNull EditText tvContent) {
    this.rootView = rootView;
    this.a = a;
    this.appbar = appbar;
    this.b = b;
    this.btnDie = btnDie;
    this.btnDoodle = btnDoodle;
    this.btnEmail = btnEmail;
    this.btnEmotion = btnEmotion;
    this.btnImage = btnImage;
    this.btnRecommend = btnRecommend;
    this.btnTitleName = btnTitleName;
    this.delImg = delImg;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etTitle = etTitle;
    this.gvEmotion = gvEmotion;
    this.imgThumbnail = imgThumbnail;
    this.layout = layout;
    this.layoutEmotion = layoutEmotion;
    this.layoutImg = layoutImg;
    this.root = root;
    this.sv = sv;
    this.tab = tab;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewpostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewpostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the explicit addView attaches the root afterwards and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_newpost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewpostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first null. For example, with btn_email present
    // but btn_emotion absent, id is left at R.id.btn_emotion, and only that name appears in the
    // exception.
    missingId: {
      id = R.id.a;
      View a = ViewBindings.findChildViewById(rootView, id);
      if (a == null) {
        break missingId;
      }

      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind is never handed a null view; it
      // receives just the appbar subtree.
      LayoutAppbarBinding binding_appbar = LayoutAppbarBinding.bind(appbar);

      id = R.id.b;
      View b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.btn_die;
      ImageButton btnDie = ViewBindings.findChildViewById(rootView, id);
      if (btnDie == null) {
        break missingId;
      }

      id = R.id.btn_doodle;
      ImageButton btnDoodle = ViewBindings.findChildViewById(rootView, id);
      if (btnDoodle == null) {
        break missingId;
      }

      id = R.id.btn_email;
      ImageButton btnEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnEmail == null) {
        break missingId;
      }

      id = R.id.btn_emotion;
      ImageButton btnEmotion = ViewBindings.findChildViewById(rootView, id);
      if (btnEmotion == null) {
        break missingId;
      }

      id = R.id.btn_image;
      ImageButton btnImage = ViewBindings.findChildViewById(rootView, id);
      if (btnImage == null) {
        break missingId;
      }

      id = R.id.btn_recommend;
      ImageButton btnRecommend = ViewBindings.findChildViewById(rootView, id);
      if (btnRecommend == null) {
        break missingId;
      }

      id = R.id.btn_title_name;
      ImageButton btnTitleName = ViewBindings.findChildViewById(rootView, id);
      if (btnTitleName == null) {
        break missingId;
      }

      id = R.id.del_img;
      View delImg = ViewBindings.findChildViewById(rootView, id);
      if (delImg == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.gv_emotion;
      GridView gvEmotion = ViewBindings.findChildViewById(rootView, id);
      if (gvEmotion == null) {
        break missingId;
      }

      id = R.id.img_thumbnail;
      ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_emotion;
      RelativeLayout layoutEmotion = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmotion == null) {
        break missingId;
      }

      id = R.id.layout_img;
      RelativeLayout layoutImg = ViewBindings.findChildViewById(rootView, id);
      if (layoutImg == null) {
        break missingId;
      }

      // The root field is filled by casting rather than by ID lookup, so this step cannot break
      // out of the block. A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.sv;
      ScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.tab;
      LinearLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.tv_content;
      EditText tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // binding_appbar, not the raw appbar view, is passed for the appbar parameter, and root and
      // rootView receive the same object.
      return new ActivityNewpostBinding((RelativeLayout) rootView, a, binding_appbar, b, btnDie,
          btnDoodle, btnEmail, btnEmotion, btnImage, btnRecommend, btnTitleName, delImg, etEmail,
          etName, etTitle, gvEmotion, imgThumbnail, layout, layoutEmotion, layoutImg, root, sv, tab,
          tvContent);
    }
    // Reached only by a break from one of the lookups; getResourceName turns the stored id into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
