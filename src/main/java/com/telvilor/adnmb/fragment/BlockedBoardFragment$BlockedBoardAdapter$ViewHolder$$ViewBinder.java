/*
 * ButterKnife binder for each blocked-board row holder: it finds the name and block-time text
 * views in one row layout and stores them on the holder, and unbind nulls both.
 */
package com.telvilor.adnmb.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;

public class BlockedBoardFragment$BlockedBoardAdapter$ViewHolder$$ViewBinder<T extends BlockedBoardFragment.BlockedBoardAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both ids are required; a row layout missing either makes binding fail with the quoted
        // field name.
        view = finder.findRequiredView(source, R.id.tv_forum_name, "field 'tvForumName'");
        target.tvForumName = finder.castView(view, R.id.tv_forum_name, "field 'tvForumName'");
        view = finder.findRequiredView(source, R.id.tv_block_time, "field 'blockTimeTv'");
        target.blockTimeTv = finder.castView(view, R.id.tv_block_time, "field 'blockTimeTv'");
    }

    @Override
    public void unbind(T target) {
        target.tvForumName = null;
        target.blockTimeTv = null;
    }
}
