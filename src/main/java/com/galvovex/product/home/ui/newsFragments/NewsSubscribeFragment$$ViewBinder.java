/*
 * Connects NewsSubscribeFragment to its subscription-list layout. bind stores the list found under
 * subscribe_main_newslist and the progress bar, and unbind clears both.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the views of newssubscribcolumn to NewsSubscribeFragment's fields; every id is required.
 */
public class NewsSubscribeFragment$$ViewBinder<T extends NewsSubscribeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The list's id differs from the newslist_fragment id that the column fragments use, while
        // pro_newslist is shared. The cast requires a ListViewOfNews, so a plain ListView under
        // this id fails binding.
        view = finder.findRequiredView(source, R.id.subscribe_main_newslist, "field 'subscribeListFragment'");
        target.subscribeListFragment = (ListViewOfNews) finder.castView(view, R.id.subscribe_main_newslist, "field 'subscribeListFragment'");
        view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
        target.proNewslist = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    }

    @Override
    public void unbind(T target) {
        target.subscribeListFragment = null;
        target.proNewslist = null;
    }
}
