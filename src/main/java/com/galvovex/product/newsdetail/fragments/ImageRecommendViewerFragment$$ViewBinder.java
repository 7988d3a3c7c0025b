/*
 * Stores the fragment's recommendation GridView, looked up by id and cast to GridView, when
 * ButterKnife binds it, and clears it on unbind.
 */
package com.galvovex.product.newsdetail.fragments;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds the views of imagerecommendfragment to ImageRecommendViewerFragment's fields; every id is
 * required.
 */
public class ImageRecommendViewerFragment$$ViewBinder<T extends ImageRecommendViewerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imagerecomend_gridview, "field 'recommendGridView'");
        target.recommendGridView = (GridView) finder.castView(view, R.id.imagerecomend_gridview, "field 'recommendGridView'");
    }

    @Override
    public void unbind(T target) {
        // The only field bind sets is cleared here.
        target.recommendGridView = null;
    }
}
