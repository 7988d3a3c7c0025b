/*
 * Stores the news list and the loading progress bar of home_service_newlist_activity on the
 * activity, and clears both in unbind.
 */
package com.galvovex.product.home.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the views of home_service_newlist_activity to HomeServiceNewsListActivity's fields; every
 * id is required.
 */
public class HomeServiceNewsListActivity$$ViewBinder<T extends HomeServiceNewsListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The list must be the custom ListViewOfNews class; a plain ListView under this id fails
        // in castView with the quoted field name.
        view = finder.findRequiredView(source, R.id.lv_home_service_newlist, "field 'lvHomeServiceNewlist'");
        target.lvHomeServiceNewlist = (ListViewOfNews) finder.castView(view, R.id.lv_home_service_newlist, "field 'lvHomeServiceNewlist'");
        view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        target.contentInitProgressbar = (MaterialProgressBar) finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    }

    /**
     * Both fields stay null after this until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.lvHomeServiceNewlist = null;
        target.contentInitProgressbar = null;
    }
}
