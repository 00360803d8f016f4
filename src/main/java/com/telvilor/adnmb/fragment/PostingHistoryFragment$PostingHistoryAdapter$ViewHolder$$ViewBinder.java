/*
 * Binds each text view and the thumbnail image of a posting-history row onto the holder's fields
 * by resource id from the row layout, and sets all eight back to null on unbind. Each lookup uses
 * findRequiredView, which fails with the quoted field name when the id is absent. castView then
 * converts the view to the field's declared type.
 */
package com.telvilor.adnmb.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;

public class PostingHistoryFragment$PostingHistoryAdapter$ViewHolder$$ViewBinder<T extends PostingHistoryFragment.PostingHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_forum_name, "field 'tvForumName'");
    target.tvForumName = finder.castView(view, R.id.tv_forum_name, "field 'tvForumName'");
    view = finder.findRequiredView(source, R.id.uid_tv, "field 'uidTv'");
    target.uidTv = finder.castView(view, R.id.uid_tv, "field 'uidTv'");
    view = finder.findRequiredView(source, R.id.tv_post_id, "field 'postIdTv'");
    target.postIdTv = finder.castView(view, R.id.tv_post_id, "field 'postIdTv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    // The thumbnail is the only field bound as an ImageView; every other field is a TextView.
    view = finder.findRequiredView(source, R.id.img_thumbnail, "field 'imgThumbnail'");
    target.imgThumbnail = finder.castView(view, R.id.img_thumbnail, "field 'imgThumbnail'");
    view = finder.findRequiredView(source, R.id.tv_access_time, "field 'tvAccessTime'");
    target.tvAccessTime = finder.castView(view, R.id.tv_access_time, "field 'tvAccessTime'");
  }

  /**
   * Clears all eight references so the holder no longer points at the row's views.
   */
  @Override
  public void unbind(T target) {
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
