/*
 * Looks up the list and title views by id in source, casts them into the activity's listView and
 * tvHomeTitle, and unbind sets both back to null. The quoted field names are used only in the
 * error raised when a view is missing or has the wrong type.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds the views of offline_download_more_acitivty to OfflineDownloadMoreActivity's fields; every
 * id is required.
 */
public class OfflineDownloadMoreActivity$$ViewBinder<T extends OfflineDownloadMoreActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.offline_more_list, "field 'listView'");
        // castView fails if the view found under offline_more_list is not a ListView.
        target.listView = (ListView) finder.castView(view, R.id.offline_more_list, "field 'listView'");
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
        target.tvHomeTitle = (TextView) finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.tvHomeTitle = null;
    }
}
