/*
 * Creates one shared client that turns app endpoints into Retrofit calls. The build*Url methods
 * join a base address from string resources with query parameters; the user-columns URL instead
 * uses amucBaseUrl. The request methods pass a full URL to an ApiService and return the Call
 * without starting it, so callers build a URL, get the Call, then enqueue it themselves.
 */
package com.galvovex.product.cache;

import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.http.ApiService;
import com.galvovex.product.http.RetrofitFactory;

import retrofit2.Call;

public class ApiClient {
    /**
     * volatile so the double-checked lock in getInstance hands a fully built instance to other
     * threads.
     */
    private static volatile ApiClient instance;
    /**
     * Shared static service; every request method replaces it with a fresh one from
     * RetrofitFactory before use, so the one made in getInstance is overwritten on the first
     * request.
     */
    private static ApiService service;

    private ApiClient() {
    }

    /**
     * The unlocked test skips locking once the instance exists; the second test inside the lock
     * stops two threads that both saw null from each creating a client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                    service = RetrofitFactory.createService(ApiService.class);
                }
            }
        }
        return instance;
    }

    public Call getAllColumns(String full) {
        Log.i("getAllColumns", "-getAllColumns-:" + full);
        service = RetrofitFactory.createService(ApiService.class);
        return service.getString(full);
    }

    public Call getConfig(String url) {
        service = RetrofitFactory.createService(ApiService.class);
        return service.getString(url);
    }

    public String buildConfigUrl(String appID) {
        String apiRoot = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
        // appID is appended without URL encoding, so its text goes into the query exactly as
        // passed.
        String url = apiRoot + "getConfig?" + "appID=" + appID;
        Log.i("getConfig", "-url-:" + url);
        return url;
    }

    public String buildColumnsUrl(String siteID, String parentID, String version) {
        String apiRoot = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
        // Example: siteID 1, parentID 5, version 3 gives the base followed by
        // getColumns?siteId=1&parentColumnId=5&version=3&columnType=-1; no value is URL-encoded.
        return apiRoot + "getColumns?" + "siteId=" + siteID + "&"
                + "parentColumnId=" + parentID
                + "&version=" + version
                + "&columnType=-1";
    }

    public Call getTemplateFile(String dTemplateFileUrl, String templateName) {
        Log.e("dTemplateFileUrl:", "url: " + dTemplateFileUrl);
        service = RetrofitFactory.createService(ApiService.class);
        return service.getResponseBody(dTemplateFileUrl);
    }

    public Call checkUpdateVersion(String url) {

        Log.i("checkUpdateVersion", "-checkUpdateVersion-:" + url);
        service = RetrofitFactory.createService(ApiService.class);
        return service.getString(url);
    }

    public String buildUserColumnsUrl(int userId) {
        // This URL is rooted at ReaderApplication.amucBaseUrl, not at app_global_address like the
        // other builders.
        return ReaderApplication.getInstance().amucBaseUrl + "amuc/api/column/getColsId?userId=" + userId;
    }
}
