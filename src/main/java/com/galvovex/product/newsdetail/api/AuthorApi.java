/*
 * Builds author queries from a prefix the caller supplies, sends them as GET requests through the
 * NewsDetailApi singleton and reports the results through an ApiCallback. Each method enqueues its
 * Call before returning it, so the request is already running when the caller gets the handle,
 * which then serves only to cancel it. All three methods handle responses the same way. A
 * successful response with a body passes body().toString() to onSuccess, and a null body reaches
 * onFailure as the text "null". A network error passes the Throwable's text, and an unsuccessful
 * status passes an empty string. A null callback is allowed and drops the result.
 */
package com.galvovex.product.newsdetail.api;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthorApi {

    /**
     * volatile makes the instance written inside the synchronized block visible to threads that
     * read it in the unlocked first check of getInstance.
     */
    private static volatile AuthorApi instance;

    /**
     * Building the singleton initialises CacheManager with the application instance, so this
     * happens once, on the first getInstance call.
     */
    private AuthorApi() {
        CacheManager.init(ReaderApplication.instance);
    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each constructing one.
     */
    public static AuthorApi getInstance() {
        if (instance == null) {
            synchronized (AuthorApi.class) {
                if (instance == null) {
                    instance = new AuthorApi();
                }
            }
        }

        return instance;
    }

    /**
     * 获取作者信息-文章数量
     */
    public Call getAuthorCount(String serverUrl, String authorId, ApiCallback callback) {

        // serverUrl is the URL prefix, so serverUrl "api/" and authorId "12" give
        // "api/authorCount?id=12". The call is enqueued here and also returned, so the caller can
        // cancel it.
        String urlParams = serverUrl + "authorCount?id=" + authorId;
        Call call = NewsDetailApi.getInstance().getNewsDetailUrl(urlParams);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body() == null || response.body().toString() == null) {
                        if (callback != null) {
                            callback.onFailure(String.valueOf(response.body()));
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        // A null response or a non-2xx status is reduced to an empty message, and
                        // neither the status code nor the error body is passed on.
                        callback.onFailure("");
                    }
                }
            }
        });

        return call;
    }

    /**
     * 获取作者信息-历史文章列表
     */
    public Call getAuthorArticles(String serverUrl, String authorId, int start, ApiCallback callback) {

        // The page size is fixed at 20 and start is the offset. For example, serverUrl "api/",
        // authorId "12" and start 40 give "api/authorArticles?id=12&start=40&count=20".
        String urlParams = serverUrl + "authorArticles?id=" + authorId + "&start=" + start + "&count=" + 20;
        Call call = NewsDetailApi.getInstance().getNewsUrl(urlParams);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body() == null || response.body().toString() == null) {
                        if (callback != null) {
                            callback.onFailure(String.valueOf(response.body()));
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            }
        });

        return call;
    }

    /**
     * 获取作者信息-历史文章列表
     */
    public Call getAuthorArticlesAfter(String serverUrl, String authorId, int start, int lastFileId, ApiCallback callback) {

        // Same query as getAuthorArticles with lastFileId appended, so a lastFileId of 905 adds
        // "&lastFileId=905" after the count.
        String urlParams = serverUrl + "authorArticles?id=" + authorId + "&start=" + start + "&count=" + 20 + "&lastFileId=" + lastFileId;
        Call call = NewsDetailApi.getInstance().getNewsUrl(urlParams);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body() == null || response.body().toString() == null) {
                        if (callback != null) {
                            callback.onFailure(String.valueOf(response.body()));
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            }
        });

        return call;
    }
}
