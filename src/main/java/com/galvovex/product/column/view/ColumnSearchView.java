/*
 * View that receives the list of columns matching a search.
 */
package com.galvovex.product.column.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;

public interface ColumnSearchView extends BaseView {

  void showSearchResults(ArrayList<Column> columns);
}
