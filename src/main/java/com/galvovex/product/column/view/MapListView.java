package com.galvovex.product.column.view;

import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View for a list of string maps plus the like state and upvote count.
 */
public interface MapListView extends BaseView {

  void showItems(ArrayList<HashMap<String, String>> itemList);

  void onStatusChanged(boolean hasLiked, int upCount);
}
