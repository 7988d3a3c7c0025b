package com.galvovex.product.column.view;

import com.galvovex.product.bean.Column;

import java.util.HashMap;

public interface ItemClickListener {
  /**
   * Result of a subscribe ("Add") or unsubscribe ("Cancle") request for column, with the reply parsed into a map.
   */
  void onSubscribeResult(String action, Column column, HashMap<String, String> result);
}
