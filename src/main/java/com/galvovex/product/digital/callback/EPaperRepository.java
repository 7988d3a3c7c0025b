/*
 * Serves e-paper data to presenters through ApiCallback by combining PaperApiClient requests with
 * a shared CacheManager store. The list and layout loaders deliver a non-empty cached object at
 * once and then enqueue the request. A fresh non-empty result is written back to the cache, but it
 * is delivered only if nothing came from the cache. An empty or failed result falls back to a
 * fresh cache read or ends in onFailure(null). The permission and paper-date loaders use only the
 * network, and the news-detail loader caches the raw response body as a string. Each loader calls
 * onStart synchronously before enqueuing, so it precedes any success or failure.
 */
package com.galvovex.product.digital.callback;

import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.product.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.product.digital.epaperhistory.bean.PerEpaperResponse;
import com.galvovex.product.digital.epaperhistory.bean.UserPaperPermission;
import com.galvovex.product.util.JsonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single shared instance per process, obtained only through getInstance because the constructor is
 * private.
 */
public class EPaperRepository {
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private volatile static EPaperRepository instance;

    /**
     * One store for every cache key used below, created from the application instance when the
     * singleton is constructed.
     */
    public CacheManager cache=CacheManager.get(ReaderApplication.instance);
    private EPaperRepository() {

    }

