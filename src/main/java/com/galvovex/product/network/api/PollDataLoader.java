/*
 * Runs a version-update check. checkUpdate calls onStart, enqueues the call from
 * ApiClient.checkUpdateVersion, and reports the body string through onSuccess, or calls
 * onFailure(null) on a transport error or a non-successful status. The class is a lazily created
 * singleton; its constructor gets the CacheManager instance but keeps no reference to it.
 */
package com.galvovex.product.network.api;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.cache.ApiClient;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PollDataLoader {
    private static volatile PollDataLoader instance;

    private PollDataLoader(){
        CacheManager.getInstance(ReaderApplication.instance);
    }

    public static PollDataLoader getInstance() {
        if (instance == null) {
            synchronized (PollDataLoader.class) {
                if (instance == null) {
                    instance = new PollDataLoader();
                }
            }
        }
        return instance;
    }

    public void checkUpdate(String url,  final ApiCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        ApiClient.getInstance().checkUpdateVersion(url).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A successful response with a null body reaches neither onSuccess nor onFailure,
                // so the caller gets no completion call for that check.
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
