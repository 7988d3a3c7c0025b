/*
 * Builds query URLs for the article, Q&A and column endpoints, and creates Retrofit calls for them
 * through a lazily created singleton. Callers first build a URL with one of the static builders,
 * then pass it to a request method. That method returns an unstarted Call, which the loaders in
 * this package enqueue. Each request method creates a fresh ApiService from RetrofitFactory and
 * stores it in the shared static field before using it.
 */
package com.galvovex.product.network.api;

import android.util.Log;

import com.galvovex.product.bean.Column;
import com.galvovex.product.http.ApiService;
import com.galvovex.product.http.RetrofitFactory;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.StringUtil;

import java.util.HashMap;

import retrofit2.Call;

public class ContentApi {
    /**
     * Double-checked locking: volatile makes the fully constructed instance visible to other
     * threads that read it without the lock.
     */
    private static volatile ContentApi instance;
    private static ApiService apiService;

    private ContentApi(){}

    public static ContentApi getInstance() {
        if (instance == null) {
            synchronized (ContentApi.class) {
                if (instance == null) {
                    instance = new ContentApi();
                    apiService = RetrofitFactory.createService(ApiService.class);
                }
            }
        }
        return instance;
    }

    /**
     * Returns a GET call for the full URL as given; nothing runs until the caller enqueues it.
     */
    public Call requestArticles(String url){
        apiService= RetrofitFactory.createService(ApiService.class);

        return apiService.getString(url);
    }

    /**
     * The map is sent as url-encoded form fields through postUrlEncoded.
     */
    public Call requestWithParams(String url,HashMap<String, String> map){
        apiService= RetrofitFactory.createService(ApiService.class);

       return   apiService.postUrlEncoded(url,map);
    }

    public static String buildArticlesUrl(String url, int column_id, long version, int fileId, int page) {
        return buildArticlesUrl(url,column_id,version,fileId,page,null,null);
    }

    public static String buildArticlesUrl(String url, int column_id, long version, int fileId, int page, Account useAccount,Column column) {

        // Values are appended as they are, with no URL encoding. Example: base "B/", columnId 5,
        // version 0, fileId 0 and page 1 give
        // "B/getArticles?columnId=5&version=0&lastFileId=0&page=1&adv=1".
        url += "getArticles";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        urlSB.append("?columnId=" + column_id);
        urlSB.append("&version=" + version);
        urlSB.append("&lastFileId=" + fileId);
        urlSB.append("&page=" + page);
        urlSB.append("&adv=1");

        // userId and columnStyle are added only when an account or a column is passed; the
        // five-argument overload passes neither.
        if (useAccount !=null) {
            urlSB.append("&userId=" + useAccount.getValue().getUid());
        }
        if(column!=null){
            urlSB.append("&columnStyle=" + column.getColumnStyle());
        }
        Log.i("AAA","AAA:urlSB:"+urlSB);
        return urlSB.toString();
    }
    public static String buildQaListUrl( String requestUrl, int siteID, int start, int count, String groupId , int localMinArticleId) {
        String url = requestUrl + "qaList";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(url);
        urlSB.append("?siteID=" + siteID);
        urlSB.append("&start=" + start);
        urlSB.append("&count=" +count);
        urlSB.append("&lastFileId=" +localMinArticleId);
        // Example: siteID 1, start 0, count 20, an empty groupId and localMinArticleId 0 give
        // requestUrl + "qaList?siteID=1&start=0&count=20&lastFileId=0".
        if(!StringUtil.isEmpty(groupId)) {
            urlSB.append("&groupId=" + groupId);
        }
        return  urlSB.toString();
    }
    public Call requestRecommend(String url){
        apiService= RetrofitFactory.createService(ApiService.class);
        return apiService.getString(url);
    }

    public static String buildColumnUrl(String url,int columnId){
        url+="getColumn";
        return new StringBuffer().append(url).append("?columnId=").append(columnId).toString();
    }
}
