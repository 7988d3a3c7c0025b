/*
 * View contract for a paged comment list. It splits the work into page state (hasNext and offset),
 * refresh and load-more state, and two separate calls that deliver items.
 */
package com.galvovex.product.memberCenter.view;

import com.galvovex.product.memberCenter.beans.MyComment;
import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;

/**
 * Entries are MyComment.ListEntity items, passed as ArrayList.
 */
public interface CommentListView extends BaseView {
    void showPageState(boolean hasNext, int offset);

    void showRefreshState(boolean isRefresh, boolean isLoadMore);

    void showComments(ArrayList<MyComment.ListEntity> datas);

  void  appendComments(ArrayList<MyComment.ListEntity> data);
}
