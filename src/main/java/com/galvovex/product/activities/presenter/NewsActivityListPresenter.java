/*
 * Loads pages of activities for the current site and feeds them to a list view, either as a fresh
 * list or as an appended page. refresh and loadMore set the shared loadingMore flag before calling
 * loadActivityList. The callback reads that flag when the response arrives to choose between
 * replacing and appending. Each response's list array is parsed into ActivityBean objects, and a
 * page of exactly 20 marks that more may follow.
 */
package com.galvovex.product.activities.presenter;

import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activities.model.ActivityService;
import com.galvovex.product.activities.view.ActivityListView;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NewsActivityListPresenter implements BasePresenter {

    private ActivityListView listView;
    /**
     * Set before each request and read in the callback; start leaves it unchanged.
     */
    private boolean loadingMore;
    private String logTag = "NewsActivityListPresenterImpl";

    public NewsActivityListPresenter(ActivityListView listView, ReaderApplication application) {
        this.listView = listView;
    }

    @Override
    public void start() {
        // Loads page 0 without touching loadingMore, so it uses whatever mode was last set, false
        // at first.
        listView.hideLoading();
        this.loadActivityList(0);
    }

    /**
     * 刷新结果
     */
    public void refresh() {
        loadingMore = false;
        loadActivityList(0);
    }

    /**
     * 加载更多数据
     *
     * @param currentPage
     */
    public void loadMore(int currentPage) {
        loadingMore = true;
        loadActivityList(currentPage);
    }

    /**
     * 加载活动数据列表
     *
     * @param currentPage
     */
    public void loadActivityList(final int currentPage) {

        final ApiCallback<String> callback = new ApiCallback<String>() {

            @Override
            public void onSuccess(String result) {
                final List<ActivityBean> dataList = new ArrayList<ActivityBean>();

                try {
                    if (!StringUtils.isBlank(result)) {
                        JsonParser parser = new JsonParser();
                        JsonObject json = parser.parse(result).getAsJsonObject();
                        JsonArray activityList = json.getAsJsonArray("list");
                        // A missing list array or a malformed element throws into the catch below,
                        // which swallows it; items parsed before the error are still delivered.
                        for (JsonElement activityElement : activityList) {
                            Gson gson = new Gson();
                            ActivityBean activityBean = gson.fromJson(activityElement, ActivityBean.class);
                            dataList.add(activityBean);
                        }

                        int listSize = dataList.size();
                        // A full page of 20 means more may follow: 20 items set hasMore true,
                        // while 19 or 0 set it false. A blank result skips this and leaves hasMore
                        // as it was.
                        if (listSize == 20) {
                            listView.setHasMore(true);
                        } else {
                            listView.setHasMore(false);
                        }

                        HashSet mapId = new HashSet<>();
                        if (json.has("docList")) {
                            JsonArray docList = json.getAsJsonArray("docList");
                            for (int i = 0; i < docList.size(); i++) {
                                mapId.add(docList.get(i).getAsString());
                            }
                        }
                    }
                } catch (Exception e) {

                }
                Log.i(logTag, logTag + "-loadNewsListData-isLoadMore:" + loadingMore);
                // The flag is read at response time, so if refresh or loadMore ran in between, the
                // later value decides.
                if (loadingMore) {
                    listView.appendActivities(dataList);
                } else {
                    listView.showNewActivities(dataList);
                    listView.showLoading();
                }
            }

            @Override
            public void onStart() {
                // Shows the refresh indicator for a reload or the load-more indicator for paging,
                // never both.
                listView.showLoadState(!loadingMore, loadingMore);
            }

            @Override
            public void onFailure(String errorNo) {
                listView.showLoading();
                listView.showMessage("");
            }

        };

        ActivityService.getInstance().getActivities(ReaderApplication.siteId,
                currentPage,
                0,
                callback,
                "");

    }
}
