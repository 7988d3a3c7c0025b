/*
 * Fills one grid cell's holder from its row view with the cell's image, its title and the
 * select_mode image. unbind clears all three.
 */
package com.galvovex.product.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds a row of home_service_grid_item to ViewHolder's fields; every id is required.
 */
public class HomeServiceFragment$MyGridViewAdapter$ViewHolder$$ViewBinder<T extends HomeServiceFragment.MyGridViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the row view, so each lookup searches only that cell. All three ids must exist in
     * every cell layout passed in.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.home_service_griditem_image, "field 'homeServiceGriditemImage'");
        target.homeServiceGriditemImage = (ImageView) finder.castView(view, R.id.home_service_griditem_image, "field 'homeServiceGriditemImage'");
        view = finder.findRequiredView(source, R.id.home_service_griditem_title, "field 'homeServiceGriditemTitle'");
        target.homeServiceGriditemTitle = (TextView) finder.castView(view, R.id.home_service_griditem_title, "field 'homeServiceGriditemTitle'");
        // select_mode is bound like the others, as an ImageView; a different view type there fails
        // at castView.
        view = finder.findRequiredView(source, R.id.select_mode, "field 'selectMode'");
        target.selectMode = (ImageView) finder.castView(view, R.id.select_mode, "field 'selectMode'");
    }

    @Override
    public void unbind(T target) {
        target.homeServiceGriditemImage = null;
        target.homeServiceGriditemTitle = null;
        target.selectMode = null;
    }
}
