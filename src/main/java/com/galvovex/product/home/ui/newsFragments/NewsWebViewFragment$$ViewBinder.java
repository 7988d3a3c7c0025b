/*
 * Connects NewsWebViewFragment to its layout. bind stores the progress bar and the FrameLayout
 * under fl_news_webview, and unbind clears both.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.galvovex.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the views of news_webview_fragment to NewsWebViewFragment's fields; every id is required.
 */
public class NewsWebViewFragment$$ViewBinder<T extends NewsWebViewFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
        target.proNewslist = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
        // Only the FrameLayout container is bound, not any view inside it; a view of another type
        // under this id fails the cast.
        view = finder.findRequiredView(source, R.id.fl_news_webview, "field 'flNewsWebview'");
        target.flNewsWebview = (FrameLayout) finder.castView(view, R.id.fl_news_webview, "field 'flNewsWebview'");
    }

    @Override
    public void unbind(T target) {
        target.proNewslist = null;
        target.flNewsWebview = null;
    }
}
