/*
 * Fills LiveNoticeAdapter.ViewHolder from one row view. bind stores the title, time and status
 * TextViews, and unbind clears those same three fields, so a field added to one method needs
 * adding to the other.
 */
package com.galvovex.product.home.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds a row of adapter_live_notice_item to ViewHolder's fields; every id is required.
 */
public class LiveNoticeAdapter$ViewHolder$$ViewBinder<T extends LiveNoticeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id fails here with a message naming the field, such as "field 'mTitle'",
        // rather than leaving a null for the adapter to hit later.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
        target.mTime = (TextView) finder.castView(view, R.id.time, "field 'mTime'");
        view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
        target.mStatus = (TextView) finder.castView(view, R.id.status, "field 'mStatus'");
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mTime = null;
        target.mStatus = null;
    }
}
