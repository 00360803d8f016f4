/*
 * Fills a search result row's holder with the six views of its item layout. bind finds each
 * required view by id inside the row view passed as source, failing if one is missing, and casts
 * it to the holder field's type. unbind clears all six fields. The adapter's ViewHolder
 * constructor reaches this through ButterKnife.bind(this, view).
 */
package com.telvilor.adnmb.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;

public class SearchActivity$SearchResultAdapter$ViewHolder$$ViewBinder<T extends SearchActivity.SearchResultAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.uid_tv, "field 'uidTv'");
    target.uidTv = finder.castView(view, R.id.uid_tv, "field 'uidTv'");
    view = finder.findRequiredView(source, R.id.createTime_tv, "field 'createTimeTv'");
    target.createTimeTv = finder.castView(view, R.id.createTime_tv, "field 'createTimeTv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    // Only the view is bound here; the adapter attaches the thumbnail's click and long-press
    // listeners after binding, when the row is first inflated.
    view = finder.findRequiredView(source, R.id.img_thumbnail, "field 'imgThumbnail'");
    target.imgThumbnail = finder.castView(view, R.id.img_thumbnail, "field 'imgThumbnail'");
  }

  @Override public void unbind(T target) {
    target.uidTv = null;
    target.createTimeTv = null;
    target.titleTv = null;
    target.nameTv = null;
    target.contentTv = null;
    target.imgThumbnail = null;
  }
}
