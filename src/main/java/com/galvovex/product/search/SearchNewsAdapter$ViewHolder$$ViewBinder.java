/*
 * Fills an adapter ViewHolder's image, title and time views from one search result row, and nulls
 * them in unbind. Each id is found with findRequiredView and then cast to the field's type. A
 * missing id or a wrong view type fails with the quoted field name.
 */
package com.galvovex.product.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds a row of search_listview_item to ViewHolder's fields; every id is required.
 */
public class SearchNewsAdapter$ViewHolder$$ViewBinder<T extends SearchNewsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.news_item_image, "field 'imageView'");
        target.imageView = (ImageView) finder.castView(view, R.id.news_item_image, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.news_item_title, "field 'newsItemTitle'");
        target.newsItemTitle = (TextView) finder.castView(view, R.id.news_item_title, "field 'newsItemTitle'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the three fields lets the row's views go while the holder object lives on.
        target.imageView = null;
        target.newsItemTitle = null;
        target.time = null;
    }
}
