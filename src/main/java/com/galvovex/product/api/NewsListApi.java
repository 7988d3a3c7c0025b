/*
 * Loads a question list by URL, first replaying any cached body to the callback and then
 * requesting fresh data through AskGovApi. loadNewsList calls onStart, then onSuccess with a
 * non-empty cached string, then enqueues the request. A successful response with a body calls
 * onSuccess again and, for page 0, overwrites the cache; every other outcome calls
 * onFailure(null). One call can therefore produce two onSuccess calls, the cached one and the
 * fresh one.
 */
package com.galvovex.product.api;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsListApi {
    private static volatile NewsListApi instance;
    public CacheManager cache;

    private NewsListApi() {
        this.cache = CacheManager.getInstance(ReaderApplication.getInstance());
    }

    public static NewsListApi getInstance() {
        if (instance == null) {
            synchronized (NewsListApi.class) {
                if (instance == null) {
                    instance = new NewsListApi();
                }
            }
        }
        return instance;
    }


    public void loadNewsList(final int pageIndex, final String url,
                             final ApiCallback callback) {
        if (callback != null) {
            callback.onStart();
        }

        // The key contains the whole URL, including page and lastFileId, plus the site id, so a
        // cache hit needs exactly the same request parameters.
        final String key = "news_list_" + url + "_siteID_" + ReaderApplication
                .siteId;
        // 读取缓存，如果有显示缓存
        String cacheString = cache.get(key);
        // The literal string "null" is treated like a missing entry, so it is never replayed as
        // data.
        if (cacheString != null && !"null".equals(cacheString) && cacheString.length() > 0) {
            // 缓存有内容，才回调
            if (callback != null) {
                callback.onSuccess(cacheString);
            }
        }
        // The request runs asynchronously, so the cached onSuccess above always fires before this
        // result arrives.
        AskGovApi.getInstance().getQaList(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().toString() != null) {
                            //缓存第一页内容
                            if (pageIndex == 0) {
                                cache.put(key, response.body().toString());
                            }
                            if (callback != null) {
                                callback.onSuccess(response.body().toString());
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(null);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }
        });
    }
}
