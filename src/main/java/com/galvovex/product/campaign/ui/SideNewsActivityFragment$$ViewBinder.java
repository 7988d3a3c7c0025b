/*
 * Fills SideNewsActivityFragment's list and progress fields from its view when ButterKnife binds
 * it, and clears them on unbind; a missing id or wrong view type throws with the field named.
 */
package com.galvovex.product.campaign.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the views of fragment_silde_news_acitivity to SideNewsActivityFragment's fields; every id
 * is required.
 */
public class SideNewsActivityFragment$$ViewBinder<T extends SideNewsActivityFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activitylist_fragment, "field 'dataView'");
        // The view with id activitylist_fragment must be a ListViewOfNews or a subclass, or
        // castView throws.
        target.dataView = (ListViewOfNews) finder.castView(view, R.id.activitylist_fragment, "field 'dataView'");
        view = finder.findRequiredView(source, R.id.pro_newslist, "field 'progressView'");
        target.progressView = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'progressView'");
    }

    @Override
    public void unbind(T target) {
        // Nulled so the fragment drops its views after unbind.
        target.dataView = null;
        target.progressView = null;
    }
}
