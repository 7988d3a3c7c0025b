/*
 * Finds three views in source by id, casts each to its field's type and stores it on the target.
 * unbind clears the same three fields, so the target stops holding the views.
 */
package com.galvovex.product.home.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds the views of member_center_activity_fullscreen to ColumnFragmentActivity's fields; every id
 * is required.
 */
public class ColumnFragmentActivity$$ViewBinder<T extends ColumnFragmentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
        target.tvHomeTitle = (TextView) finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
        view = finder.findRequiredView(source, R.id.title_submit, "field 'rightBtn'");
        target.rightBtn = (TextView) finder.castView(view, R.id.title_submit, "field 'rightBtn'");
        // title_bar_layout is stored as a plain View with no cast, so any view class under that id
        // fits.
        view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'title_bar_layout'");
        target.title_bar_layout = view;
    }

    @Override
    public void unbind(T target) {
        target.tvHomeTitle = null;
        target.rightBtn = null;
        target.title_bar_layout = null;
    }
}
