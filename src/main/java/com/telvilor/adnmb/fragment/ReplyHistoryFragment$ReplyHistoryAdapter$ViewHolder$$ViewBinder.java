/*
 * Fills the five TextView fields of a reply-history row holder from the row view passed as source,
 * matching each field to its layout id. Each lookup uses findRequiredView, so the row layout must
 * contain all five ids. The holder's constructor runs bind once for each newly inflated row.
 */
package com.telvilor.adnmb.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;

public class ReplyHistoryFragment$ReplyHistoryAdapter$ViewHolder$$ViewBinder<T extends ReplyHistoryFragment.ReplyHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_post_id, "field 'tvPostId'");
    target.tvPostId = finder.castView(view, R.id.tv_post_id, "field 'tvPostId'");
    view = finder.findRequiredView(source, R.id.uid_tv, "field 'uidTv'");
    target.uidTv = finder.castView(view, R.id.uid_tv, "field 'uidTv'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.tv_topic_content, "field 'tvTopicContent'");
    target.tvTopicContent = finder.castView(view, R.id.tv_topic_content, "field 'tvTopicContent'");
    view = finder.findRequiredView(source, R.id.tv_access_time, "field 'tvAccessTime'");
    target.tvAccessTime = finder.castView(view, R.id.tv_access_time, "field 'tvAccessTime'");
  }

  /**
   * Clears every field set in bind. The fragment's shown code never calls this for row holders.
   */
  @Override public void unbind(T target) {
    target.tvPostId = null;
    target.uidTv = null;
    target.contentTv = null;
    target.tvTopicContent = null;
    target.tvAccessTime = null;
  }
}
