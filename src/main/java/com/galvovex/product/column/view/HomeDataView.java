package com.galvovex.product.column.view;

import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home view fed with top items, left and right lists, modules with inserted modules, has-more and
 * loading flags and the last doc id.
 */
public interface HomeDataView extends BaseView {

  void showTopItems(ArrayList<HashMap<String, String>> listTopVp);

  void showDualLists(ArrayList<HashMap<String, String>> dualLeft,
      ArrayList<HashMap<String, String>> dualRight);

  void showModules(ArrayList<HashMap<String, String>> allList,
      ArrayList<HashMap<String, String>> listContent, List<InsertModuleBean> insertModules);

  void setBusy(boolean hasMore);

  void setBusyState(boolean refreshing, boolean loadingMore);

  void showCount(int lastDocId);
}
