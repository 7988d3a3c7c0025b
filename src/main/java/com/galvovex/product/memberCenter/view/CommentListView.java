package com.galvovex.product.memberCenter.view;

import com.galvovex.product.memberCenter.beans.MyComment;
import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;

/**
 * Entries are MyComment.ListEntity items, passed as ArrayList. Both state calls carry isLoadNew.
 */
public interface CommentListView extends BaseView {
    void showPageState(boolean isLoadNew, int count);

    void showRefreshState(boolean isLoadNew, boolean isRefreshing);

    void showComments(ArrayList<MyComment.ListEntity> datas);

  void  appendComments(ArrayList<MyComment.ListEntity> data);
}
