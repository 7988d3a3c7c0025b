/*
 * Builds request URLs by appending endpoint paths and query strings to two base addresses on
 * ReaderApplication: apiUrl for the list and upload endpoints, and memberCenterUrl for account
 * actions. It sends requests through a Retrofit ApiService. GET requests go through fetchUrl,
 * which returns an unstarted Call for the caller to enqueue. postSignedRequest uses the nested
 * UrlSigner to derive three values: a comma list of parameter names, an MD5 secret from devid, a
 * random number, a millisecond timestamp, token and version, and an MD5 sign over the map entries
 * plus that secret. It passes them all with the map to ApiService.postWithHeaders. The static api
 * field is shared, and both request methods recreate it.
 */
package com.galvovex.product.api3;

import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.http.ApiService;
import com.galvovex.product.http.RetrofitFactory;
import com.galvovex.product.util.CryptoUtils;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Set;

import retrofit2.Call;

public class ApiUrls {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ApiUrls instance;
    private static final String TAG;
    /**
     * Shared by every caller. getInstance creates it once, but fetchUrl and postSignedRequest each
     * replace it with a fresh service before use.
     */
    private static ApiService api;
    /**
     * One shared SecureRandom supplies the random value mixed into each signature.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    static {
        TAG = ApiUrls.class.getSimpleName();
        // Runs when the class is first loaded, so ApiUrls must not be touched before
        // ReaderApplication.getInstance() returns an instance with resources; otherwise class
        // initialisation fails.
        ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
    }

    private ApiUrls() {
    }

    public static ApiUrls getInstance() {
        if (instance == null) {
            synchronized (ApiUrls.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances and two services.
                if (instance == null) {
                    instance = new ApiUrls();
                    api = RetrofitFactory.createService(ApiService.class);
                }
            }
        }

        return instance;
    }

    /**
     * 获取消息列表
     * @param page 页码
     * @return
     */
    public String getMessageUrl(int page) {

        // apiUrl is joined directly to a path with no leading slash, so it must already end with a
        // separator. Page 2 with siteId 1 gives <apiUrl>message?page=2&siteID=1.
        String messageUrl = ReaderApplication.getInstance().apiUrl
                + "message?page=" + page + "&siteID=" + ReaderApplication.siteId;
        Log.i(TAG, TAG + "-loadingData-" + messageUrl);
        return messageUrl;
    }

    /**
     * 获取我的活动列表
     * @param page 页码
     * @return
     */
    public String getMyActivityUrl(int page, String uid) {

        // Unlike getMessageUrl, siteID here is the literal 1 rather than ReaderApplication.siteId,
        // and uid is appended as given without encoding.
        String activityUrl = ReaderApplication.getInstance().apiUrl
                + "myActivityList?page=" + page + "&userID=" + uid + "&siteID=1";
        Log.d(TAG, "-getMyActivityUrl- " + activityUrl);
        return activityUrl;
    }

    /**
     * 获取我的讨论列表
     * @param page 页码
     * @param uid 用户id
     * @return
     */
    public String getMyDiscussUrl(int page, String uid) {

        // Carries no siteID parameter, and userID comes before page.
        String myDiscussUrl = ReaderApplication.getInstance().apiUrl
                + "myDiscuss?userID=" + uid + "&page=" + page;

        Log.i(TAG, TAG + "-loadingData-" + myDiscussUrl);
        return myDiscussUrl;
    }

    /**
     * 获取我的留言回复列表
     * @param page 页码
     * @param uid 用户id
     * @return
     */
    public String getMyDiscussReplyUrl(int page, String uid) {

        String myDiscussUrl = ReaderApplication.getInstance().apiUrl
                + "myDiscussReply?" + "page=" + page
                + "&userID=" + uid;

        Log.i(TAG, TAG + "-loadingData-" + myDiscussUrl);
        return myDiscussUrl;
    }

