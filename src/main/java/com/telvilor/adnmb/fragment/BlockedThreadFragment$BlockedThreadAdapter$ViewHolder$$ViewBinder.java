/*
 * ButterKnife binder for each blocked-thread row holder: bind finds eight views in the row layout
 * (forum name, uid, post id, title, name, content, thumbnail and block time) and stores them on
 * the holder's fields; unbind nulls the same eight.
 */
package com.telvilor.adnmb.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;

public class BlockedThreadFragment$BlockedThreadAdapter$ViewHolder$$ViewBinder<T extends BlockedThreadFragment.BlockedThreadAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required, so the row layout must contain all eight ids or binding fails
        // with the quoted field name.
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
        // The thumbnail is the one ImageView here; castView casts to the holder field's declared
        // type.
        view = finder.findRequiredView(source, R.id.img_thumbnail, "field 'imgThumbnail'");
        target.imgThumbnail = finder.castView(view, R.id.img_thumbnail, "field 'imgThumbnail'");
        view = finder.findRequiredView(source, R.id.tv_block_time, "field 'blockTimeTv'");
        target.blockTimeTv = finder.castView(view, R.id.tv_block_time, "field 'blockTimeTv'");
    }

    /**
     * Nulls each field so the holder drops its references to the row's views.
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
        target.blockTimeTv = null;
    }
}
