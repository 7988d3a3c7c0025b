/*
 * Runs news requests asynchronously and hands their raw response bodies to an ApiCallback as
 * strings. Each public method calls onStart synchronously, then creates the Retrofit call and
 * enqueues it. A successful HTTP response with a body goes to onSuccess as body().toString(), and
 * an unsuccessful status or a transport failure goes to onFailure. loadNewsList also reads and
 * writes a per-URL, per-site entry in the shared CacheManager, and loadNewsDetail goes through
 * NewsDetailApi instead of NewsApi. Every callback is null-checked, so a caller may pass null.
 */
package com.galvovex.product.api2;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.newsdetail.api.NewsDetailApi;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsRepository {
    private static volatile NewsRepository instance = null;

    /**
     * Opened once from the application context in the private constructor. It is public, so other
     * code can read the same entries that loadNewsList writes.
     */
    public CacheManager cache;

    private NewsRepository() {
        cache = CacheManager.get(ReaderApplication.getInstance());
    }

    public static NewsRepository getInstance() {
        if (instance == null) {
            synchronized (NewsRepository.class) {
                if (instance == null) {
                    instance = new NewsRepository();
                }
            }
        }
        return instance;
    }

    /**
     * A successful response whose body is null triggers neither onSuccess nor onFailure, so the
     * caller sees only onStart. Failures pass null instead of the error.
     */
    public void requestArticles(String url, ApiCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        Call call = NewsApi.getInstance().getNewsList(url);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // isSuccessful covers HTTP status 200 to 299. Any other status goes to the else
                // branch and onFailure(null).
                boolean noError = response != null && response.isSuccessful();
                if (noError) {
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
     * Same flow and outcome mapping as requestArticles, also sending a GET through
     * NewsApi.getNewsList.
     */
    public void requestColumns(String url, ApiCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        Call call = NewsApi.getInstance().getNewsList(url);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean noError = response != null && response.isSuccessful();
                if (noError) {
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
     * With useCache true, the callback can receive onSuccess twice: first synchronously with the
     * cached body, then with the fresh network body. With useCache false, the cache is still read
     * but the value is ignored and nothing is written.
     */
    public void loadNewsList(boolean useCache, String url, ApiCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        // Key example: url "u" and siteId 3 give "discovery_news_list_u_siteID_3", so the same URL
        // is cached separately for each site.
        String cacheValue = cache.getAsString("discovery_news_list_" + url + "_siteID_" + ReaderApplication.siteId);
        // Null, an empty string and the text "null" in any letter case all count as having no
        // cached value.
        if (cacheValue != null && !"null".equalsIgnoreCase(cacheValue) && cacheValue.length() > 0) {
            if (callback != null && useCache) {
                callback.onSuccess(cacheValue);
            }
        }
        Call call = NewsApi.getInstance().getNewsList(url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                boolean noError = response != null && response.isSuccessful();
                if (noError) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (useCache) {
                            // Stored before onSuccess, so the cache already holds this body when
                            // the callback runs.
                            cache.put("discovery_news_list_" + url + "_siteID_" + ReaderApplication.siteId, response.body().toString());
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

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }
        });
    }

    /**
     * Posts params through NewsApi.subscribe. The map is passed on unchanged, and outcomes map as
     * in requestArticles.
     */
    public void postRequest(String url, HashMap params, ApiCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        Call call = NewsApi.getInstance().subscribe(url, params);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean noError = response != null && response.isSuccessful();
                if (noError) {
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
     * Unlike the other methods, every failure here carries a reason: null for a successful
     * response with no body, "error" for an unsuccessful status, and the throwable's toString for
     * a transport failure.
     */
    public void loadNewsDetail(String url, ApiCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        Call call = NewsDetailApi.getInstance().getNewsDetailLogged(url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                boolean noError = response != null && response.isSuccessful();
                if (noError) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callback != null) {
                            // the body is null here
                            callback.onFailure(null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("error");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t.toString());
                }
            }
        });
    }
}
