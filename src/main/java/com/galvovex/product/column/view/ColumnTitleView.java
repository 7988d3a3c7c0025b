/*
 * Receives a title string and a list of column items to display.
 */
package com.galvovex.product.column.view;

import com.galvovex.product.bean.Column;

import java.util.ArrayList;

public interface ColumnTitleView {
  void showTitle(String title);

  void showColumnItems(ArrayList<Column> columnArray);
}
