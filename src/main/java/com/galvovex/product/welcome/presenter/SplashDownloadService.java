/*
 * Runs the splash-screen startup load on an IntentService worker and reports the outcome to the
 * ResultReceiver passed in the "receiver" extra. onCreate sets app.appId and wipes the weather
 * preferences. onHandleIntent then either fetches the config through ConfigLoader when the network
 * is up, or, when offline, rebuilds it from the cached config and column JSON. Both paths copy the
 * config into fields of the shared ReaderApplication through applyConfig before reporting. Every
 * report uses result code 8344 with a "DownloadProgress" int: 202 when the load succeeded, 206
 * otherwise.
 */
package com.galvovex.product.welcome.presenter;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.util.Log;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.cache.ConfigLoader;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.beans.ConfigResponse;

import java.util.ArrayList;

public class SplashDownloadService extends IntentService {
    private ReaderApplication app = null;
    private Context context;
    /**
     * Taken from the intent in onHandleIntent and used by the ConfigLoader callbacks and the
     * offline branch; it stays null until an intent has been handled.
     */
    private ResultReceiver resultReceiver = null;
    /**
     * Private and never reassigned here, so the column cache key always embeds 0, e.g.
     * "cache_allColumns_0_siteID_" followed by the site id.
     */
    private long columnSetId = 0;
    SharedPreferences weatherPrefs;

    public SplashDownloadService() {
        super("SplashDownloadService");
    }

