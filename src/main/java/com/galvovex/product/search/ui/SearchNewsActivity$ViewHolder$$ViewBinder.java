/*
 * Fills the activity ViewHolder of one search-history row with its text and its delete icon, and
 * nulls both in unbind.
 */
package com.galvovex.product.search.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds a row of search_history_item to ViewHolder's fields; every id is required.
 */
public class SearchNewsActivity$ViewHolder$$ViewBinder<T extends SearchNewsActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id or a view of another type fails here and names the quoted field, rather
        // than leaving the field null.
        view = finder.findRequiredView(source, R.id.search_history_tv, "field 'searchHistoryTv'");
        target.searchHistoryTv = (TextView) finder.castView(view, R.id.search_history_tv, "field 'searchHistoryTv'");
        view = finder.findRequiredView(source, R.id.del_search_history_item, "field 'delItem'");
        target.delItem = (ImageView) finder.castView(view, R.id.del_search_history_item, "field 'delItem'");
    }

    @Override
    public void unbind(T target) {
        target.searchHistoryTv = null;
        target.delItem = null;
    }
}
