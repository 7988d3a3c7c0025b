/*
 * View contract for the discovery news list: replace or append items held as string maps, select a
 * page, toggle loading and footer, and show an article count with a loaded flag.
 */
package com.galvovex.product.discovery.view;

import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发现界面新闻列表显示
 */

public interface DiscoveryView extends BaseView {

    void showPage(int pageIndex);

    void showList(ArrayList<HashMap<String, String>> newsList);
    void showLoading(boolean b);

    void showFooter(boolean b, boolean b1);


    void appendList(ArrayList<HashMap<String, String>> moreList);

    void showArticleCount(boolean loaded, int articleCount);
}
