/*
 * Fills four of the activity's view fields from its layout when ButterKnife binds it, and clears
 * them on unbind. Each view is found by id in source, cast to the field's declared type and
 * assigned in the order written. If a view is missing or of the wrong type, bind stops with an
 * exception at that line, leaving the fields before it set and the ones after it unset.
 */
package com.galvovex.product.newsdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the views of my_focus_detaile_activity to MyFocusDetaileActivity's fields; every id is
 * required.
 */
public class MyFocusDetaileActivity$$ViewBinder<T extends MyFocusDetaileActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.my_focus_detaile_listview, "field 'authorListview'");
        target.authorListview = (ListViewOfNews) finder.castView(view, R.id.my_focus_detaile_listview, "field 'authorListview'");
        view = finder.findRequiredView(source, R.id.myfocus_detaile_progress, "field 'myfocus_detaile_progress'");
        target.myfocus_detaile_progress = (MaterialProgressBar) finder.castView(view, R.id.myfocus_detaile_progress, "field 'myfocus_detaile_progress'");
        // tv_home_title is also bound in PoliticalSituationFragment, where it is kept as a plain
        // View; here it must be a TextView, so the cast fails if this layout puts another widget
        // under that id.
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'title_view_title'");
        target.title_view_title = (TextView) finder.castView(view, R.id.tv_home_title, "field 'title_view_title'");
        view = finder.findRequiredView(source, R.id.text_focus_detaile_noresult, "field 'text_focus_detaile_noresult'");
        target.text_focus_detaile_noresult = (TextView) finder.castView(view, R.id.text_focus_detaile_noresult, "field 'text_focus_detaile_noresult'");
    }

    @Override
    public void unbind(T target) {
        // unbind nulls exactly the four fields bind set; a field added to bind needs a matching
        // line here.
        target.authorListview = null;
        target.myfocus_detaile_progress = null;
        target.title_view_title = null;
        target.text_focus_detaile_noresult = null;
    }
}
