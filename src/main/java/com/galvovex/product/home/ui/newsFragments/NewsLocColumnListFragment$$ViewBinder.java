/*
 * Connects NewsLocColumnListFragment to news_column_list_fragment using only the list and the
 * progress bar, leaving the layout's other views unbound. unbind clears the two fields again.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the views of news_column_list_fragment to NewsLocColumnListFragment's fields; every id is
 * required.
 */
public class NewsLocColumnListFragment$$ViewBinder<T extends NewsLocColumnListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws if the id is absent or the cast fails, naming the field, so a layout
        // that lacks either view fails as soon as bind runs.
        view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
        target.newsListFragment = (ListViewOfNews) finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
        view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
        target.proNewslist = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    }

    @Override
    public void unbind(T target) {
        target.newsListFragment = null;
        target.proNewslist = null;
    }
}
