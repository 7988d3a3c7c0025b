/*
 * View contract for showing the columns found by a search.
 */
package com.galvovex.product.discovery.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;

public interface ColumnSearchView extends BaseView {

    void showSearchColumns(ArrayList<Column> columns);

}
