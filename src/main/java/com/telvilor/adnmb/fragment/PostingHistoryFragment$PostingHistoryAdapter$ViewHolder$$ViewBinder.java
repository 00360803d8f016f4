package com.telvilor.adnmb.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;

/**
 * Binds every widget of a list_item_posting_history row. Each id is required, so a row layout
 * missing any of them, img_thumbnail included, throws while getView builds the holder. Each found
 * view is cast to the field's declared type.
 */
public class PostingHistoryFragment$PostingHistoryAdapter$ViewHolder$$ViewBinder<T extends PostingHistoryFragment.PostingHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_forum_name, "field 'tvForumName'");
    target.tvForumName = (TextView) finder.castView(view, R.id.tv_forum_name, "field 'tvForumName'");
    view = (View) finder.findRequiredView(source, R.id.uid_tv, "field 'uidTv'");
    target.uidTv = (TextView) finder.castView(view, R.id.uid_tv, "field 'uidTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_post_id, "field 'postIdTv'");
    target.postIdTv = (TextView) finder.castView(view, R.id.tv_post_id, "field 'postIdTv'");
    view = (View) finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = (TextView) finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = (View) finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = (View) finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = (TextView) finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = (View) finder.findRequiredView(source, R.id.img_thumbnail, "field 'imgThumbnail'");
    target.imgThumbnail = (ImageView) finder.castView(view, R.id.img_thumbnail, "field 'imgThumbnail'");
    view = (View) finder.findRequiredView(source, R.id.tv_access_time, "field 'tvAccessTime'");
    target.tvAccessTime = (TextView) finder.castView(view, R.id.tv_access_time, "field 'tvAccessTime'");
  }

  @Override
  public void unbind(T target) {
    // All row fields are cleared together, so an unbound holder keeps no references to the row's
    // views.
    target.tvForumName = null;
    target.uidTv = null;
    target.postIdTv = null;
    target.titleTv = null;
    target.nameTv = null;
    target.contentTv = null;
    target.imgThumbnail = null;
    target.tvAccessTime = null;
  }
}
