/*
 * Fills RecommendColumnAdapter.ColumnViewHolder from one row. bind finds seven views under source:
 * the image, the title, the rssCount text, the row layout, the state icon, the button area and the
 * progress bar. unbind nulls exactly those seven. The lookups run in a fixed order and stop at the
 * first missing id, so a row must carry all of them.
 */
package com.galvovex.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds a row of recommend_column_item to ColumnViewHolder's fields; every id is required.
 */
public class RecommendColumnAdapter$ColumnViewHolder$$ViewBinder<T extends RecommendColumnAdapter.ColumnViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The id is spelled column_iamge and must match the layout's id exactly; renaming it in
        // one place means renaming it in the other.
        view = finder.findRequiredView(source, R.id.column_iamge, "field 'columnImage'");
        target.columnImage = (ImageView) finder.castView(view, R.id.column_iamge, "field 'columnImage'");
        view = finder.findRequiredView(source, R.id.column_title, "field 'columnName'");
        target.columnName = (TextView) finder.castView(view, R.id.column_title, "field 'columnName'");
        view = finder.findRequiredView(source, R.id.rssCount, "field 'rssCount'");
        target.rssCount = (TextView) finder.castView(view, R.id.rssCount, "field 'rssCount'");
        // layout, recommend_button_layout and progressBar are stored as plain Views with no cast,
        // so their widget types in the layout can change without breaking binding.
        view = finder.findRequiredView(source, R.id.column_layout, "field 'layout'");
        target.layout = view;
        view = finder.findRequiredView(source, R.id.img_state, "field 'img_state'");
        target.img_state = (ImageView) finder.castView(view, R.id.img_state, "field 'img_state'");
        view = finder.findRequiredView(source, R.id.recommend_button_layout, "field 'recommend_button_layout'");
        target.recommend_button_layout = view;
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        target.progressBar = view;
    }

    @Override
    public void unbind(T target) {
        target.columnImage = null;
        target.columnName = null;
        target.rssCount = null;
        target.layout = null;
        target.img_state = null;
        target.recommend_button_layout = null;
        target.progressBar = null;
    }
}
