/*
 * ButterKnife binder for BlockedThreadFragment: bind looks up the list and empty-state views by id
 * in the inflated layout and assigns them to the fragment's package-private fields.
 */
package com.telvilor.adnmb.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilor.adnmb.R;

public class BlockedThreadFragment$$ViewBinder<T extends BlockedThreadFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv, "field 'lv'");
        view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    }

    /**
     * Reached through ButterKnife.unbind in onDestroyView; clears both references so the fragment
     * stops holding the old views.
     */
    @Override
    public void unbind(T target) {
        target.lv = null;
        target.emptyView = null;
    }
}
