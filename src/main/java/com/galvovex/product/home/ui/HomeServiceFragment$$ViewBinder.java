/*
 * In bind, stores five views of home_service_fragment on HomeServiceFragment, each cast to its
 * field's type. unbind nulls the same five fields.
 */
package com.galvovex.product.home.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the views of home_service_fragment to HomeServiceFragment's fields; every id is required.
 */
public class HomeServiceFragment$$ViewBinder<T extends HomeServiceFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_home_service, "field 'layout_home_service'");
        target.layout_home_service = (LinearLayout) finder.castView(view, R.id.layout_home_service, "field 'layout_home_service'");
        // tv_home_title is also bound by other screens' binders; here it becomes titleView.
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'titleView'");
        target.titleView = (TextView) finder.castView(view, R.id.tv_home_title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.service_layout, "field 'serviceLayout'");
        target.serviceLayout = (LinearLayout) finder.castView(view, R.id.service_layout, "field 'serviceLayout'");
        // Despite its id, img_right_submit must be a TextView, because castView checks the view
        // against the field's TextView type.
        view = finder.findRequiredView(source, R.id.img_right_submit, "field 'edit'");
        target.edit = (TextView) finder.castView(view, R.id.img_right_submit, "field 'edit'");
        // This view must be the MaterialProgressBar library class, not a platform ProgressBar, or
        // the cast fails.
        view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        target.contentInitProgressbar = (MaterialProgressBar) finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    }

    /**
     * After this call the five fields are null, so any use of them between unbind and the next
     * bind sees null.
     */
    @Override
    public void unbind(T target) {
        target.layout_home_service = null;
        target.titleView = null;
        target.serviceLayout = null;
        target.edit = null;
        target.contentInitProgressbar = null;
    }
}