    /**
     * 获取我的提问列表
     * @param start
     * @param siteId
     * @param uid
     * @param lastFileId
     * @return
     */
    public String getMyQuestionUrl(int start, String siteId, String uid, int lastFileId) {
        // Paging uses a start offset with a fixed count of 20 plus lastFileId. Start 0, siteId
        // "1", uid "42" and lastFileId 0 give
        // <apiUrl>myQuestion?siteID=1&userID=42&start=0&count=20&lastFileId=0.
        String questionListUrl = ReaderApplication.getInstance().apiUrl + "myQuestion?siteID="
                + siteId + "&userID=" + uid + "&start=" + start + "&count=20&lastFileId=" + lastFileId;

        Log.i(TAG, TAG + "-loadingData-" + questionListUrl);
        return questionListUrl;
    }

    /**
     * 获取我的问政列表
     * @param page 页码
     * @param uid 用户id
     * @return
     */
    public String getMyAskGovUrl(int page, String uid) {
        // siteID is the literal 1 here as well.
        String questionListUrl = ReaderApplication.getInstance().apiUrl
                + "myQA?page=" + page + "&userID="
                + uid + "&siteID=1";

        Log.i(TAG, TAG + "-getMyAskGovUrl-" + questionListUrl);
        return questionListUrl;
    }

    /**
     * 获取关注列表
     * @param page 页码
     * @param uid 用户id
     * @return
     */
    public String getMyAuthorViewUrl(int page, String uid) {

        // The user id is sent in the id parameter, not userID.
        String myAuthorViewUrl = ReaderApplication.getInstance().apiUrl
                + "myAuthorView?page=" + page + "&id=" + uid;

        Log.i(TAG, TAG + "-loadingData-" + myAuthorViewUrl);
        return myAuthorViewUrl;
    }

    /**
     * 获取我的收藏列表
     * @param page 页码
     * @param uid 用户id
     * @return
     */
    public String getMyFavUrl(int page, String uid) {

        String myFavUrl = ReaderApplication.getInstance().apiUrl
                + "myFav?page=" + page + "&userID=" + uid;

        Log.i(TAG, TAG + "-loadingData-" + myFavUrl);
        return myFavUrl;
    }

    /**
     * 解绑接口
     * @return
     */
    public String getUnbindUrl() {
        // Member-center paths supply their own leading slash, so memberCenterUrl is expected
        // without a trailing one, the opposite of apiUrl.
        return ReaderApplication.getInstance().memberCenterUrl + "/unbind";
    }

    /**
     * 注册用户信息
     * @return
     */
    public String getRegisterUrl() {
        return ReaderApplication.getInstance().memberCenterUrl + "/register";
    }

    /**
     * 获取开放账号接口
     * @return
     */
    public String getOpenAccountsUrl() {
        return ReaderApplication.getInstance().memberCenterUrl + "/openAccounts";
    }

    /**
     * 修改用户信息
     * @return
     */
    public String getModifyUrl() {
        return ReaderApplication.getInstance().memberCenterUrl + "/modify";
    }

    /**
     * 登录接口
     * @return
     */
    public String getLoginUrl() {
        return ReaderApplication.getInstance().memberCenterUrl + "/login";
    }

    /**
     * 第三方登录接口
     * @return
     */
    public String getLoginByOtherUrl() {
        return ReaderApplication.getInstance().memberCenterUrl + "/loginByOther";
    }

    /**
     * 用户登出接口
     * @return
     */
    public String getLogoutUrl() {
        return ReaderApplication.getInstance().memberCenterUrl + "/logout";
    }

    /**
     * 忘记密码接口
     * @return
     */
    public String getForgetPasswordUrl() {
        return ReaderApplication.getInstance().memberCenterUrl + "/forgetPassword";
    }

    /**
     * 更新密码
     * @return
     */
    public String getUpdatePasswordUrl() {
        return ReaderApplication.getInstance().memberCenterUrl + "/updatePassword";
    }

    /**
     * 更改绑定手机接口
     * @return
     */
    public String getChangePhoneUrl() {
        return ReaderApplication.getInstance().memberCenterUrl + "/changePhone";
    }

    /**
     * 绑定接口
     * @return
     */
    public String getBindUrl() {
        return ReaderApplication.getInstance().memberCenterUrl + "/bind";
    }

    /**
     * 绑定别的帐户
     * @return
     */
    public String getBindFromOtherUrl() {
        return ReaderApplication.getInstance().memberCenterUrl + "/bindFromOther";
    }

