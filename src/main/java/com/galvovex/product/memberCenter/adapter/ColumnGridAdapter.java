package com.galvovex.product.memberCenter.adapter;

import android.content.Context;

import com.galvovex.product.bean.Column;

import java.util.List;

/**
 * Member-centre entries laid out as a grid of cells, each with the column's icon.
 */
public class ColumnGridAdapter extends ColumnListAdapter {

    public ColumnGridAdapter(Context context, List<Column> columns) {
        super(context, columns, true);
    }
}
