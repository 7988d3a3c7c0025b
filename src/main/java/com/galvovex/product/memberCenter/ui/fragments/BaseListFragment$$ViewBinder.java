/*
 * Fills a list fragment's four view fields from its layout: the news list, the progress bar, a
 * text view and the title bar. The title bar is kept as a plain View with no cast. unbind nulls
 * all four, so the fragment keeps none of these views once its layout is gone.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the views of news_column_list_fragment to BaseListFragment's fields; its subclasses that
 * bind nothing of their own use this binder. Every id is required.
 */
public class BaseListFragment$$ViewBinder<T extends BaseListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
        target.newsListFragment = (ListViewOfNews) finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
        view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
        target.proNewslist = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
        // Whatever view carries the myquiz_prepare_ll id must be a TextView, or castView fails.
        view = finder.findRequiredView(source, R.id.myquiz_prepare_ll, "field 'text'");
        target.text = (TextView) finder.castView(view, R.id.myquiz_prepare_ll, "field 'text'");
        view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'title_bar_layout'");
        // No castView here, because the field accepts any View type.
        target.title_bar_layout = view;
    }

    @Override
    public void unbind(T target) {
        target.newsListFragment = null;
        target.proNewslist = null;
        target.text = null;
        target.title_bar_layout = null;
    }
}
