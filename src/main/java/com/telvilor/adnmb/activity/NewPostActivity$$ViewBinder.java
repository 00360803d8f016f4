/*
 * Wires NewPostActivity's form views and click handlers to its layout. bind looks up each required
 * view by R id and casts it into the matching field. For buttons it also attaches a
 * DebouncingOnClickListener that calls the named method on the target. The btn_die, btn_recommend,
 * btn_image, btn_doodle and del_img views get only a listener and no field. unbind nulls each
 * field but leaves the listeners in place, so those views still reference the target.
 */
package com.telvilor.adnmb.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilor.adnmb.R;

public class NewPostActivity$$ViewBinder<T extends NewPostActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    // root is stored as a plain View, so no castView is needed.
    target.root = view;
    view = finder.findRequiredView(source, R.id.et_title, "field 'titleEt'");
    target.titleEt = finder.castView(view, R.id.et_title, "field 'titleEt'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.et_name, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'emailEt'");
    target.emailEt = finder.castView(view, R.id.et_email, "field 'emailEt'");
    // The description names both the field and the method, so a failed lookup reports both uses of
    // this view.
    view = finder.findRequiredView(source, R.id.btn_title_name, "field 'titleNameBtn' and method 'switchTitleAuthorEdit'");
    target.titleNameBtn = finder.castView(view, R.id.btn_title_name, "field 'titleNameBtn'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a fast double tap runs switchTitleAuthorEdit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchTitleAuthorEdit();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_email, "field 'emailBtn' and method 'switchEmail'");
    target.emailBtn = finder.castView(view, R.id.btn_email, "field 'emailBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchEmail();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_content, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.tv_content, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.layout_img, "field 'imgLayout'");
    target.imgLayout = finder.castView(view, R.id.layout_img, "field 'imgLayout'");
    // The thumbnail both fills the imgThumbnail field and opens previewImgToBeUploaded when
    // tapped.
    view = finder.findRequiredView(source, R.id.img_thumbnail, "field 'imgThumbnail' and method 'previewImgToBeUploaded'");
    target.imgThumbnail = finder.castView(view, R.id.img_thumbnail, "field 'imgThumbnail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.previewImgToBeUploaded();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_emotion, "field 'emotionLayout'");
    target.emotionLayout = finder.castView(view, R.id.layout_emotion, "field 'emotionLayout'");
    view = finder.findRequiredView(source, R.id.gv_emotion, "field 'emotionGv'");
    target.emotionGv = finder.castView(view, R.id.gv_emotion, "field 'emotionGv'");
    view = finder.findRequiredView(source, R.id.btn_emotion, "field 'emotionBtn' and method 'selectEmotion'");
    target.emotionBtn = finder.castView(view, R.id.btn_emotion, "field 'emotionBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectEmotion();
      }
    });
    // These five views are needed only for their click handlers, so no field is assigned and
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_die, "method 'insertDie'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.insertDie();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_recommend, "method 'insertRecommend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.insertRecommend();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_image, "method 'pickImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickImg();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_doodle, "method 'onClickDoodle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDoodle();
      }
    });
    view = finder.findRequiredView(source, R.id.del_img, "method 'delImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delImg();
      }
    });
  }

  /**
   * Clears the thirteen fields set in bind; the click listeners attached there stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.root = null;
    target.titleEt = null;
    target.nameEt = null;
    target.emailEt = null;
    target.titleNameBtn = null;
    target.emailBtn = null;
    target.contentEt = null;
    target.imgLayout = null;
    target.imgThumbnail = null;
    target.emotionLayout = null;
    target.emotionGv = null;
    target.emotionBtn = null;
  }
}
