/*
 * View that shows a list of strings and, separately, a result message.
 */
package com.galvovex.product.column.view;

import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;

public interface StringListView extends BaseView {

  void showStringList(ArrayList<String> stringList);

  void showResultMessage(String message);
}
