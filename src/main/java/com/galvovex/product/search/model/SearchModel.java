/*
 * Runs an asynchronous search request through SearchService and relays its outcome to an
 * ApiCallback. onStart fires on the calling thread before the request is queued; the Retrofit
 * callback then reports the body text through onSuccess or an error text through onFailure. The
 * returned Call lets the caller cancel the request.
 */
package com.galvovex.product.search.model;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.digital.callback.EPaperRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchModel {

    private static volatile SearchModel instance;

    private SearchModel() {
        // Runs once, when the single instance is built on the first getInstance call.
        CacheManager.init(ReaderApplication.instance);
    }

    public static SearchModel getInstance() {
        if (instance == null) {
            synchronized (EPaperRepository.class) {
                if (instance == null) {
                    instance = new SearchModel();
                }
            }
        }

        return instance;
    }

     public Call searchArticles(String key, int page, String columnId, final ApiCallback callback) {
        if (callback != null) callback.onStart();
        Call call = SearchService.getInstance()
                .requestSearch(SearchService.getInstance().buildSearchUrl(key, page, columnId));
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A successful response with a null body calls neither onSuccess nor onFailure, so
                // onStart is followed by no other callback.
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null) callback.onSuccess(response.body().toString());
                    }
                } else {
                    // An error response without a body is reported by its HTTP status code.
                    if (callback != null) {
                        // For example, a 500 response with no body is reported as "HTTP 500".
                        if (response != null && response.body() != null)
                            callback.onFailure(response.body().toString());
                        else
                            callback.onFailure(response != null ? "HTTP " + response.code() : "No response");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Network or conversion failures arrive here, reported as the throwable's class
                // name and message.
                if (callback != null) callback.onFailure(t.toString());
            }
        });
        return call;
    }
}
