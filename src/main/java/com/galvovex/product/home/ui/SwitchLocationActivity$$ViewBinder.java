/*
 * Wires the activity's layout into its fields. bind looks up each view by resource id, checks its
 * type and stores it on the target, and routes clicks on the submit view to the target's OnClick
 * method. unbind clears the same six fields. findRequiredView fails with an error when a view is
 * missing, and the description string names the field in that error.
 */
package com.galvovex.product.home.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.view.NfProgressBar;

public class SwitchLocationActivity$$ViewBinder<T extends com.galvovex.product.home.ui.SwitchLocationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.okSubmit = (View) finder.findRequiredView(source, R.id.img_right_submit, "field 'okSubmit' and method 'OnClick'");
        ((View)target.okSubmit).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.progressBar = (NfProgressBar) finder.castView((View)finder.findRequiredView(source, R.id.switchloc_progressbar, "field 'progressBar'"), R.id.switchloc_progressbar, "field 'progressBar'");
        target.listViewLeft = (ListView) finder.castView((View)finder.findRequiredView(source, R.id.switchloc_newslist1, "field 'listViewLeft'"), R.id.switchloc_newslist1, "field 'listViewLeft'");
        target.listViewRight = (ListView) finder.castView((View)finder.findRequiredView(source, R.id.switchloc_newslist2, "field 'listViewRight'"), R.id.switchloc_newslist2, "field 'listViewRight'");
        target.rightProgressBar = (NfProgressBar) finder.castView((View)finder.findRequiredView(source, R.id.switchloc_right_progressbar, "field 'rightProgressBar'"), R.id.switchloc_right_progressbar, "field 'rightProgressBar'");
        target.showData = (LinearLayout) finder.castView((View)finder.findRequiredView(source, R.id.switchloc_showdata, "field 'showData'"), R.id.switchloc_showdata, "field 'showData'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each bound field drops the references to the views, so bind must run again
        // before any of these fields are used.
        target.okSubmit = null;
        target.progressBar = null;
        target.listViewLeft = null;
        target.listViewRight = null;
        target.rightProgressBar = null;
        target.showData = null;
    }
}
