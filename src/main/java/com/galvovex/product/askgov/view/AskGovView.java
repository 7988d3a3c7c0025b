/*
 * Declares the list-screen calls that AskGovPresenter makes: replacing or appending items, showing
 * the loading state, setting the has-more flag and storing the last file id for paging.
 */
package com.galvovex.product.askgov.view;

import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.startup.view.base.BaseView;

import java.util.ArrayList;

public interface AskGovView extends BaseView {

    void setLastFileId(int fileId);

    void appendItems(ArrayList<AskGovBean> list);

    void setHasMore(boolean hasMore);

    void showLoadingState(boolean isRefresh, boolean isLoadMore);

    void showItems(ArrayList<AskGovBean> items);
}
