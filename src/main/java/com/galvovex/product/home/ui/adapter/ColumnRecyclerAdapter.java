package com.galvovex.product.home.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.galvovex.product.bean.Column;

/**
 * Adapter typed on MyViewHolder; its only member, addColumn, takes a single Column.
 */
public class ColumnRecyclerAdapter  extends RecyclerView.Adapter<MyViewHolder> {

    public void addColumn(Column column) {
        throw null;
    }
}
