/*
 * In bind, attaches the special page's back and share icons, its title, its progress bar and its
 * news list to XHSpecialActivity. unbind nulls all five.
 */
package com.galvovex.product.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the views of xh_special_activity to XHSpecialActivity's fields; every id is required.
 */
public class XHSpecialActivity$$ViewBinder<T extends XHSpecialActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The back, title and share views use special_ ids, not the tv_home_title id that other
        // binders here use.
        view = finder.findRequiredView(source, R.id.special_back, "field 'back'");
        target.back = (ImageView) finder.castView(view, R.id.special_back, "field 'back'");
        view = finder.findRequiredView(source, R.id.special_title, "field 'titleView'");
        target.titleView = (TextView) finder.castView(view, R.id.special_title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.special_share, "field 'share'");
        target.share = (ImageView) finder.castView(view, R.id.special_share, "field 'share'");
        // Other binders store content_init_progressbar as contentInitProgressbar; here it is
        // stored as progress, and it must be a MaterialProgressBar.
        view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'progress'");
        target.progress = (MaterialProgressBar) finder.castView(view, R.id.content_init_progressbar, "field 'progress'");
        // The list must be a ListViewOfNews; any other type fails in castView.
        view = finder.findRequiredView(source, R.id.special_activity_lv, "field 'listView'");
        target.listView = (ListViewOfNews) finder.castView(view, R.id.special_activity_lv, "field 'listView'");
    }

    /**
     * Clearing the fields lets the activity drop its view references; they stay null until bind
     * runs again.
     */
    @Override
    public void unbind(T target) {
        target.back = null;
        target.titleView = null;
        target.share = null;
        target.progress = null;
        target.listView = null;
    }
}
