/*
 * Loads pages of interaction items for one column and feeds them to a ListDataView, either
 * replacing the list or appending to it. start and refreshList request the first page, and
 * loadMoreList requests a later page from a caller-supplied file id. All three go through
 * loadNewsList, which builds the list URL and passes a callback to NewsListLoader. The callback
 * parses the JSON array with Gson, reports whether a full page of 20 arrived, records the last
 * item's file id in lastDocId and picks showList or appendList from isLoadMore. isLoadMore must be
 * set before loadNewsList runs, and the callback reads it only when the response arrives.
 */
package com.galvovex.product.column.presenter;

import android.content.Context;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.network.api.ContentApi;
import com.galvovex.product.network.api.NewsListLoader;
import com.galvovex.product.column.view.ListDataView;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.home.bean.InteractionBean;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ColumnListPresenter implements BasePresenter {

    private ListDataView view;
    private ReaderApplication app;
    private static final String TAG = ColumnListPresenter.class.getSimpleName();
    /**
     * Starts as the fileID of the current request, then becomes the file id of the last item
     * received, and is reported to the view through setCurrentPage.
     */
    public int lastDocId;
    /**
     * Set only by refreshList and loadMoreList; start leaves it as it is, so it is false on a
     * first start.
     */
    private boolean isLoadMore;
    private Column column;
    private int pageSize;
    private boolean isRefresh;

    public ColumnListPresenter(Context context, ListDataView view, Column column, ReaderApplication app) {
        this.view = view;
        this.column = column;
        this.app = app;
    }

    @Override
    public void start() {
        view.showLoading();
        loadNewsList(0, 0, 0, 0);
    }

    /**
     * A pagerIndex of 0 marks a refresh for NewsListLoader. fileID is the paging cursor and the
     * fallback value for lastDocId, and start is the offset passed to the URL builder.
     */
    public void loadNewsList(int columnID, final int fileID, final int pagerIndex, int start){
        android.util.Log.i(TAG, TAG + "loadNewsListData--time");
        lastDocId = fileID;
        // True only for pagerIndex 0. For example, start and refreshList both pass 0, so they
        // always load as a refresh.
        isRefresh = (pagerIndex == 0) ? true : false;
        com.galvovex.product.digital.callback.ApiCallback callback = new ApiCallback<String>() {
            @Override
            public void onStart() {

                // Signals (true, false) for a full load and (false, true) for a load-more request.
                view.setLoadingState(!isLoadMore, isLoadMore);
            }

            @Override
            public void onSuccess(String result) {

                List<InteractionBean> dataBeanList = null;
                    try {
                        // A blank response leaves dataBeanList null, so it ends in the error
                        // branch below.
                        if (!StringUtils.isBlank(result)) {

                            Type type = new TypeToken<ArrayList<InteractionBean>>() {}.getType();
                            Gson gson = new Gson();
                            dataBeanList = gson.fromJson(result, type);
                            try {
                                // a full page means more data can be loaded
                                if (dataBeanList != null && dataBeanList.size() == 10*2) {
                                    view.setLoading(true);
                                } else {
                                    view.setLoading(false);
                                }
                            } catch (Exception e) {

                            }
                        }
                    } catch (Exception e) {

                    }




                // The list is null after a blank response or a Gson exception, because both catch
                // blocks swallow the error.
                if (dataBeanList != null) {
                    int listSize = dataBeanList.size();
                    if (listSize > 0) {
                        InteractionBean lastBean = dataBeanList.get(listSize - 1);
                        lastDocId = lastBean.getFileId();
                        view.setCurrentPage(lastDocId);
                    }else{
                        // An empty page keeps lastDocId at the fileID this request was made with.
                        view.setCurrentPage(lastDocId);
                    }

                    if (isRefresh) {
                        pageSize = 10*2;
                    }

                    android.util.Log.i(TAG, TAG + "-loadNewsListData-thisLastdocID:" + lastDocId);
                    android.util.Log.i(TAG, TAG + "-loadNewsListData-isLoadMore:" + isLoadMore);

                    if (isLoadMore) {
                        view.appendList(dataBeanList);
                    } else {
                        // Only the replace path calls hideLoading; appending leaves the loading
                        // state to the view.
                        view.showList(dataBeanList);
                        view.hideLoading();

                    }
                } else {
                    view.hideLoading();
                    view.showError("");
                }
            }

            @Override
            public void onFailure(String msg) {
                view.hideLoading();
                view.showError("");
            }
        };
        String groupId = null;

        // Style 5001 uses paikeGroupId and 5002 uses baoliaoGroupId. Any other style passes a null group id to
        // buildQaListUrl.
        if (5001 == column.getColumnStyleIndex()){
            groupId = app.paikeGroupId;
        }else if (5002 == column.getColumnStyleIndex()){
            groupId = app.baoliaoGroupId;
        }

        // Always asks for 20 items from offset start after fileID. The 20 matches the full-page
        // test in onSuccess.
        String urlParams = ContentApi.buildQaListUrl(app.apiBaseUrl, ReaderApplication.siteId, start, 10*2, groupId,fileID);
        android.util.Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
        NewsListLoader.getInstance().loadNewsList(isRefresh,urlParams,callback);
    }

    public void refreshList(int start) {
        // Clearing isLoadMore before the call makes the response replace the list rather than
        // extend it.
        isLoadMore = false;
        loadNewsList(0, 0, 0, start);
    }

    public void loadMoreList(int fileID, int pagerIndex, int start) {
        // A nonzero pagerIndex makes the request a non-refresh; a pagerIndex of 0 is still treated
        // as a refresh.
        isLoadMore = true;
        loadNewsList(0, fileID, pagerIndex, start);
    }

}
