/*
 * Drives paging of the question list for one group: it builds the qaList URL, passes it to
 * NewsListApi and sends the parsed results to AskGovView. The loadMore flag, set before each
 * request, decides whether a batch replaces the list or is appended to it. The pageIndex field is
 * advanced by loadNextPage and rolled back when a load-more fails. Each non-empty batch reports
 * its last file id to the view so the next page request can carry it.
 */
package com.galvovex.product.askgov.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.api.AskGovApi;
import com.galvovex.product.api.NewsListApi;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.askgov.view.AskGovView;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;

public class AskGovPresenter implements BasePresenter {

    private int pageIndex = 0;
    private boolean loadMore;
    private AskGovView view;
    private ReaderApplication app;
    private int groupId;

    public AskGovPresenter(Context context, AskGovView view, ReaderApplication app,  int groupID) {
        this.view = view;
        this.app = app;
        this.groupId = groupID;
    }

    @Override
    public void start() {
        view.hideLoading();
        // The first load always starts at page 0 with file id 0, using the group given to the
        // constructor.
        loadPage(0, groupId, 0 );
    }


    /**
     * The new group goes only to this request; the groupId field that start uses stays unchanged.
     */
    public void reloadGroup(int groupId) {
        loadMore = false;
        this.pageIndex = 0;
        loadPage(0, groupId, 0);
    }

    public void loadPage(final int pageIndex, final int groupID,final int fileID) {

        ApiCallback callback = new ApiCallback() {

            @Override
            public void onStart() {
                // Passes isRefresh = !loadMore, so exactly one of the two flags is true.
                view.showLoadingState(!loadMore, loadMore);
            }

            @Override
            public void onSuccess(Object result) {
                ArrayList<AskGovBean> list = null;
                if (result != null) {
                    list = JsonUtils.parseAskGovList((String) result);
                    if (null != list && list.size() > 0) {
                        // The last item's id becomes the lastFileId that the next page request
                        // sends.
                        int tempFileId = list.get(list.size()-1).getFileId();
                        view.setLastFileId(tempFileId);
                        if (!loadMore) {
                            view.showItems(list);
                        } else {
                            view.appendItems(list);
                        }
                    }
                }
                // Runs even when parsing yields null, which turns hasMore off.
                checkHasMore(list);
                view.showLoading();
            }

            @Override
            public void onFailure(Object result) {
                // Only a failed load-more undoes the increment from loadNextPage, so retrying asks
                // for the same page again.
                if (loadMore && AskGovPresenter.this.pageIndex > 0) {
                    AskGovPresenter.this.pageIndex--;
                }
                view.showLoading();
                view.showMessage("");
            }
        };

        // Page size 20 must match the modulus in checkHasMore.
        String url = AskGovApi.buildQaListUrl(app.apiUrl, ReaderApplication.siteId, 20, fileID, pageIndex, groupID);
        NewsListApi.getInstance().loadNewsList(pageIndex, url, callback);
    }

    /**
     * Requests the page after the one held in the field, in append mode, and ignores the page
     * number passed by the caller.
     */
    public void loadNextPage(int pageIndex, int groupID,int fileID) {
        this.pageIndex++;
        loadMore = true;
        loadPage(this.pageIndex, groupID, fileID);
    }

    public void checkHasMore(ArrayList<AskGovBean> list) {
        // A full page means more may follow. For example, 20 or 40 items give true, while 15 or 0
        // items give false.
        if (list == null || list.size() == 0 || list.size() % 20 != 0) {
            view.setHasMore(false);
        } else {
            view.setHasMore(true);
        }
    }

}
