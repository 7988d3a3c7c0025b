/*
 * Connects NewsColumnListFragment to news_column_list_fragment with nine lookups: the list, the
 * progress bar, the root layout, the ThirdTabBarView and its background, the toolbar layout, the
 * title text, the title bar and the add button. bind stores each one found under source, in that
 * order, cast to its field's type, and unbind clears the same nine fields.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.view.ThirdTabBarView;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the views of news_column_list_fragment to NewsColumnListFragment's fields; every id is
 * required.
 */
public class NewsColumnListFragment$$ViewBinder<T extends NewsColumnListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
        target.newsListFragment = (ListViewOfNews) finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
        view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
        target.proNewslist = (MaterialProgressBar) finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
        // main_news, third_column_bg and home_toolbar_layout are cast to LinearLayout, so changing
        // any of them to another layout type breaks binding, with the field named in the message.
        view = finder.findRequiredView(source, R.id.main_news, "field 'layout'");
        target.layout = (LinearLayout) finder.castView(view, R.id.main_news, "field 'layout'");
        view = finder.findRequiredView(source, R.id.news_third_column, "field 'thirdColumnView'");
        target.thirdColumnView = (ThirdTabBarView) finder.castView(view, R.id.news_third_column, "field 'thirdColumnView'");
        view = finder.findRequiredView(source, R.id.third_column_bg, "field 'thirdColummBg'");
        target.thirdColummBg = (LinearLayout) finder.castView(view, R.id.third_column_bg, "field 'thirdColummBg'");
        view = finder.findRequiredView(source, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
        target.home_toolbar_layout = (LinearLayout) finder.castView(view, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'titleName'");
        target.titleName = (TextView) finder.castView(view, R.id.tv_home_title, "field 'titleName'");
        // titleBar is kept as a plain View, unlike the other containers, so its widget type in the
        // layout is not checked.
        view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'titleBar'");
        target.titleBar = view;
        view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
        target.addBtn = (FloatingActionButton) finder.castView(view, R.id.add_btn, "field 'addBtn'");
    }

    @Override
    public void unbind(T target) {
        // unbind clears the nine fields in the order bind set them; each field bound above needs
        // its line here too.
        target.newsListFragment = null;
        target.proNewslist = null;
        target.layout = null;
        target.thirdColumnView = null;
        target.thirdColummBg = null;
        target.home_toolbar_layout = null;
        target.titleName = null;
        target.titleBar = null;
        target.addBtn = null;
    }
}
