/*
 * Fetches all columns through ApiClient.getAllColumns and hands the response body string to an
 * ApiCallback. It calls onStart before the request and onFailure(null) on a transport failure or a
 * non-successful status. The singleton's constructor gets the CacheManager for the application but
 * keeps no reference to it, and nothing here reads or writes the cache.
 */
package com.galvovex.product.network.api;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.cache.ApiClient;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SiteDataLoader {
    private static volatile SiteDataLoader instance;
    private SiteDataLoader(){
        CacheManager.getInstance(ReaderApplication.instance);
    }

    public static SiteDataLoader getInstance() {
        if (instance == null) {
            synchronized (SiteDataLoader.class) {
                if (instance == null) {
                    instance = new SiteDataLoader();
                }
            }
        }
        return instance;
    }

    public void loadAllColumns(String url, final ApiCallback callback) {
        if (callback != null) {
            callback.onStart();
        }

        ApiClient.getInstance().getAllColumns(url).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // body().toString() is what gets delivered, so the string form depends on the body
                // type of ApiClient's call. A successful response with a null body calls neither
                // callback method.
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
