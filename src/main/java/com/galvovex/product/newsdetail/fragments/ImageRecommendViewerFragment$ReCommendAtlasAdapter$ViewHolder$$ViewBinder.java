/*
 * Binds one recommendation grid cell's holder to its ImageView and title TextView, each found by
 * id in source and cast to its field's type. unbind clears both fields.
 */
package com.galvovex.product.newsdetail.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds a row of recommendatlas_grid_item to ViewHolder's fields; every id is required.
 */
public class ImageRecommendViewerFragment$ReCommendAtlasAdapter$ViewHolder$$ViewBinder<T extends ImageRecommendViewerFragment.ReCommendAtlasAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both ids are required: a cell layout without either one makes bind throw, with the field
        // name in the message.
        view = finder.findRequiredView(source, R.id.recommendatlas_grid_item_image, "field 'imageView'");
        target.imageView = (ImageView) finder.castView(view, R.id.recommendatlas_grid_item_image, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.recommendatlas_grid_item_title, "field 'titleView'");
        target.titleView = (TextView) finder.castView(view, R.id.recommendatlas_grid_item_title, "field 'titleView'");
    }

    @Override
    public void unbind(T target) {
        // Both fields are nulled together, so the holder keeps no views of a discarded cell.
        target.imageView = null;
        target.titleView = null;
    }
}
