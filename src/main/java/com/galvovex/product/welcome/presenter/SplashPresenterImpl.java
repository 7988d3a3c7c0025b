/*
 * Drives the splash screen from the download service's progress reports. loadData hides the
 * loading view, resets the per-load flags and starts SplashDownloadService, passing a
 * SplashDownloadReceiver. The receiver updates the flags from each "DownloadProgress" value it
 * gets. Once the config is flagged as downloaded and no data error was flagged, it reads the
 * cached config JSON and passes it to view.showConfig.
 */
package com.galvovex.product.welcome.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.startup.view.ConfigView;
import com.galvovex.product.welcome.beans.ConfigResponse;

public class SplashPresenterImpl implements SplashPresenter {
    private static final String TAG = "SplashPresenterImpl";
    private Context context = null;
    private ConfigView view = null;

    private boolean isConfigDownloaded = false;
    /**
     * Starts true, is not reset by loadData, and is only logged here.
     */
    private boolean isColumnDownloaded = true;
    /**
     * Once set it stays true, because loadData does not reset it.
     */
    private boolean isNetError = false;
    private boolean isDataError = false;
    public CacheManager cacheManager;

    public SplashPresenterImpl(Context context, ConfigView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadData() {
        view.hideLoading();
        isDataError = false;
        isConfigDownloaded = false;
        Intent intent = new Intent(context, SplashDownloadService.class);
        // new Handler() binds to the calling thread's Looper, so loadData must run on a thread
        // that has one, and onReceiveResult runs on that thread.
        intent.putExtra("receiver", new SplashDownloadReceiver(new Handler()));
        context.startService(intent);
    }

    /**
     * 加载缓存中的config信息
     */
    private void loadCachedConfig() {
        // Undoes the hideLoading from loadData; if the cached JSON is rejected below, the loading
        // view stays shown.
        view.showLoading();
        cacheManager = CacheManager.getInstance(ReaderApplication.instance);
        String jsonConfig = cacheManager.get("cache_config_appID_" + ReaderApplication.appId);
        // Rejects null, empty and the literal text "null" in any letter case, e.g. "NULL".
        if (jsonConfig != null && !"null".equalsIgnoreCase(jsonConfig)
                && jsonConfig.length() > 0) {
            ConfigResponse configResponse = ConfigResponse
                    .objectFromData(jsonConfig);
            view.showConfig(configResponse);
        }
    }


    /*下载进度结果返回*/
    @SuppressLint("ParcelCreator")
    public class SplashDownloadReceiver extends ResultReceiver {

        public SplashDownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Other result codes skip the flag updates but still reach the log and the showConfig
            // check.
            if (resultCode == 8344) {
                int downloadProgress = resultData.getInt("DownloadProgress");
                if (downloadProgress == 202) {
                    isConfigDownloaded = true;
                } else if (downloadProgress == 204) {
                    isColumnDownloaded = true;

                } else if (downloadProgress == 205) {
                    isNetError = true;
                    // A network error ends the splash flow through onDataLoaded without showing a
                    // config.
                    view.onDataLoaded();

                } else if (downloadProgress == 206) {
                    isDataError = true;
                    view.showMessage(context.getString(R.string.loading_error));
                }
            }

            Log.i(TAG, TAG + ", isConfigDownload=" + isConfigDownloaded + ", isTemplateDownload="
                    + ", isColumnDownload=" + isColumnDownloaded + ", isDataError=" + isDataError + ", isNetError=" + isNetError);

            // A 206 keeps a later 202 of the same load from showing the config; a retry
            // (loadData) starts clean.
            if (isConfigDownloaded && !isDataError) {
                loadCachedConfig();
            }
        }
    }


}
