/*
 * Loads news lists, insert modules and recommendations over HTTP and reports them to an
 * ApiCallback, with a disk cache in front of the list and module requests. Each load calls
 * onStart, may deliver a cached copy synchronously through onSuccess, then enqueues a Call built
 * by ContentApi. The response body string, or the filled module, is delivered from Retrofit's
 * callback. Cache entries are keyed on a prefix, the request key (which is also the request URL)
 * and ReaderApplication.siteId, and each successful network response overwrites the entry when
 * caching is on. So one list load can reach onSuccess twice: once from the cache and once from the
 * network.
 */
package com.galvovex.product.network.api;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.util.StringUtil;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsListLoader {
    private static volatile NewsListLoader instance;
    /**
     * Obtained once in the constructor from ReaderApplication.instance, so the application must
     * exist before the first getInstance call.
     */
    public CacheManager cache;

    private NewsListLoader(){
        cache = CacheManager.getInstance(ReaderApplication.instance);
    }

    public static NewsListLoader getInstance() {
        if (instance == null) {
            synchronized (NewsListLoader.class) {
                if (instance == null) {
                    instance = new NewsListLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Network-only load. onFailure gets null both on a transport failure and on a non-successful
     * HTTP status; a successful response with a null body calls neither onSuccess nor onFailure.
     */
    public void loadArticles(String url, final ApiCallback callback){
        if (callback != null) {
            callback.onStart();
        }
        ContentApi.getInstance().requestArticles(url).enqueue(new Callback() {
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

    public void loadNewsList(boolean useCache, String key, ApiCallback callback){
        // Defaults useLocal to true, so the cache is read first.
        loadNewsList(useCache, key, callback, true);
    }

    /**
     * useCache decides both whether the cached copy is delivered and whether a fresh response is
     * written back; useLocal decides only whether the cache is read. Example: key "K" with siteId
     * 1 uses the entry "news_list_K_siteID_1".
     */
    public void loadNewsList(final boolean useCache, final String key, final ApiCallback callback, boolean useLocal){
        if (callback != null) {
            callback.onStart();
        }
        // Deliver the cached list first, then refresh from the network
        if (useLocal) {
            String response = cache.getAsString("news_list_" + key + "_siteID_" + ReaderApplication.siteId);
            // A stored literal "null" string counts as a missing entry, the same as null or empty.
            if(response==null||"null".equalsIgnoreCase(response)||response.length()<=0){
                // No cached list: the network response below is the first delivery.
            }else{
                if (callback != null) {
                    if (useCache) {
                        callback.onSuccess(response);
                    }
                }
            }
        }
        // onStart runs a second time here, after any cached delivery, so a listener sees it twice
        // per load.
        if (callback != null) {
            callback.onStart();
        }
        ContentApi.getInstance().requestArticles(key).enqueue(new Callback() {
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
                        // The raw body string is cached before the callback runs, so the next load
                        // with useCache delivers exactly this text.
                        if (useCache) {
                            cache.put("news_list_" + key + "_siteID_" + ReaderApplication.siteId, response.body().toString());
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
     * Posts the map as url-encoded form fields. The cache entry depends only on key and siteId,
     * not on the map, so two calls with the same key but different parameters read and overwrite
     * the same entry.
     */
    public void loadNewsListWithParams(final boolean useCache, final String key, HashMap map, final ApiCallback callback){
        if (callback != null) {
            callback.onStart();
        }
        String response = cache.getAsString("news_list_" + key + "_siteID_" + ReaderApplication.siteId);

        if (response != null && !"null".equalsIgnoreCase(response) && response.length()>0 ) {
            if (callback != null) {
                if (useCache) {
                    callback.onSuccess(response);
                }
            }
        }
        if (callback != null) {
            callback.onStart();
        }
        ContentApi.getInstance().requestWithParams(key, map).enqueue(new Callback() {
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
                        if (useCache) {
                            cache.put("news_list_" + key + "_siteID_" + ReaderApplication.siteId, response.body().toString());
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
     * Results are cached under "news_list_module_" + key + "_siteID_" + siteId. The caller's
     * module object is filled in place and passed back through onSuccess.
     */
    public void loadInsertModule(final String key, final InsertModuleBean module, final ApiCallback callback){
        if (callback != null) {
            callback.onStart();
        }
        String response = cache.getAsString("news_list_module_" + key + "_siteID_" + ReaderApplication.siteId);
        // A cached entry is parsed for "list" and "type" without cleanJson. If parsing throws, the
        // error is printed and onSuccess(module) still runs with whatever data the module already
        // held.
        if (!StringUtil.isEmpty(response)) {
            try {

                JSONObject object = new JSONObject(response);

                String list = object.optString("list");
                int type = object.optInt("type");
                module.data = new InsertModuleBean.ModuleData();
                module.data.type=type;
                module.data.list = list;
            }catch (Exception e){
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onSuccess(module);
            }
        }
        if (callback != null) {
            callback.onStart();
        }
        ContentApi.getInstance().requestArticles(key).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // data is created if missing before the response is checked. A failed or unparseable
                // response still ends in onSuccess(module), never onFailure.
                if (module.data == null) {
                    module.data = new InsertModuleBean.ModuleData();
                }
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && response.body().toString() != null) {
                        try {
                            String body = response.body().toString();
                            // The body passes through StringUtil.cleanJson before parsing, but the
                            // cache stores the uncleaned body. The cache is written only after
                            // every field has been read without an exception.
                            String cleanedBody = StringUtil.cleanJson(body);
                            JSONObject object = new JSONObject(cleanedBody);
                            // optString gives "" and optInt gives 0 for absent keys, so a body
                            // missing these fields still fills the module, with empty values.
                            String list = object.optString("list");
                            int type = object.optInt("type");
                            String subIDs = object.optString("subIDs");
                            module.data.type=type;
                            module.data.list = list;
                            module.subIDs = subIDs;
                            cache.put("news_list_module_" + key + "_siteID_" + ReaderApplication.siteId, response.body().toString());
                        } catch (Exception e) {

                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess(module);
                }
            }
        });
    }

    /**
     * A plain GET through ContentApi.requestRecommend with no cache; results and failures are
     * handled as in loadArticles.
     */
    public void loadRecommend(final String key, final ApiCallback callback){
        if (callback != null) {
            callback.onStart();
        }
        ContentApi.getInstance().requestRecommend(key).enqueue(new Callback() {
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
