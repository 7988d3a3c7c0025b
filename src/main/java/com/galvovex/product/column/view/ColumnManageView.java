/*
 * View that receives subscribed and available columns in separate calls and can be cleared.
 */
package com.galvovex.product.column.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;

public interface ColumnManageView extends BaseView {

  void showSubscribed(ArrayList<Column> columns);

  void showAvailable(ArrayList<Column> columns);

  void clearAll();
}
