/*
 * Fills a read-record row holder from the row view: the title, image, time and source views, each
 * found by id and cast to its field's type. unbind nulls the same four fields.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds a row of read_record_item to ViewHolder's fields; every id is required.
 */
public class MyReadRecordListFragment$ReadRecordAdapter$ViewHolder$$ViewBinder<T extends MyReadRecordListFragment.ReadRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.news_item_title, "field 'titleView'");
        target.titleView = (TextView) finder.castView(view, R.id.news_item_title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.news_item_image, "field 'image'");
        target.image = (ImageView) finder.castView(view, R.id.news_item_image, "field 'image'");
        view = finder.findRequiredView(source, R.id.publish_time, "field 'timeView'");
        target.timeView = (TextView) finder.castView(view, R.id.publish_time, "field 'timeView'");
        // The layout passed in must contain all four ids, or bind fails at the first one that is
        // missing.
        view = finder.findRequiredView(source, R.id.source, "field 'source'");
        target.source = (TextView) finder.castView(view, R.id.source, "field 'source'");
    }

    @Override
    public void unbind(T target) {
        target.titleView = null;
        target.image = null;
        target.timeView = null;
        target.source = null;
    }
}
