/*
 * Binds the offline fragment's list, progress bar, toast text and tip layout by id, casting each
 * to its field's type, and nulls all four in unbind.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds the views of offline_download_fragment to OfflineDownloadFragment's fields; every id is
 * required.
 */
public class OfflineDownloadFragment$$ViewBinder<T extends OfflineDownloadFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.offline_list, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.offline_list, "field 'listView'");
        view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'progressBar'");
        target.progressBar = (MaterialProgressBar) finder.castView(view, R.id.content_init_progressbar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.download_toast, "field 'downToast'");
        // download_toast is an ordinary TextView in the layout, not an Android Toast.
        target.downToast = (TextView) finder.castView(view, R.id.download_toast, "field 'downToast'");
        view = finder.findRequiredView(source, R.id.tip_layout, "field 'tipLayout'");
        // castView requires the view under tip_layout to be a LinearLayout.
        target.tipLayout = (LinearLayout) finder.castView(view, R.id.tip_layout, "field 'tipLayout'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.progressBar = null;
        target.downToast = null;
        target.tipLayout = null;
    }
}
