/*
 * View contract for discovery topics: receives a topic map whose integer keys each hold a list of
 * string maps, plus a list of hot columns.
 */
package com.galvovex.product.discovery.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发现界面的话题
 */

public interface DiscoveryTopicView extends BaseView {

    void showTopicMap(HashMap<Integer, ArrayList<HashMap<String, String>>> topicMap);

    void showHotColumns(ArrayList<Column> hotColumns);
}
