/*
 * The view type that ArticleListPresenter and SubscribedListPresenter are built with. Items arrive
 * as raw, untyped Lists.
 */
package com.galvovex.product.memberCenter.view;

import com.galvovex.product.startup.view.base.BaseView;

import java.util.List;

public interface PagedListView extends BaseView {

    void showItems(List items);

  void  appendItems(List items);

    void onLoadFinished();
}
