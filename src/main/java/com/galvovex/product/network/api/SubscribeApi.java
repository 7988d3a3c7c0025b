/*
 * Builds URLs and form maps for the subscription endpoints and creates Retrofit calls for them
 * through a lazily created singleton. SubscribeNewsLoader calls requestData or requestWithParams
 * with a URL or map built by the static helpers here. Each request method replaces the shared
 * static ApiService with a fresh one from RetrofitFactory. The column URLs take their base address
 * and site id from ReaderApplication, while the subscribe URL takes its base from the caller.
 */
package com.galvovex.product.network.api;

import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.http.ApiService;
import com.galvovex.product.http.RetrofitFactory;

import java.util.HashMap;

import retrofit2.Call;

public class SubscribeApi {

    private static volatile SubscribeApi instance;
    private static ApiService apiService;

    SubscribeApi(){}

    public static SubscribeApi getInstance() {
        if (instance == null) {
            synchronized (SubscribeApi.class) {
                if (instance == null) {
                    instance = new SubscribeApi();
                    apiService = RetrofitFactory.createService(ApiService.class);
                }
            }
        }
        return instance;
    }

    /**
     * Sends the map as form fields through postFields, unlike ContentApi, which uses
     * postUrlEncoded.
     */
    public Call requestWithParams(String url,HashMap<String, String> map){
        apiService= RetrofitFactory.createService(ApiService.class);

        return   apiService.postFields(url,map);
    }

    public Call requestData(String url){
        apiService= RetrofitFactory.createService(ApiService.class);
        return apiService.getString(url);
    }

    /**
     * count is always 2. Example: siteId 1, userId "u9", device "d", colId 7 gives requestUrl +
     * "subcribeViewV51?siteID=1&userID=u9&device=d&count=2&columnId=7".
     */
    public static String buildSubscribeUrl(String requestUrl, int siteId, String userId , String device, int colId) {

        // Values are concatenated without URL encoding, so a userId or device containing '&' or
        // spaces changes the query.
        String url = requestUrl + "subcribeViewV51?"+"siteID="+siteId+
                "&userID="+userId+"&device="+device+"&count="+2+"&columnId="+colId;
        Log.i("AAA","AAA:urlSB:"+url);
        return url;
    }

    /**
     * Both builders fix type to "1" and turn id into a decimal string, so id 12 becomes "12". This
     * variant adds longitude, latitude, location and userName to the five keys of buildParams,
     * nine keys in all.
     */
    public static HashMap<String,String> buildParamsWithLocation(String siteId,int id, String longitude,String latitude, String location,String userId,String userName,String device) {
        HashMap map = new HashMap();
        map.put("siteID",siteId);
        map.put("id",id+"");
        map.put("type","1");
        map.put("longitude",longitude);
        map.put("latitude",latitude);
        map.put("location",location);
        map.put("userID",userId);
        map.put("userName",userName);
        map.put("device",device);
        return map;
    }
    public static HashMap<String,String> buildParams(String siteId,int id,String userId,String device) {
        HashMap map = new HashMap();
        map.put("siteID",siteId);
        map.put("id",id+"");
        map.put("type","1");
        map.put("userID",userId);
        map.put("device",device);
        return map;
    }


    /**
     * The base comes from the application's apiBaseUrl, so it must be set before this runs. version
     * is always 0 and columnType is always -1. Example: parentColumnId 3 gives apiBaseUrl +
     * "getColumns?siteId=<siteId>&parentColumnId=3&version=0&columnType=-1".
     */
    public static String buildColumnsUrl(  int parentColumnId) {
        String url = ReaderApplication.getInstance().apiBaseUrl + "getColumns";
        return new StringBuffer().append(url).append("?siteId=").append(ReaderApplication.siteId)
                .append("&parentColumnId=").append(parentColumnId).append("&version=").append(0)
                .append("&columnType=").append(-1).toString();


    }

    /**
     * Example: key "k" and columnId 4 give apiBaseUrl +
     * "getSubcribeCols?siteId=<siteId>&colID=4&key=k"; the key is appended unencoded.
     */
    public static String buildSubscribeColsUrl(String key, int columnId) {
        String url = ReaderApplication.getInstance().apiBaseUrl + "getSubcribeCols";
        return new StringBuffer().append(url).append("?siteId=").append(ReaderApplication.siteId)
                .append("&colID=").append(columnId).append("&key=").append(key).toString();
    }
}
