/*
 * Keeps one lazily created instance, built under double-checked locking, that issues question-list
 * requests through a Retrofit-built ApiService and assembles the qaList query URL. getQaList
 * recreates the service before each call and returns the Call without running it, so the caller
 * must enqueue or execute it.
 */
package com.galvovex.product.api;

import com.galvovex.product.http.ApiService;
import com.galvovex.product.http.RetrofitFactory;

import retrofit2.Call;

public class AskGovApi {
    public volatile static AskGovApi instance = null;
    private static ApiService service = null;

    private AskGovApi() {
    }

    //获取对象
    public static AskGovApi getInstance() {
        if (instance == null) {
            synchronized (AskGovApi.class) {
                if (instance == null) {
                    instance = new AskGovApi();
                    service = RetrofitFactory.createService(ApiService.class);
                }
            }
        }
        return instance;

    }


    public Call getQaList(final String url) {
        service = RetrofitFactory.createService(ApiService.class);
        return service.getString(url);
    }


    /**
     * requestUrl must end with a path separator because "qaList" is appended directly. For
     * example, (base, 3, 20, 0, 1, 0) gives base + "qaList?siteID=3&page=1&count=20&lastFileId=0",
     * and the groupId parameter is left out whenever groupID is 0.
     */
    public static String buildQaListUrl(String requestUrl, int siteID, int count, int lastFileId, int pageIndex, int groupID) {
        String qaListUrl = requestUrl + "qaList";
        StringBuffer url = new StringBuffer();
        url.append(qaListUrl);
        url.append("?siteID=" + siteID);
        url.append("&page=" + pageIndex);
        url.append("&count=" + count);
        url.append("&lastFileId=" + lastFileId);
        if (groupID != 0) {
            url.append("&groupId=" + groupID);
        }
        return url.toString();
    }
}
