package com.galvovex.product.column.view;

import com.galvovex.product.bean.Column;

import java.util.HashMap;

public interface ItemClickListener {
  /**
   * Click on a column item, with an action string and the module's style map.
   */
  void onItemClick2(String clickAction, Column column, HashMap<String, String> moduleStyle);
}
