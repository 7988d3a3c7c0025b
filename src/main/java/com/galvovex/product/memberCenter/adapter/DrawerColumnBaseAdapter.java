package com.galvovex.product.memberCenter.adapter;

import android.content.Context;

import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.adapter.ColumnItemAdapter;

import java.util.List;

/**
 * Base of the left drawer's entry lists: column rows with their icons and red dots.
 */
public abstract class DrawerColumnBaseAdapter extends ColumnItemAdapter {

    public DrawerColumnBaseAdapter(Context context, List<Column> columns) {
        super(context, columns, true);
    }
}
