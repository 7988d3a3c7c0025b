/*
 * View that shows news columns for a given position and, separately, a list of question columns.
 */
package com.galvovex.product.column.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;

public interface ColumnGroupView extends BaseView {

  void showColumnsAt(int position, ArrayList<Column> newsColumns);

  void showQuestionColumns(ArrayList<Column> columns);
}
