/*
 * Singleton that loads the signed-in user's lists (ask-gov entries, favourites, discussion
 * replies, followed authors, discussions, questions, system messages, activities) and posts signed
 * member-center requests. Each method takes a URL from ApiUrls, obtains a Call from fetchUrl or
 * postSignedRequest, enqueues it, and reports through an ApiCallback. Most loaders pass a parsed
 * list to onSuccess, or null when parsing yields nothing, and call onFailure for unsuccessful HTTP
 * responses or network errors. loadMyDiscussions, loadMyQuestions and postRequest call onStart
 * first. The first two also store the raw response body in the shared CacheManager under a
 * page-specific key.
 */
package com.galvovex.product.api3;

import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.digital.callback.EPaperRepository;
import com.galvovex.product.memberCenter.beans.MyCollection;
import com.galvovex.product.memberCenter.beans.MyComment;
import com.galvovex.product.memberCenter.beans.ResultBean;
import com.galvovex.product.memberCenter.beans.SysMsgResponse;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberCenterApi {
    /**
     * Tag for the postRequest logs; other methods log under their own literal tags or not at all.
     */
    private String TAG = "MemberCenterService";
    private static volatile MemberCenterApi instance;
    /**
     * Bound to the application context in the constructor, and read or written by
     * loadMyDiscussions and loadMyQuestions.
     */
    public CacheManager cache;

    private MemberCenterApi() {
        // ReaderApplication.instance must be set before the first getInstance call, since the
        // cache is obtained here.
        cache = CacheManager.get(ReaderApplication.instance);
    }

    /**
     * 加载我的问政
     * @param page
     * @param uid
     * @param callback
     */
    public void loadMyAskGov(int page, String uid, final ApiCallback callback) {
        // callback is used without a null check, so it must be non-null. A JsonParseException is
        // caught and reported as onSuccess(null), so callers must treat a null list as no data
        // rather than an error.
        ApiUrls.getInstance().fetchUrl(ApiUrls.getInstance().getMyAskGovUrl(page, uid))
                .enqueue(new Callback<String>() {

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only a non-null, successful response is parsed; every other outcome goes
                        // to onFailure(null).
                        if (response != null && response.isSuccessful()) {

                            AskGovBean.AskGovResponse resp = null;
                            try {
                                resp = JsonUtils.fromJson(response.body(), AskGovBean.AskGovResponse.class);
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            }
                            if (resp != null) {
                                callback.onSuccess(resp.list);
                            } else {
                                callback.onSuccess(null);
                            }
                        } else {
                            callback.onFailure(null);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        callback.onFailure(null);
                    }
                });
    }


    /**
     * 加载我的收藏
     * @param page
     * @param uid
     * @param callback
     */
    public void loadMyCollections(int page, String uid, final ApiCallback callback) {
        ApiUrls.getInstance().fetchUrl(ApiUrls.getInstance().getMyFavUrl(page, uid))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (response != null && response.isSuccessful()) {

                            String str = response.body().toString();

                            Log.i("===", "return:" + str);

                            MyCollection.CollectionResponse resp = null;
                            try {
                                // Only this loader runs the body through StringUtil.cleanJson
                                // before parsing it.
                                resp = JsonUtils.fromJson(StringUtil.cleanJson(str), MyCollection.CollectionResponse.class);
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            }
                            if (resp != null) {
                                callback.onSuccess(resp.list);

                            } else {
                                callback.onSuccess(null);
                            }

                        } else {
                            callback.onFailure(null);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        callback.onFailure(null);
                    }
                });
    }

    /**
     * 获取评论回复
     * @param page
     * @param uid
     * @param callback
     */
    public void loadMyDiscussReplies(int page, String uid, final ApiCallback callback){
        // onResponse null-checks the callback, but the network-failure path calls it directly, so
        // callers should pass a non-null callback.
        String url = ApiUrls.getInstance().getMyDiscussReplyUrl(page, uid);
        ApiUrls.getInstance().fetchUrl(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                ArrayList<MyComment.ListEntity> arryayList = null;
                // A successful response with a null or empty body matches neither branch, so no
                // callback method runs for it.
                if (response == null || !response.isSuccessful()) {
                    if(callback != null){
                        callback.onFailure(null);
                    }
                } else if (response != null && response.body() != null
                        && !response.body().toString().equals("")) {
                    try {
                        // Any exception while parsing, not only a JSON error, is caught and leaves
                        // the list null, which is then delivered as onSuccess(null).
                        arryayList = (ArrayList<MyComment.ListEntity>) MyComment.objectFromData(response.body()).getList();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(callback != null){
                        callback.onSuccess (arryayList);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure(null);
            }
        });
    }

    /**
     * 加载我的关注
     * @param page
     * @param uid
     * @param callback
     */
    public void loadMyFocus(int page, String uid, final ApiCallback callback) {
        ApiUrls.getInstance().fetchUrl(ApiUrls.getInstance().getMyAuthorViewUrl(page, uid))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (response != null && response.isSuccessful()) {

                            try {
                                // Any exception from parseFocusDataList, including malformed JSON,
                                // becomes onSuccess(null) rather than onFailure.
                                ArrayList<FocusData> resp = JsonUtils.parseFocusDataList(response.body());
                                if (resp != null) {
                                    callback.onSuccess(resp);
                                } else {
                                    callback.onSuccess(null);
                                }
                            } catch (Exception e) {
                                callback.onSuccess(null);
                            }
                        } else {
                            callback.onFailure(null);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        callback.onFailure(null);
                    }
                });
    }

    /**
     * 加载留言
     * @param page
     * @param uid
     * @param callback
     * @return
     */
    public Call loadMyDiscussions(final int page, String uid, final ApiCallback callback) {

        // onStart runs on the calling thread before the request is built and enqueued.
        if (callback != null) {
            callback.onStart();
        }
        // Reads this page's cached body under my_comment<page>_siteID_<siteId>, for example
        // my_comment2_siteID_1 for page 2 on site 1; onResponse writes the same key.
        String result = cache.getAsString("my_comment" + page + "_siteID_" + ReaderApplication.siteId);
        if (result != null && !"null".equalsIgnoreCase(result)) {
            result.length();
        }
        // The enqueued Call is returned, so the caller can cancel it.
        Call call = ApiUrls.getInstance().fetchUrl(ApiUrls.getInstance().getMyDiscussUrl(page, uid));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ArrayList<MyComment.ListEntity> arryayList = null;
                if (response == null || !response.isSuccessful()) {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                } else if (response != null && response.body() != null
                        && !response.body().toString().equals("")) {
                    try {
                        arryayList = (ArrayList<MyComment.ListEntity>) MyComment.objectFromData(response.body()).getList ();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The raw body is cached even when parsing threw, so the cache holds what the
                    // server sent, keyed by the page captured in the final parameter.
                    cache.put("my_comment" + page + "_siteID_" + ReaderApplication.siteId, response.body().toString());
                    if (callback != null) {
                        callback.onSuccess(arryayList);
                    }
                } else if (callback != null) {
                    callback.onSuccess(arryayList);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }
        });
        return call;
    }

    /**
     * Double-checked creation; the volatile instance field makes the constructed object visible to
     * other threads.
     */
    public static MemberCenterApi getInstance() {
        if (instance == null) {
            // The lock is EPaperRepository's class object, so this creation contends with any
            // other code synchronising on that class.
            synchronized (EPaperRepository.class) {
                if (instance == null)
                    instance = new MemberCenterApi();
            }
        }
        return instance;
    }

    /**
     * 获取我的提问
     * @param start
     * @param uid
     * @param lastFileId
     * @param callback
     * @param siteId
     * @return
     */
    @Deprecated
    public Call loadMyQuestions(final int start, String uid, int lastFileId, final ApiCallback callback, String siteId) {

        // onStart is called before the cache lookup and the request.
        if (callback != null) {
            callback.onStart();
        }
        // The cache key uses ReaderApplication.siteId while the URL uses the siteId argument, so
        // the two differ when a caller passes another site.
        String result = cache.getAsString("my_question" + start + "_siteID_" + ReaderApplication.siteId);
        if (result != null && !"null".equalsIgnoreCase(result)) {
            result.length();
        }
        Call call = ApiUrls.getInstance().fetchUrl(ApiUrls.getInstance()
                .getMyQuestionUrl(start, siteId, uid, lastFileId));
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccessful()) {
                    if (callback != null) {
                        // Retrofit's body() is null for an unsuccessful HTTP response, so
                        // onFailure normally receives null here.
                        callback.onFailure(response.body());
                    }
                } else if (response != null && response.body() != null
                        && !response.body().toString().equals("")) {
                    // Only a non-empty body is cached and passed on. onSuccess receives the raw
                    // string, not a parsed list, and an empty body produces no callback.
                    cache.put("my_question" + start + "_siteID_" + ReaderApplication.siteId, response.body().toString());
                    if (callback != null) {
                        callback.onSuccess(response.body().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    // Network failures pass the Throwable's text, not null as the list loaders do.
                    callback.onFailure(t.toString ());
                }
            }
        });

        return call;
    }

    /**
     * 请求接口
     * @param url
     * @param hashMap
     * @param callback
     * @param version
     */
    public void postRequest(final String url, final LinkedHashMap<String, String> hashMap, final ApiCallback callback, String version) {

        if (callback != null) {
            callback.onStart();
        }

        // The sign and the parameter-name list both follow the map's insertion order.
        Call call = ApiUrls.getInstance().postSignedRequest(url, hashMap,version);
        Log.d(TAG, "调用接口："+url);
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {

                if (response == null || !response.isSuccessful()) {
                    if (callback != null) {
                        // body() is null for unsuccessful Retrofit responses, so this usually
                        // reports null.
                        callback.onFailure(response.body());
                        Log.d(TAG, "失败！response=null");
                    }
                } else if (response != null && response.body() != null
                        && !response.body().toString().equals("")) {
                    ResultBean result = null;
                    try {
                        // The whole body is parsed as a ResultBean. A JsonParseException leaves
                        // result null, which is reported as onFailure(null).
                        result = new Gson().fromJson(response.body().toString(), ResultBean.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                    if(callback != null){
                        if(result == null){
                            callback.onFailure(null);
                        }else if(result.isSuccess()){
                            // On success the raw body string is passed, so the caller parses any
                            // further fields itself.
                            callback.onSuccess(response.body().toString());
                            Log.d(TAG, "成功！result.isSuccess()，response："+response.body().toString());
                            Log.d(TAG, "成功！result.isSuccess()，result.code："+result.code);
                        }else{
                            Log.d(TAG, "失败！result.isSuccess()"+response.body().toString());
                            Log.d(TAG, "失败！result.isSuccess()，result.code："+result.code);
                            // A well-formed reply that is not a success reports the server's error
                            // field.
                            callback.onFailure(result.error);

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t.toString ());
                    Log.d(TAG, "失败！"+ "onFailure" +t.toString());
                }
            }
        });
    }

    /**
     * 加载系统消息
     * @param page
     * @param callback
     */
    public void loadSysMessages(int page, final ApiCallback callback) {
        ApiUrls.getInstance().fetchUrl(ApiUrls.getInstance().getMessageUrl(page))
                .enqueue(new Callback<String>() {

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response != null && response.isSuccessful()) {
                            Log.e("===", "return:" + response.body().toString());
                            String str = response.body();
                            // Unlike the other loaders, an empty body or the literal text null
                            // counts as a failure here.
                            if (StringUtil.isEmpty(str) || "null".equalsIgnoreCase(str)) {
                                callback.onFailure(null);
                            } else {
                                SysMsgResponse sysMsg = null;
                                try {
                                    // A parse failure also ends in onFailure(null), not
                                    // onSuccess(null).
                                    sysMsg = new Gson().fromJson(str, SysMsgResponse.class);
                                } catch (JsonParseException e) {
                                    e.printStackTrace();
                                }
                                if (sysMsg != null) {
                                    callback.onSuccess(sysMsg.list);
                                } else {
                                    callback.onFailure(null);
                                }
                            }
                        } else {
                            callback.onFailure(null);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        callback.onFailure(null);
                    }
                });
    }

    /**
     * 加载我的活动
     * @param page
     * @param uid
     * @param callback
     */
    public void loadActivities(int page, String uid, final ApiCallback callback) {
        // Same handling as loadMyAskGov: a JsonParseException becomes onSuccess(null), and
        // callback must be non-null.
        ApiUrls.getInstance().fetchUrl(ApiUrls.getInstance().getMyActivityUrl(page, uid))
                .enqueue(new Callback<String>() {

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (response != null && response.isSuccessful()) {
                            Log.e("===", "return:" + response.body().toString());

                            ActivityBean.ActivityResponse resp = null;
                            try {
                                resp = JsonUtils.fromJson(response.body(), ActivityBean.ActivityResponse.class);
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            }
                            if (resp != null) {
                                callback.onSuccess(resp.list);
                            } else {
                                callback.onSuccess(null);
                            }

                        } else {
                            callback.onFailure(null);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        callback.onFailure(null);
                    }
                });

    }

}
