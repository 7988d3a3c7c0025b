/*
 * Loads one news detail. fetchNewsDetail calls onStart, sends a logged GET for the given URL
 * through NewsDetailApi, then passes the response body text to onSuccess or an error text to
 * onFailure. Constructing the singleton initialises CacheManager once per process.
 */
package com.galvovex.product.newsdetail.api;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailFetcher {
    private static volatile NewsDetailFetcher instance;

    private NewsDetailFetcher() {
        CacheManager.init(ReaderApplication.instance);
    }

    public static NewsDetailFetcher getInstance() {
        if (instance == null) {
            synchronized (ArticleService.class) {
                if (instance == null) {
                    instance = new NewsDetailFetcher();
                }
            }
        }

        return instance;
    }

    /**
     * 获取新闻详情
     */
    public void fetchNewsDetail(String recommendUrl, ApiCallback callback) {
        // onStart runs on the calling thread before the request is queued, while onSuccess or
        // onFailure arrives later from Retrofit's callback.
        if (callback != null)
            callback.onStart();
        NewsDetailApi.getInstance().getNewsDetailLogged(recommendUrl).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if(callback!=null){
                    callback.onFailure(t.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if(response!=null&&response.isSuccessful()) {
                    if(response.body()==null||response.body().toString()==null){
                        if (callback != null)
                            callback.onFailure(String.valueOf(response.body()));
                    }else {
                        if (callback != null)
                            callback.onSuccess(response.body().toString());
                    }
                }else {
                    // Unlike AuthorApi, an unsuccessful status here reports the fixed text "error"
                    // rather than an empty string.
                    if (callback != null)
                        callback.onFailure("error");
                }
            }
        });
    }
}
