/*
 * Binds the fragment's news list, progress bar, top-right button and title by id, and clears them
 * on unbind. A missing id, or a view of the wrong type, makes bind throw at that field.
 */
package com.galvovex.product.politicalSituation.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the views of politicalsituation to PoliticalSituationFragment's fields; every id is
 * required.
 */
public class PoliticalSituationFragment$$ViewBinder<T extends PoliticalSituationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.polits_newslist, "field 'listView'");
        target.listView = (ListViewOfNews) finder.castView(view, R.id.polits_newslist, "field 'listView'");
        view = finder.findRequiredView(source, R.id.polits_progress, "field 'progressView'");
        target.progressView = (MaterialProgressBar) finder.castView(view, R.id.polits_progress, "field 'progressView'");
        // home_top_right is cast to ImageView, so that view must be an ImageView or a subclass of
        // it.
        view = finder.findRequiredView(source, R.id.home_top_right, "field 'homeTopRightBtn'");
        target.homeTopRightBtn = (ImageView) finder.castView(view, R.id.home_top_right, "field 'homeTopRightBtn'");
        // tv_home_title is kept here as a plain View with no cast, while MyFocusDetaileActivity's
        // binder casts the same id to TextView.
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvTitle'");
        target.tvTitle = view;
    }

    @Override
    public void unbind(T target) {
        // All four fields are nulled, matching what bind set.
        target.listView = null;
        target.progressView = null;
        target.homeTopRightBtn = null;
        target.tvTitle = null;
    }
}
