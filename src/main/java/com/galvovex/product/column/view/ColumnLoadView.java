/*
 * View for column loading: shows a list of columns, shows further columns, or reports a load
 * error.
 */
package com.galvovex.product.column.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;

public interface ColumnLoadView extends BaseView {

  void showColumns(ArrayList<Column> columnItems);

  void showMoreColumns(ArrayList<Column> columnsMore);

  void showLoadError();
}
