/*
 * Builds request URLs and form-field maps for the news, column and subscription endpoints, and
 * creates GET and POST calls through a Retrofit ApiService. getInstance lazily creates the
 * singleton under a class lock. subscribe and getNewsList each rebuild the shared static service
 * from RetrofitFactory before using it. The static builders take apiBaseUrl and siteId from
 * ReaderApplication or as arguments, and they concatenate values without encoding. NewsRepository
 * enqueues the calls that the two call methods return.
 */
package com.galvovex.product.api2;

import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.http.ApiService;
import com.galvovex.product.http.RetrofitFactory;

import java.util.HashMap;

import retrofit2.Call;

public class NewsApi {
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile NewsApi instance = null;
    /**
     * Static and shared by every caller. Both call methods overwrite it before use, so the value
     * set in getInstance is replaced on the first request.
     */
    private static ApiService service;
    NewsApi() {
    }

    public static NewsApi getInstance() {
        if (instance == null) {
            synchronized (NewsApi.class) {
                if (instance == null) {
                    instance = new NewsApi();
                    service = RetrofitFactory.createService(ApiService.class);
                }
            }
        }
        return instance;
    }

    public Call subscribe(String url, HashMap<String, String> params) {
        // The call is only created here, not executed. The caller decides whether to enqueue or
        // execute it.
        service = RetrofitFactory.createService(ApiService.class);
        return service.postFields(url, params);
    }

    public Call getNewsList(String url) {
        service = RetrofitFactory.createService(ApiService.class);
        return service.getString(url);
    }

    /**
     * Values are appended without URL encoding. Example: siteId 1, columnId 7 and key abc give
     * apiBaseUrl + "getSubcribeCols?siteId=1&colID=7&key=abc".
     */
    public static  String buildSubscribedColumnsUrl(String key, int columnId) {
        String url = ReaderApplication.getInstance().apiBaseUrl + "getSubcribeCols";
        StringBuffer sb = new StringBuffer(url);
        sb.append("?siteId=").append(ReaderApplication.siteId).append("&colID=")
                .append(columnId).append("&key=").append(key);
        return sb.toString();
    }

    public static String buildSubscribeUrl(String apiBaseUrl, int siteID,
                                   String userID, String device, int columnID) {
        // Example: apiBaseUrl "B/", siteID 1, userID "u", device "d" and columnID 7 give
        // "B/subcribeViewV51?siteID=1&userID=u&device=d&count=2&columnId=7". The count is fixed at
        // 2, and the full URL is logged under the tag AAA.
        String mColumnUrl = apiBaseUrl + "subcribeViewV51?siteID=" + siteID + "&userID=" + userID
                + "&device=" + device + "&count=2" + "&columnId=" + columnID;
        Log.i("AAA", "AAA:urlSB:" + mColumnUrl);
        return mColumnUrl;
    }

    public static HashMap<String, String> buildSubscribeParams(String siteID, int columnID, String longitude,
                                                        String latitude, String location, String userID,String userName, String device) {
        // Fields for the subscribe POST. id carries columnID as text and type is fixed at "1".
        // HashMap accepts null, so a null argument is stored as a null value rather than dropped.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("siteID",siteID);
        params.put("id",columnID+"");
        params.put("type","1");
        params.put("longitude",longitude);
        params.put("latitude",latitude);
        params.put("location",location);
        params.put("userID",userID);
        params.put("userName",userName);
        params.put("device",device);
        return params;
    }

    /**
     * Same keys as buildSubscribeParams, without longitude, latitude, location and userName.
     */
    public static HashMap<String, String> buildUserParams(String siteID,
                                                          int columnID, String userID, String device) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("siteID", siteID);
        params.put("id", columnID + "");
        params.put("type", "1");
        params.put("userID", userID);
        params.put("device", device);
        return params;
    }


    public static String buildColumnsUrl(int columnID) {
        // Example: siteId 1 and columnID 5 give apiBaseUrl +
        // "getColumns?siteId=1&parentColumnId=5&version=0&columnType=-1".
        String url = ReaderApplication.getInstance().apiBaseUrl + "getColumns";
        StringBuffer sb = new StringBuffer(url);
        sb.append("?siteId=").append(ReaderApplication.siteId)
                .append("&parentColumnId=").append(columnID).append("&version=0").append("&columnType=-1");
        return sb.toString();
    }
}