    /**
     * 上传头像
     * @return
     */
    public String getUploadPortraitUrl (String uid) {
        // Built on apiUrl rather than memberCenterUrl, with its own nested path and the uid as a
        // query parameter.
        return ReaderApplication.getInstance().apiUrl
                + "amuc/api/member/uploadPortrait?uid=" + uid;
    }

    /**
     * 去-get
     *
     * @param url
     * @return
     */
    public Call fetchUrl(String url) {
        // Creates a new service and overwrites the shared api field. The returned Call has not
        // been started, so the caller must enqueue or execute it.
        api = RetrofitFactory.createService(ApiService.class);
        return api.getString(url);
    }

    /**
     * 去-post
     *
     * @param url
     * @param version 接口版本号
     * @return
     */
    public Call postSignedRequest(String url, LinkedHashMap hashMap,String version) {

        // Names are joined in the LinkedHashMap's insertion order, the same order the sign is
        // computed over. Keys devid, token and name give devid,token,name.
        String paramNames = UrlSigner.buildParamString(hashMap);
        // devid and token fall back to an empty string when absent, and the same values go into
        // both the secret and the request.
        String devid = hashMap.containsKey("devid") ? hashMap.get("devid").toString() : "";
        // A fresh nextDouble value and the current time in milliseconds make each signature differ
        // between calls.
        String random = String.valueOf(RANDOM.nextDouble());
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String token = hashMap.containsKey("token") ? hashMap.get("token").toString() : "";

        // devid d1, random 0.5, timestamp 1000, token t1 and version 3 hash the string
        // devid=d1&random=0.5&timestamp=1000&token=t1&version=3.
        String secretMD5 =
                UrlSigner.buildSecretMd5(devid, random, timeStamp,token, version);
        // The sign covers every map entry plus the secret, so a value changed after this point
        // would no longer match it.
        String sign = UrlSigner.buildProgramSign(hashMap, secretMD5);

        api = RetrofitFactory.createService(ApiService.class);

        return api.postWithHeaders(url, hashMap, paramNames, devid, random, timeStamp, token, version, sign);

    }

    /**
     * Static helpers for postSignedRequest. buildParamString and buildProgramSign both walk
     * keySet, so their key orders agree.
     */
    static class UrlSigner {

        public static String buildParamString(LinkedHashMap hashMap) {
            StringBuffer sb = new StringBuffer();
            for (String key : (Set<String>) hashMap.keySet()) {
                sb.append(key);
                sb.append(",");
            }
            // Only a non-empty map leaves a trailing comma to trim; an empty map returns the empty
            // string.
            if (sb.toString().endsWith(",")) {
                return sb.substring(0, sb.length() - 1);
            }
            return "";
        }

        /**
         * Field names and their order are fixed, and values are inserted raw, so an & or = inside
         * a value becomes part of the hashed text.
         */
        public static String buildSecretMd5(String devid, String random,
                                            String timeStamp, String token, String version) {
            StringBuffer sb = new StringBuffer();
            sb.append("devid");
            sb.append("=");
            sb.append(devid);
            sb.append("&");
            sb.append("random");
            sb.append("=");
            sb.append(random);
            sb.append("&");
            sb.append("timestamp");
            sb.append("=");
            sb.append(timeStamp);
            sb.append("&");
            sb.append("token");
            sb.append("=");
            sb.append(token);
            sb.append("&");
            sb.append("version");
            sb.append("=");
            sb.append(version);

            return CryptoUtils.md5(sb.toString());
        }

        public static String buildProgramSign(LinkedHashMap hashMap,
                                              String secretMDS) {
            // Each pair ends with &, and secret= comes last. StringBuffer appends a null value as
            // the text null, and an empty map hashes just secret=<secretMDS>.
            StringBuffer sb = new StringBuffer();
            for (String key : (Set<String>) hashMap.keySet()) {
                sb.append(key);
                sb.append("=");
                sb.append(hashMap.get(key));
                sb.append("&");
            }
            sb.append("secret=");
            sb.append(secretMDS);

            return CryptoUtils.md5(sb.toString());
        }
    }
}