    /**
     * 本地获取栏目数据
     *
     * @return 是否有可用栏目
     */
    private boolean loadColumnsFromCache() {

        // ReaderApplication.siteId is part of the key, so this read depends on applyConfig having
        // run first; loadOfflineConfig keeps that order.
        String json_back = (ConfigLoader.getInstance().cacheManager.get("cache_allColumns_" + columnSetId + "_siteID_" + ReaderApplication.siteId));
        ColumnsResponse allColumnsResponse = JsonUtils.fromJson(json_back, ColumnsResponse.class);
        if (allColumnsResponse != null) {
            if (allColumnsResponse.columns != null && allColumnsResponse.columns.size() > 0) {
                // Appends to whatever subscribedColumns already holds; nothing in this method
                // clears the list first.
                app.subscribedColumns.addAll(allColumnsResponse.columns);
            }
        }

        //移除 isNoShowcolumn() 为 true 的栏目
        ArrayList<Column> columnListDetele = new ArrayList<>();
        // Hidden columns are collected first and removed in a second pass, so removals do not
        // shift entries under this index loop and make it skip one.
        for (int i = 0; i < app.subscribedColumns.size(); i++) {
            Column column = app.subscribedColumns.get(i);
            Log.i("SplashDownloadService", "column[" + i + "]===" + column.toString());
            if (column.isNoShowcolumn())
                columnListDetele.add(column);
        }
        for (int i = 0; i < columnListDetele.size(); i++) {
            Column column = columnListDetele.get(i);
            // remove(Object) drops the first element equal to column, so each collected entry
            // removes one list entry.
            app.subscribedColumns.remove(column);
        }

        // False when nothing was cached or every cached column was hidden; loadOfflineConfig then
        // reports failure.
        if (app.subscribedColumns == null || app.subscribedColumns.size() == 0) {
            return false;
        }

        Log.i("SplashDownloadService", "SplashDownloadService-splash-getLocalColumn-" + app.subscribedColumns);

        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast requires the application class to be ReaderApplication; later steps write their
        // results into its fields.
        app = (ReaderApplication) getApplication();
        context = app.getApplicationContext();
        // appId is the key suffix for the cached config and the id passed to loadConfig.
        app.appId = context.getString(R.string.app_Id);

        // 天气
        weatherPrefs =  getSharedPreferences("weatherSp", Context.MODE_PRIVATE);
        // commit writes synchronously, so the weather preferences are empty before any intent is
        // handled.
        weatherPrefs.edit().clear().commit();

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        resultReceiver = intent.getParcelableExtra("receiver");

        // The network check picks the path: a live config fetch, or the cached config plus cached
        // columns.
        if (InfoHelper.checkNetWork(context)) {
            ConfigLoader.getInstance().loadConfig(app.appId, new ApiCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String json) {
                    Log.i("SplashDownloadService", "SplashDownloadService-loadAppConfig-" + json);
                    ConfigResponse configResponse = (json != null) ? ConfigResponse.objectFromData(json) : null;
                    if (json != null && configResponse != null) {
                        // The config is applied before 202 is sent, so the application fields are
                        // already filled when the receiver reacts.
                        applyConfig(configResponse);
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("DownloadProgress", 202);
                        resultReceiver.send(8344, bundle2);
                        // 检查模板文件是否已缓存
                        String templateUrl = configResponse.getTemplate();
                        String fileName = "";
                        if (templateUrl != null && templateUrl.length() > 0) {
                            // Keeps the text after the last slash, e.g. "a/b/tpl.zip" gives
                            // "tpl.zip"; with no slash lastIndexOf is -1 and the whole string is
                            // kept. A null or empty URL leaves fileName "".
                            fileName = (String) templateUrl.subSequence(templateUrl.lastIndexOf("/") + 1,
                                    templateUrl.length());
                        }
                        boolean templateCached = ConfigLoader.getInstance().isTemplateCached(fileName);
                        // Only a positive check writes the "true" flag; a missing template leaves
                        // any earlier flag value as it was.
                        if (templateCached) {
                            ConfigLoader.getInstance().cacheManager.put("newsTemplateDown_siteID_" + ReaderApplication.siteId, "true");
                        }

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("DownloadProgress", 206);
                        resultReceiver.send(8344, bundle);
                    }
                }


                @Override
                public void onFailure(String message) {
                    // A failed fetch reports 206, the same code as an unparsable response.
                    Log.i("SplashDownloadService", "SplashDownloadService-4");
                    Bundle bundle = new Bundle();
                    bundle.putInt("DownloadProgress", 206);
                    resultReceiver.send(8344, bundle);

                }
            });

        } else {
            // offline
            boolean flag = loadOfflineConfig();
            // An offline load counts as a success only when both the cached config and at least
            // one visible column were found.
            if (!flag) {
                Log.i("SplashDownloadService", "SplashDownloadServiceloadAppConfig-5");
                Bundle bundle = new Bundle();
                bundle.putInt("DownloadProgress", 206);
                resultReceiver.send(8344, bundle);

            } else {
                Log.i("SplashDownloadService", "SplashDownloadServiceloadAppConfig-6");
                Bundle bundle = new Bundle();
                bundle.putInt("DownloadProgress", 202);
                resultReceiver.send(8344, bundle);

            }
        }
    }


    /**
     * Copies config values into ReaderApplication fields; the online and offline paths both call
     * it.
     */
    public void applyConfig(ConfigResponse configResponse) {
        app.userId = configResponse.getActivityUrl();
        app.siteId = configResponse.getSiteID();// 站点Id
        app.configVersion = (configResponse.getVersion());

        app.memberCenterUrl = configResponse.getSsoUrl();
        app.apiUrl = (configResponse.getRootUrl());
        // Plain concatenation, so a null SSO URL becomes "null/api".
        app.memberCenterUrl = app.memberCenterUrl + "/api";
        app.nickname = (app.amucBaseUrl);
        app.avatarUrl = (configResponse.getAmucUrl());
        app.favoriteBaseUrl = (app.serverBaseUrl);

        app.templateUrl = configResponse.getTemplate();
        Log.i("SplashDownloadService", "SplashDownloadService-setDefaultServerUrl-" + app.templateUrl);
        app.weatherUrl = (configResponse.getWeatherUrl());

        // The device id is read again each time a config is applied.
        app.deviceId = (Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        app.eventBaseUrl = (app.serverBaseUrl);

        app.shareUrl = (configResponse.getArticleShare());
        app.specialShareUrl = (configResponse.getSpecialShare());

        app.liveShareUrl = configResponse.getLiveShare();
        app.userId = (configResponse.getActivityShare());
        app.subjectShareUrl = configResponse.getSubjectShare();

        app.activityShareUrl = (configResponse.getActivityShare());
        app.baoliaoGroupId = (configResponse.getBaoliaoGroupId());
        app.paikeGroupId = (configResponse.getPaikeGroupId());

        app.qaShareUrl = (configResponse.getQaShare());
        app.picShare = configResponse.getPicShare();

        app.videoShareUrl = (configResponse.getVideoShare());
        app.sitePhoneNo = (configResponse.getPhoneNo());
        // paperPeriods should be a decimal integer. Otherwise the previous value stays.
        try {
            // parseInt throws NumberFormatException for null as well as for non-numeric text, so
            // both keep the earlier value; "12" sets 12.
            app.paperPeriods = (Integer.parseInt(configResponse.getPaperPeriods()));
        } catch (NumberFormatException e) {
            Log.i("SplashDownloadService", "SplashDownloadService-paperPeriods-" + configResponse.getPaperPeriods());
        }

        if (configResponse.getCanRead() != null) {
            // A null value gives theme index 0. A non-null value is parsed as a decimal integer,
            // so "1" gives 1.
            app.themeIndex = Integer.parseInt(configResponse.getCanRead());
        } else {
            app.themeIndex = 0;
        }


        app.siteConfig = (configResponse.getSiteConfig());
    }

    /**
     * 离线模式加载配置和栏目数据
     *
     * @return 配置和栏目是否都可用
     */
    public boolean loadOfflineConfig() {

        Log.i("SplashDownloadService", "离线模式");

        boolean isValid = false;
        //Load Config
        String json_back = (ConfigLoader.getInstance().cacheManager.get("cache_config_appID_" + app.appId));
        // The key is built from the appId that onCreate set; SplashPresenterImpl.loadCachedConfig
        // reads the same key.
        ConfigResponse configResponse = (json_back != null) ? JsonUtils.fromJson(json_back, ConfigResponse.class) : null;
        if (configResponse != null) {
            applyConfig(configResponse);
            isValid = true;
        }

        // Stops before the column read, because the column cache key needs the siteId that
        // applyConfig sets.
        if (!isValid) {
            return false;
        }
        //load Columns
        boolean flagColumn = loadColumnsFromCache();
        //判断栏目
        if (!flagColumn) {
            // columns invalid
            return false;
        }

        return true;
    }
}
