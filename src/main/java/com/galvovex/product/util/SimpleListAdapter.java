package com.galvovex.product.util;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter over a list of rows: one row per item (none while the list is null), the item and
 * its position as id. Subclasses draw the rows.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

    protected List<T> items;

    protected SimpleListAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
