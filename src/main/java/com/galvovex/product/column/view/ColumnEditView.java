/*
 * View callbacks for column editing: show the selected and unselected columns, and swap a column
 * given the list, an original position and the two columns involved.
 */
package com.galvovex.product.column.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;

public interface ColumnEditView extends BaseView {

  void showSelectedColumns(ArrayList<Column> selectedColumns);

  void showUnselectedColumns(ArrayList<Column> unselectedColumns);

  void swapColumns(ArrayList<Column> columns, int originalPosition, Column originalColumn,
      Column afterColumn);
}