    public static EPaperRepository getInstance() {
        // The outer check avoids locking once the instance exists. The inner check, taken under
        // the lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (EPaperRepository.class) {
                if (instance == null) {
                    instance = new EPaperRepository();
                }
            }
        }
        return instance;
    }



    /**
     * Reads the key that loadEPaperList writes and makes no network call.
     */
    public EPaperResponse getCachedEPaper() {
        return (EPaperResponse)cache.getAsObject("getEpaperList_response");
    }

    /**
     * Example: userId "u", paperCode "5", year "1" give key "hasactivecardlist_u_5_1". Returns the
     * cached JSON string for that key.
     */
    public String getActiveCardListKey(String userId, String paperCode, String year) {
        StringBuffer keyBuffer = new StringBuffer();
        keyBuffer.append("hasactivecardlist");
        keyBuffer.append("_").append(userId);
        keyBuffer.append("_").append(paperCode);
        keyBuffer.append("_").append(year);
        String key = keyBuffer.toString();
        return cache.getAsString(key);
    }

    /**
     * 加载用户权限
     */
    public void loadUserPermission(String uid, final ApiCallback<UserPaperPermission> callback) {

        // Runs before the request is queued, so the view can show loading before any result
        // arrives.
        callback.onStart();
        // Uses a raw Callback, so the body is turned into text with toString and parsed as JSON
        // here rather than by a typed converter.
        PaperApiClient.getInstance().getUserPermission(uid).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (callback != null ) {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onResponse(Call call,Response response) {
                // A non-2xx status, like a transport failure, reaches the caller as
                // onFailure(null), so callers never receive error details.
                if (response != null && response.isSuccessful()) {
                    try {
                        // Parsing sits inside try, so any exception from reading or parsing the
                        // body becomes onFailure instead of escaping the callback.
                        UserPaperPermission userPaperPermission = JsonUtils.fromJson(response.body().toString(), UserPaperPermission.class);
                        if (userPaperPermission != null) {
                            if (callback != null) {
                                callback.onSuccess(userPaperPermission);
                            }
                        } else if (callback != null) {
                            callback.onFailure(null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure(null);
                    }

                } else if (callback != null) {
                    callback.onFailure(null);
                }
            }
        });
    }

    /**
     * Cache-first list load. Example: with 3 cached papers, onSuccess fires at once, and the later
     * network result only refreshes the cache without a second callback. With no usable cache, the
     * caller gets exactly one onSuccess or onFailure once the request finishes.
     */
    public void loadEPaperList(final ApiCallback<EPaperResponse> callback) {


        boolean hasCallback=false;
        callback.onStart();
        // A cached response counts only if its papers list is non-empty; an empty cached list is
        // treated as a miss.
        EPaperResponse response= (EPaperResponse)cache.getAsObject("getEpaperList_response");
        if (response != null && response.papers != null && response.papers.size() > 0 && callback != null) {
            hasCallback=true;
            callback.onSuccess(response);
        }
        // hasCallback is reassigned above, so it is not effectively final, and this final copy is
        // what the anonymous Callback can capture.
        final boolean finalHasCallback = hasCallback;
        PaperApiClient.getInstance().getPapers().enqueue(new Callback() {

            @Override
            public void onFailure(Call call, Throwable throwable) {
                Log.e("onFailure ", throwable.toString() + " onFailure");
                if (callback != null && !finalHasCallback) {
                    // Reads the cache again instead of reusing the earlier lookup, so an entry
                    // written after this load started, for example by another loadEPaperList call,
                    // can still be served.
                    EPaperResponse response= (EPaperResponse)cache.getAsObject("getEpaperList_response");
                    if (response != null && response.papers != null && response.papers.size() > 0) {
                        callback.onSuccess(response);
                    }else {
                        callback.onFailure(null);
                    }
                }
            }

            @Override
            public void onResponse(Call call,Response response) {
                if (response != null && response.isSuccessful()) {
                    Log.e("onResponse ", response.toString() + " : " + response.body().toString());
                    EPaperResponse epaperResponse = JsonUtils.fromJson(response.body().toString(), EPaperResponse.class);
                    if (epaperResponse != null && epaperResponse.papers != null && epaperResponse.papers.size() >0 ) {

                        // Only non-empty lists are stored, so an empty server reply never
                        // overwrites a good cached list.
                        cache.put("getEpaperList_response",epaperResponse);
                        if (callback != null && !finalHasCallback) {
                            callback.onSuccess(epaperResponse);
                        }
                    }else {

                        // An empty or unparsed reply gets the same cache fallback as a transport
                        // failure, but only when nothing was delivered from the cache earlier.
                        if (callback != null && !finalHasCallback) {
                            EPaperResponse response2= (EPaperResponse)cache.getAsObject("getEpaperList_response");
                            if (response2 != null && response2.papers != null && response2.papers.size() > 0) {
                                callback.onSuccess(response2);
                            }else {
                                callback.onFailure(null);
                            }
                        }
                    }

                } else {
                    // Sends non-2xx responses through this Callback's own onFailure, so they share
                    // the cache fallback used for transport errors.
                    onFailure(call, new Exception("Unsuccessful response"));
                }
            }
        });
    }


    //获取电子报
    public void loadPerEPaper(final String epaperId,final ApiCallback<PerEpaperResponse> callback) {
        // Network only, with no cache read or write: a transport error, a non-2xx status or a null
        // parse result each end in onFailure(null).
        callback.onStart();
        PaperApiClient.getInstance().getPaperDates(epaperId).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, Throwable throwable) {

                if (callback != null) {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onResponse(Call call,Response response) {
                if (response != null && response.isSuccessful()) {
                    PerEpaperResponse epaperResponse = JsonUtils.fromJson(response.body().toString(), PerEpaperResponse.class);
                    if (epaperResponse != null) {
                        if (callback != null) {
                            callback.onSuccess(epaperResponse);
                        }
                    } else if (callback != null) {
                        callback.onFailure(null);
                    }
                } else if (callback != null) {
                    callback.onFailure(null);
                }
            }
        });

    }



    /**
     * Uses the same cache-first pattern as loadEPaperList, but the cache is keyed per paper id and
     * date and judged by a non-empty layouts list. Once a cached copy is delivered, every later
     * callback for this call is suppressed.
     */
    public void loadEPaperLayouts(final String epaperId, final String date, final ApiCallback<EPaperLayoutResponse> callback) {
        callback.onStart();

        boolean hasCallback=false;
        // Example: epaperId "7" and date "a" give key "getEpaperList_response7_a". Each paper
        // and date pair has its own entry.
        EPaperLayoutResponse response = (EPaperLayoutResponse) cache.getAsObject("getEpaperList_response" + epaperId + "_" + date);
        if (response != null && response.layouts != null && response.layouts.size() > 0 && callback != null) {
            hasCallback=true;
            callback.onSuccess(response);
        }
        final boolean  finalHasCallback = hasCallback;
        PaperApiClient.getInstance().getPaperLayouts(epaperId, date).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    EPaperLayoutResponse epaperLayoutResponse = JsonUtils.fromJson(response.body().toString(), EPaperLayoutResponse.class);
                    if (epaperLayoutResponse != null && epaperLayoutResponse.layouts != null && epaperLayoutResponse.layouts.size() > 0) {

                        // The key always appends "_" after the shared prefix, so it can never
                        // equal the plain paper-list key.
                        cache.put("getEpaperList_response" + epaperId + "_" + date, epaperLayoutResponse);
                        if (callback != null && !finalHasCallback) {
                            callback.onSuccess(epaperLayoutResponse);
                        }
                    } else {
                        // Only runs when nothing was shown from the cache; the cache is re-read in
                        // case another load stored layouts for this id and date meanwhile.
                        if (callback != null && !finalHasCallback) {
                            EPaperLayoutResponse response2 = (EPaperLayoutResponse) cache.getAsObject("getEpaperList_response" + epaperId + "_" + date);
                            if (response2 != null && response2.layouts != null && response2.layouts.size() > 0) {
                                callback.onSuccess(response2);
                            } else {
                                callback.onFailure(null);
                            }
                        }
                    }

                } else {
                    // An unsuccessful status reuses the onFailure below to get the same cache
                    // fallback.
                    onFailure(call, new Exception("Unsuccessful response"));
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // Skipped entirely when cached layouts were already shown, so a failed refresh
                // leaves the screen as it is.
                if (callback != null && !finalHasCallback) {
                    EPaperLayoutResponse response2 = (EPaperLayoutResponse) cache.getAsObject("getEpaperList_response" + epaperId + "_" + date);
                    if (response2 != null && response2.layouts != null && response2.layouts.size() > 0) {
                        callback.onSuccess(response2);
                    } else {
                        callback.onFailure(null);
                    }
                }
            }
        });


    }






    /**
     * Network-first article load that returns the Call so the caller can cancel it. A successful
     * body is cached as a string and passed to onSuccess as that String, because the callback is
     * raw. On a transport failure, the cached string is served if it is non-empty. Example: attId
     * 3, newsId 9 and siteId 1 give the key news_detail_3_9_siteID_1.
     */
    public Call fetchNewsDetail(String appThemeId, final int attId, final int newsId, final ApiCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        String mKey = "news_detail_" + attId + "_" + newsId + "_siteID_" + ReaderApplication.siteId;

        String jsonCache = cache.getAsString(mKey);
        if (jsonCache != null && !"".equals(jsonCache)) {
            "null".equalsIgnoreCase(jsonCache);
        }

        // Sends newsId as a decimal string; attId and siteId affect only the cache key here.
        Call call = PaperApiClient.getInstance().getPaperArticle("" + newsId);

        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final Throwable throwable) {

                String mKey = "news_detail_" + attId + "_" + newsId + "_siteID_" + ReaderApplication.siteId;
                String jsonCache = cache.getAsString(mKey);
                // A non-empty cached string counts as success, so an article loaded earlier can
                // still be shown when the request cannot reach the server.
                if (callback != null && jsonCache != null && jsonCache.length() > 0) {
                    callback.onSuccess(jsonCache);
                } else {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // Non-2xx responses go straight to onFailure without trying the cache, unlike a
                // transport failure.
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && response.body().toString() != null) {
                        // Both the cache and onSuccess receive the same body.toString() text,
                        // which NewsDetailPresenter later validates and parses.
                        cache.put("news_detail_" + attId + "_" + newsId + "_siteID_" + ReaderApplication.siteId, response.body().toString());
                        if (callback != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }else {
                        if (callback != null) {
                            callback.onFailure(null);
                        }
                    }
                }else {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }

            }
        });
        // Returned before any response arrives; NewsDetailPresenter keeps it so that detach can
        // cancel a pending load.
        return call;
    }

}
