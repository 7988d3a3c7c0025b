/*
 * Paged list view: shows or appends a list, sets loading flags including a bottom flag, and
 * records the current page.
 */
package com.galvovex.product.column.view;

import com.galvovex.product.startup.view.base.BaseView;

import java.util.List;

public interface ListDataView extends BaseView {

  void showList(List list);

  void appendList(List list);

  void setLoading(boolean loading);

  void setLoadingState(boolean isLoading, boolean isBottom);

  void setCurrentPage(int currentPage);
}
