/*
 * View contract for discovery columns: show the column list, show search results, and signal that
 * loading has finished.
 */
package com.galvovex.product.discovery.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;

/**
 * 发现界面的栏目
 */

public interface DiscoveryColumnView extends BaseView {

    void showColumns(ArrayList<Column> columns);

    void showSearchResult(ArrayList<Column> columns);

    void onLoadFinished();


}
