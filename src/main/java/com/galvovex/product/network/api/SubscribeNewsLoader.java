/*
 * Loads subscription data for an ApiCallback using calls from SubscribeApi. Each method calls
 * onStart, enqueues its call, and delivers the response body string through onSuccess, or calls
 * onFailure(null) on a transport error or a non-successful status. Only loadSubscribeNewsList uses
 * the cache. It can deliver a stored copy synchronously before the network result, and it stores
 * each successful body when useCache is true.
 */
package com.galvovex.product.network.api;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscribeNewsLoader {
    private static volatile SubscribeNewsLoader instance;
    /**
     * Obtained once in the constructor from ReaderApplication.instance.
     */
    public CacheManager cache;

    private SubscribeNewsLoader(){
        cache = CacheManager.getInstance(ReaderApplication.instance);
    }

    public static SubscribeNewsLoader getInstance() {
        if (instance == null) {
            synchronized (SubscribeNewsLoader.class) {
                if (instance == null) {
                    instance = new SubscribeNewsLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Same GET through SubscribeApi.requestData, with the same result handling as loadData; a
     * successful response with a null body calls neither callback method.
     */
    public void loadUrl(String url, final ApiCallback callback){
        if (callback != null) {
            callback.onStart();
        }
        SubscribeApi.getInstance().requestData(url).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }
        });
    }

    /**
     * Example: key "K" with siteId 1 reads and writes the cache entry
     * "subsribe_news_list_K_siteID_1"; the key is also the request URL.
     */
    public void loadSubscribeNewsList( final boolean useCache,final String key, final ApiCallback callback){
        if (callback != null) {
            callback.onStart();
        }
        String response = cache.getAsString("subsribe_news_list_" + key + "_siteID_" + ReaderApplication.siteId);
        // Null, empty and literal "null" entries are skipped. Otherwise the cached string reaches
        // onSuccess before the request is even enqueued, but only when useCache is true.
        if (response != null && !"null".equalsIgnoreCase(response)  && response.length()>0) {
            if (callback != null) {
                if (useCache) {
                    callback.onSuccess(response);
                }
            }
        }
        // onStart is called again before the network request, after any cached delivery.
        if (callback != null) {
            callback.onStart();
        }
        SubscribeApi.getInstance().requestData(key).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && response.body().toString() != null) {
                        // The body is stored before the callback runs, so the entry is already
                        // current if the callback starts another load.
                        if (useCache) {
                            cache.put("subsribe_news_list_" + key + "_siteID_" + ReaderApplication.siteId, response.body().toString());
                        }
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }

                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }
        });
    }
    /**
     * Posts the map as form fields through SubscribeApi.requestWithParams; nothing is cached.
     */
    public void loadWithParams(String url, HashMap map, final ApiCallback callback){

        if (callback != null) {
            callback.onStart();
        }
        SubscribeApi.getInstance().requestWithParams(url,map).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }
        });
    }

    /**
     * Behaves the same as loadUrl: a GET through requestData with no cache.
     */
    public void loadData(String url,  final ApiCallback callback){
        if (callback != null) {
            callback.onStart();
        }
        SubscribeApi.getInstance().requestData(url).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }
        });
    }
}
