/*
 * Binds NewsSpecialActivity's views with ButterKnife. bind looks up the list, the progress bar and
 * the back button as required views, casts each into its target field, and routes back-button
 * clicks to target.onClick. unbind nulls those same three fields.
 */
package com.galvovex.product.newsdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class NewsSpecialActivity$$ViewBinder<T extends NewsSpecialActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_special_activity, "field 'lvSpecialActivity'");
        target.lvSpecialActivity = finder.castView(view, R.id.lv_special_activity, "field 'lvSpecialActivity'");
        view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        // The description names both the field and the onClick method, so an error from a missing
        // view points at both.
        view = finder.findRequiredView(source, R.id.img_special_back, "field 'imgSpecialBack' and method 'onClick'");
        target.imgSpecialBack = finder.castView(view, R.id.img_special_back, "field 'imgSpecialBack'");
        // DebouncingOnClickListener filters rapid repeated clicks before doClick forwards them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the bound views after unbinding.
        target.lvSpecialActivity = null;
        target.contentInitProgressbar = null;
        target.imgSpecialBack = null;
    }
}
