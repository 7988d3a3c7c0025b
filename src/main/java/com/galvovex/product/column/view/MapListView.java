package com.galvovex.product.column.view;

import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View for a list of string maps plus whether more pages follow and the last item's fileId as the paging cursor.
 */
public interface MapListView extends BaseView {

  void showItems(ArrayList<HashMap<String, String>> itemList);

  void onStatusChanged(boolean hasMore, int lastFileId);
}
