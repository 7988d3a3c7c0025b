/*
 * Loads the app config, column lists and a zipped page template, using a key-value cache so
 * callers can be answered before, or instead of, the network. Config and all-columns loads report
 * onStart, serve any cached string at once, then enqueue the ApiClient call and write the fresh
 * body back to the cache; only a caller that had no cache hears the network outcome. Column loads
 * also compare ReaderApplication.configVersion with a stored per-parent value and empty the
 * selected and unselected column caches when it changes. Template downloads skip the network when
 * the recorded name matches and the local template path exists; otherwise they save, unzip and
 * record the name on a worker thread.
 */
package com.galvovex.product.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.digital.callback.EPaperRepository;
import com.galvovex.product.config.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfigLoader {
    /**
     * Shared by every method here, and read by updateColumnVersion through getInstance; it is
     * created from ReaderApplication.instance as that value stands when the loader is first built.
     */
    public CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.instance);

    private static volatile ConfigLoader instance;

    private ConfigLoader() {
    }

    public static ConfigLoader getInstance() {
        if (instance == null) {
            // Double-checked lock like ApiClient's, but the monitor is EPaperRepository.class
            // rather than ConfigLoader.class.
            synchronized (EPaperRepository.class) {
                if (instance == null) {
                    instance = new ConfigLoader();
                }
            }
        }
        return instance;
    }

    /**
     * If a cached config exists, the callback gets it at once. The network result then only
     * rewrites the cache and raises no second callback. Without a cache, the callback gets the
     * network result or onFailure(null). The key uses ReaderApplication.appId; appID only goes into the URL.
     */
    public void loadConfig(String appID, final ApiCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        boolean hadCache = false;
        String cacheConfig = cacheManager.getString(
                "cache_config_appID_" + ReaderApplication.appId);
        // Besides null and empty, the literal text "null" in any letter case counts as no cache.
        if (cacheConfig != null && !"null".equalsIgnoreCase(cacheConfig) && cacheConfig.length() > 0) {
            hadCache = true;
            if (callback != null) {
                callback.onSuccess(cacheConfig);
            }
        }

        // Copied into a final local so the anonymous callback can read the value.
        final boolean finalHadCache = hadCache;
        ApiClient.getInstance()
                .getConfig(ApiClient.getInstance().buildConfigUrl(appID))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        if (!finalHadCache && callback != null) {
                            callback.onFailure(null);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // A missing response or a non-2xx status leaves the cache untouched.
                        if (response == null || !response.isSuccessful()) {
                            if (!finalHadCache && callback != null) {
                                callback.onFailure(null);
                            }
                            return;
                        }
                        // The stored value is body().toString(), so what gets cached depends on
                        // the body type the ApiService call returns; a null body writes nothing
                        // and raises no callback.
                        if (response.body() != null && response.body().toString() != null) {
                            cacheManager.put("cache_config_appID_" + ReaderApplication.appId,
                                    response.body().toString());
                            if (!finalHadCache && callback != null) {
                                //请求成功
                                callback.onSuccess(response.body().toString());
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the user's column ids with no cache and no onStart; the callback gets the body
     * string or onFailure(null), and a successful response with a null body gives no callback at
     * all.
     */
    public void loadUserColumns(int userId, final ApiCallback callback) {
        ApiClient.getInstance().getAllColumns(ApiClient.getInstance().buildUserColumnsUrl(userId)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    t.printStackTrace();
                    callback.onFailure(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccessful()) {
                    if (callback != null) {
                        // On an unsuccessful status any body is only logged, then the failure
                        // callback runs.
                        if (response.body() != null) {
                            Log.e("XXX", response.body().toString());
                        }
                        callback.onFailure(null);
                    }
                    return;
                }

                if (response.body() != null && response.body().toString() != null) {
                    if (callback != null) {
                        //请求成功
                        callback.onSuccess(response.body().toString());
                    }
                }
            }
        });
    }

    /**
     * Same cache-first pattern as loadConfig, keyed by parentID and ReaderApplication.siteId; the
     * siteID argument only goes into the URL.
     */
    public void loadAllColumns(String siteID, final String parentID, String version, final ApiCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        boolean hadCache = false;
        String cacheConfig = cacheManager.getString(
                "cache_allColumns_" + parentID + "_siteID_" + ReaderApplication.siteId);
        // Here only null or empty counts as a miss, so unlike loadConfig a cached text "null" is
        // served as a hit.
        if (cacheConfig != null && cacheConfig.length() > 0) {
            hadCache = true;
            if (callback != null) {
                callback.onSuccess(cacheConfig);
            }
        }

        final boolean finalHadCache = hadCache;
        ApiClient.getInstance().getAllColumns(ApiClient.getInstance().buildColumnsUrl(siteID, parentID, version)).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccessful()) {
                    if (!finalHadCache && callback != null) {
                        callback.onFailure(null);
                    }
                    return;
                }
                if (response.body() != null && response.body().toString() != null) {
                    // The cache is written before updateColumnVersion runs, and on a version
                    // change that method empties only the selected and unselected caches, so the
                    // all-columns value just stored is kept.
                    cacheManager.put("cache_allColumns_" + parentID + "_siteID_" + ReaderApplication.siteId,
                            response.body().toString());
                    // The boolean result is not used; the call matters only for clearing the
                    // subscription caches and storing the new version.
                    updateColumnVersion(parentID);
                    if (!finalHadCache && callback != null) {
                        //请求成功
                        callback.onSuccess(response.body().toString());
                    }
                }
            }

            /**
             *  判断数据版本是否更新
             */
            private boolean updateColumnVersion(String parentID) {
                // Compares configVersion with the value stored for this parentID, which defaults
                // to "0". If they differ, the selected and unselected column caches are emptied
                // and the new value is stored. It returns false only on a match; a null
                // configVersion returns true and clears nothing.
                ReaderApplication instace = ReaderApplication.getInstance();
                SharedPreferences subscribeColumnId = instace.getSharedPreferences("subscribeColumnId", Context.MODE_PRIVATE);
                String localVersion = subscribeColumnId.getString("updateColumnVersion_" + parentID, "0");
                if (instace.configVersion != null && instace.configVersion.equals(localVersion)) {
                    return false;
                } else if (instace.configVersion != null && !instace.configVersion.equals(localVersion)) {
                    ConfigLoader.getInstance().cacheManager.put("cache_selected_columns_" + parentID + "_siteID_" + ReaderApplication.siteId, "");
                    ConfigLoader.getInstance().cacheManager.put("cache_unselected_columns_" + parentID + "_siteID_" + ReaderApplication.siteId, "");
                    SharedPreferences.Editor editor = subscribeColumnId.edit();
                    editor.putString("updateColumnVersion_" + parentID, instace.configVersion);
                    editor.commit();
                }
                return true;
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (!finalHadCache && callback != null) {
                    callback.onFailure(null);
                }
            }
        });
    }

    /**
     * Returns the enqueued Call so the caller can hold it, or null when the cached template is
     * used; on a cache match onSuccess(null) runs synchronously before the method returns.
     */
    public Call downloadTemplate(String dTemplateFileUrl, final ApiCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        String name = "";
        if (dTemplateFileUrl != null) {
            // The name is the text after the last slash, so ".../tpl/news_v2.zip" gives
            // "news_v2.zip"; with no slash lastIndexOf is -1 and the whole URL becomes the name.
            name = (String) dTemplateFileUrl.subSequence(dTemplateFileUrl.lastIndexOf("/") + 1, dTemplateFileUrl.length());
        }
        final String templateName = name;
        if (isTemplateCached(name)) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            Call<ResponseBody> call = ApiClient.getInstance().getTemplateFile(dTemplateFileUrl, name);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only the presence of a body and its stream is checked, not the status code,
                    // before saving.
                    if (response != null && response.body() != null && response.body().byteStream() != null) {
                        Log.i("downloadTemplateFile", "downloadTemplateFile-onResponse-" + response.body().byteStream());
                        // Saving and unzipping run on a new thread, so the ApiCallback methods
                        // below are called on that worker thread rather than the thread that
                        // delivered onResponse.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Every download is written to the same file name,
                                // localTemplate.zip; FileUtils decides its directory.
                                File getFile = FileUtils.saveFile("localTemplate.zip", response.body().byteStream());

                                if (getFile != null && getFile.exists()) {
                                    {  //加载模板
                                        ConfigLoader.getInstance().cacheManager.getString(
                                                "newsTemplateDown_siteID_" + ReaderApplication.siteId);

                                        AssetManager assetManager = ReaderApplication.getInstance().getAssets();

                                        InputStream is = null;
                                        try {
                                            is = assetManager.open("fonts/FZLTXHK-GBK_YS.ttf");
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            try {
                                                if (is != null) {
                                                    is.close();
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        int unZipResult = FileUtils.unzip(ReaderApplication.getInstance(),
                                                FileUtils.getTemplatePath(), 0, getFile);
                                        // Any result other than -1 counts as success, and only
                                        // then is the template name recorded, so after a failed
                                        // unzip isTemplateCached keeps comparing against the
                                        // previously recorded name.
                                        if (unZipResult != -1) {  //解压成功
                                            cacheManager.put("cache_Template_Name__siteID_" + ReaderApplication.siteId, templateName);
                                            if (callback != null) {
                                                callback.onSuccess(null);
                                            }
                                        } else {
                                            if (callback != null) {
                                                callback.onFailure(null);
                                            }
                                        }
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure(null);
                                    }
                                }
                            }
                        }).start();
                    } else {
                        if (callback != null) {
                            callback.onFailure(null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("dTemplateFileFailure", t.toString());
                    Log.i("downloadTemplateFile", "downloadTemplateFile-onFailure-" + t.toString());
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            });
            return call;
        }
        return null;
    }

    /**
     * True only when the recorded name equals name exactly and the localClientTemplate path built
     * from FileUtils.basePath exists; with no recorded name it is always false.
     */
    public boolean isTemplateCached(String name) {
        String dbTemplateName = cacheManager.getString("cache_Template_Name__siteID_" + ReaderApplication.siteId);
        File file = FileUtils.getFile(null, "FounderReader", "localClientTemplate",
                FileUtils.basePath);
        if ((dbTemplateName != null && dbTemplateName.equals(name)) && file.exists()) { //已有模板
            return true;
        }
        return false;
    }
}
