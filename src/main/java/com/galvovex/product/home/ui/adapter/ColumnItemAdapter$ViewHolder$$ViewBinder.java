/*
 * Fills a ColumnItemAdapter.ViewHolder from an inflated row. bind looks up each id under source
 * and stores the view in its field, and unbind clears the same four fields so the holder keeps no
 * views once it runs.
 */
package com.galvovex.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.ShSwitchView;

/**
 * Binds a bottom-tab or member-column row. The red dot and the night-mode switch are optional
 * (the adapter checks them for null); the icon and the name are required.
 */
public class ColumnItemAdapter$ViewHolder$$ViewBinder<T extends ColumnItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left_my_comment_icon, "field 'leftMyCommentIcon'");
        target.leftMyCommentIcon = (ImageView) finder.castView(view, R.id.left_my_comment_icon, "field 'leftMyCommentIcon'");
        // Optional lookup: a row without the red dot yields null here instead of an exception, and
        // redDoc is left null.
        view = finder.findOptionalView(source, R.id.left_item_reddoc, null);
        target.redDoc = view;
        view = finder.findRequiredView(source, R.id.left_item, "field 'leftItem'");
        target.leftItem = (TextView) finder.castView(view, R.id.left_item, "field 'leftItem'");
        // castView passes a missing switch through as null, but any view found under wiperswitch
        // must be a ShSwitchView or binding fails.
        view = finder.findOptionalView(source, R.id.wiperswitch, null);
        target.switchView = (ShSwitchView) finder.castView(view, R.id.wiperswitch, "field 'switchView'");
    }

    @Override
    public void unbind(T target) {
        target.leftMyCommentIcon = null;
        target.redDoc = null;
        target.leftItem = null;
        target.switchView = null;
    }
}
