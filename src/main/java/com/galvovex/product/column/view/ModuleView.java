/*
 * View fed with module groups keyed by integer, a column list, and insert modules, each arriving
 * through its own method call.
 */
package com.galvovex.product.column.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

public interface ModuleView extends BaseView {

  void showModuleGroups(HashMap<Integer, ArrayList<HashMap<String, String>>> moduleGroups);

  void showColumnList(ArrayList<Column> columnList);

  void showInsertModules(ArrayList<InsertModuleBean> listModuleInsert);
}
