/*
 * Wraps the ApiService built by RetrofitFactory, with GET methods that take a full URL string and
 * POST methods that take a URL plus a field map. Every method returns an unsent Call, which the
 * caller must enqueue or execute, as AuthorApi and NewsDetailFetcher do.
 */
package com.galvovex.product.newsdetail.api;

import android.util.Log;

import java.util.HashMap;

import com.galvovex.product.http.ApiService;
import com.galvovex.product.http.RetrofitFactory;

import retrofit2.Call;

/**
 * 新闻详情请求的Api接口
 */

public class NewsDetailApi {
    private static volatile NewsDetailApi instance;
    /**
     * Static, and replaced with a freshly created service by every request method, so the one
     * assigned in getInstance is used only until the first request.
     */
    private static ApiService service;

    private NewsDetailApi() {
    }

    public static NewsDetailApi getInstance() {
        if (instance == null) {
            synchronized (NewsDetailApi.class) {
                if (instance == null) {
                    instance = new NewsDetailApi();
                    service = RetrofitFactory.createService(ApiService.class);
                }
            }
        }

        return instance;
    }

    public Call postNewsDetail(String url, HashMap map) {
        service = RetrofitFactory.createService(ApiService.class);
        return service.postFields(url, map);
    }

    /**
     * getNewsListUrl, getNewsDetail, getNewsDetailUrl and getNewsUrl build the same GET call from
     * the URL, and getActivityDetail and getNewsDetailLogged differ only by logging it first.
     */
    public Call getNewsListUrl(String url) {
        service = RetrofitFactory.createService(ApiService.class);
        return service.getString(url);
    }
    public Call getActivityDetail(String url) {
        Log.i("getNewsActivityDetail", "--getNewsDetail--urlParams:"+url);
        service = RetrofitFactory.createService(ApiService.class);
        return service.getString(url);
    }
    public Call getNewsDetail(String url) {
        service = RetrofitFactory.createService(ApiService.class);
        return service.getString(url);
    }

    /**
     * 获取新闻详情
     */
    public Call getNewsDetailLogged(String url) {
        Log.i("getNewsDetail", "--getNewsDetail--urlParams:"+url);
        service = RetrofitFactory.createService(ApiService.class);
        return service.getString(url);
    }
    public Call getNewsDetailUrl(String url) {
        service = RetrofitFactory.createService(ApiService.class);
        return service.getString(url);
    }
    /**
     * postNewsDetail, postNewsList, postActivityDetail and postNewsUrl all forward the URL and map
     * unchanged to postFields.
     */
    public Call postNewsList(String url, HashMap map) {
        service = RetrofitFactory.createService(ApiService.class);
        return service.postFields(url, map);
    }
    public Call postActivityDetail(String url, HashMap map) {
        service = RetrofitFactory.createService(ApiService.class);
        return service.postFields(url, map);
    }

    public Call postNewsUrl(String url, HashMap map) {
        service = RetrofitFactory.createService(ApiService.class);
        return service.postFields(url, map);
    }

    public Call getNewsUrl(String url) {
        service = RetrofitFactory.createService(ApiService.class);
        return service.getString(url);
    }


}
