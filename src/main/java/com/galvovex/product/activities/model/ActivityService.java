package com.galvovex.product.activities.model;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.newsdetail.api.NewsDetailApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests of the activity (campaign) screens: the paged activity list and one activity's detail.
 * Both go to the app's base address and hand the raw body text to the callback.
 */
public class ActivityService {
    private static volatile ActivityService instance;

    private ActivityService() {
    }

    public static ActivityService getInstance() {
        if (instance == null) {
            synchronized (ActivityService.class) {
                if (instance == null) {
                    instance = new ActivityService();
                }
            }
        }
        return instance;
    }

    /**
     * GET activityList?siteID=&page=&lastFileId=&userID= . The reply is {list:[ActivityBean],
     * docList}; page 0 is the first page and a page holds at most 20 activities.
     */
    public Call getActivities(int siteId, int page, int lastFileId, ApiCallback<String> callback, String userId) {
        String url = ReaderApplication.getInstance().apiBaseUrl + "activityList?siteID=" + siteId
                + "&page=" + page + "&lastFileId=" + lastFileId + "&userID=" + (userId == null ? "" : userId);
        return request(NewsDetailApi.getInstance().getNewsListUrl(url), callback);
    }

    /**
     * Loads one activity's detail from url, the detail address the list row carries. Without one
     * the address is built from the activity id: activityDetail?siteID=&fileId= . attId only
     * names the article's column for the caller's cache.
     */
    public Call loadArticle(String url, int attId, int newsId, ApiCallback<String> callback) {
        if (StringUtils.isBlank(url)) {
            url = ReaderApplication.getInstance().apiBaseUrl + "activityDetail?siteID=" + ReaderApplication.siteId + "&fileId=" + newsId;
        }
        return request(NewsDetailApi.getInstance().getActivityDetail(url), callback);
    }

    private Call request(Call call, final ApiCallback<String> callback) {
        if (callback != null) {
            callback.onStart();
        }
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (callback == null) {
                    return;
                }
                if (response != null && response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body().toString());
                } else {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t == null ? null : t.toString());
                }
            }
        });
        return call;
    }
}
