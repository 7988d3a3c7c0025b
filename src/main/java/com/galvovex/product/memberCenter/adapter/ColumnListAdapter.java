package com.galvovex.product.memberCenter.adapter;

import android.content.Context;

import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.adapter.ColumnItemAdapter;

import java.util.List;

/**
 * Entry rows of the member centre. They behave like the home column rows: name, red dot while the
 * column has news (RedDotUtils), and the night-mode switch row for style 315; showIcon decides
 * whether the column icons show.
 */
public class ColumnListAdapter extends ColumnItemAdapter {

    public ColumnListAdapter(Context context, List<Column> columns, boolean showIcon) {
        super(context, columns, showIcon);
    }
}
