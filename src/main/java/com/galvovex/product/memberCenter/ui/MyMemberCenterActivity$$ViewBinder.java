/*
 * Finds the title view in source and puts it in the activity's tvHomeTitle; unbind clears the
 * field. findRequiredView fails when the id is absent instead of leaving the field null.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds the views of member_center_activity_fullscreen to MyMemberCenterActivity's fields; every id
 * is required.
 */
public class MyMemberCenterActivity$$ViewBinder<T extends MyMemberCenterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
        target.tvHomeTitle = (TextView) finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
    }

    @Override
    public void unbind(T target) {
        // Drops the reference, so the view can be freed together with its layout.
        target.tvHomeTitle = null;
    }
}
