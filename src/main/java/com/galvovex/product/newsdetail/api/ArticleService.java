/*
 * Wraps the article-detail HTTP endpoints behind one lazily created instance. Each request method
 * builds a URL by appending a path and query to a server prefix, passes it to NewsDetailApi,
 * enqueues the Retrofit Call and returns it. Because paths are appended directly, the prefix must
 * end with a path separator. Results reach the caller through ApiCallback: onSuccess gets the
 * response body's toString() text, and onFailure gets the throwable text, an empty string or null.
 * The two detail fetches share the CacheManager field, storing each successful body for a week and
 * replaying it when the network fails, or up front when cacheFirst is set. saveArticleTemplate
 * writes article JSON out as a JavaScript file.
 */
package com.galvovex.product.newsdetail.api;

import android.content.Context;
import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.config.FileUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class ArticleService {
    //文件要存储的根目录
    private static final String FileRootName = "FounderReader";

    //静态单例对象，全局唯一
    private volatile static ArticleService instance = null;
    /**
     * The cache is obtained once here and reused by every later request made through this
     * instance.
     */
    private ArticleService()
    {
        this.cache = CacheManager.get(ReaderApplication.instance);
    }
    /**
     * Double-checked locking: the unlocked test skips synchronization once the instance exists.
     * The locked re-test stops two threads that both passed the first test from building two
     * instances. Volatile makes the constructed object visible to other threads.
     */
    public static ArticleService getInstance()
    {
        if(instance == null)
        {
            synchronized (ArticleService.class)
            {
                if(instance == null)
                    instance = new ArticleService();
            }
        }
        return instance;
    }

    /**
     * Shared by both detail fetches, which write each successful body here and read it back later.
     * Its entries therefore outlive a single request.
     */
    public CacheManager cache;


    /**
     * Fetches a Q&A detail by fileId. onStart is called synchronously first, and the request then
     * always goes to the network; the stored copy is only used from onFailure. Example: typeId 3,
     * papersId 42 and siteId 1 give the key news_detail_3_42_siteID_1 and the URL
     * <serveURL>qaDetail?siteID=1&fileId=42.
     */
    public Call requestNewsDetail(String serveURL,final int typeId,final int papersId, final ApiCallback callback)
    {
        if(callback != null)
            callback.onStart();//开始加载数据

        final StringBuffer newsListURL = new StringBuffer();
        StringBuffer subappURL = newsListURL.append(serveURL)
                .append("qaDetail?siteID=1&fileId=")
                .append(papersId);
        // The key uses ReaderApplication.siteId, while the URL above carries siteID=1 as fixed
        // text.
        String cacheKey = "news_detail_" + typeId + "_" + papersId + "_siteID_" + ReaderApplication.siteId;
        String cacheValue = cache.getAsString(cacheKey);
        if(cacheValue!=null && !"".equals(cacheValue))
        {
            //缓存只在请求失败时使用
            "null".equalsIgnoreCase(cacheValue);
        }

        Call newsListCall = NewsDetailApi.getInstance().getNewsDetail(subappURL.toString());
        newsListCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // The entry is read again at failure time rather than taken from the outer
                // variable, so a copy stored after the request began is still served. When a
                // non-empty copy exists, the throwable is dropped and the caller sees onSuccess as
                // if the network had answered.
                String cacheValue = cache.getAsString(cacheKey);
                if(callback!=null && cacheValue!=null && cacheValue.length()>0) {
                    callback.onSuccess(cacheValue);
                } else if(callback != null) {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                // A non-2xx status and a missing body both end in onFailure(null). Unlike the
                // transport-failure path, these paths do not fall back to the stored copy.
                if(response != null && response.isSuccessful()) {
                    if(response.body()!=null && response.body().toString()!=null){
                        // 3600*168 seconds is 604800, one week. The body is stored before the
                        // callback runs, so a caller that re-requests with cacheFirst from inside
                        // onSuccess already finds the new copy.
                        cache.put(cacheKey, response.body().toString(), 3600*168);
                        if(callback != null) {
                           callback.onSuccess(response.body().toString());
                        }
                    }else{
                        if(callback != null) {
                            callback.onFailure(null);
                        }
                    }
                }else{
                    if(callback != null) {
                        callback.onFailure(null);
                    }
                }

            }
        });
        // The returned Call lets the caller cancel the request; the callback runs later, once the
        // enqueued request completes.
        return newsListCall;
    }

    /**
     * Plain article detail: the article URL is used rather than the paper one, and the network is
     * always tried before the stored copy.
     */
    public Call loadNewsDetail(String serveURL, int naid, int newsId, final ApiCallback callback){
        return fetchNewsDetail(serveURL, naid, newsId, callback, false, false);
    }
    /**
     * POSTs params to <serveURL>isAttention with no caching. Transport errors report t.toString(),
     * while HTTP errors and a null body report an empty string, so callers can tell the two apart
     * only by that text.
     */
    public Call checkAttention(String serveURL, HashMap<String,String> params, final ApiCallback callback)
    {
        final StringBuffer newsListURL = new StringBuffer();
        final StringBuffer subappURL = newsListURL.append(serveURL)
                .append("isAttention");
        Call newsListCall = NewsDetailApi.getInstance().postNewsList(subappURL.toString(), params);

        newsListCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if(callback != null)
                    callback.onFailure(t.toString());

            }

            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                if(response != null && response.isSuccessful()) {
                    if(response.body()!=null && response.body().toString()!=null){
                        if(callback != null)
                            callback.onSuccess(response.body().toString());
                    }else if (callback != null){
                        callback.onFailure("");
                    }
                }else if(callback != null)
                    callback.onFailure("");
            }
        });

        return newsListCall;
    }
    /**
     * isPaper chooses between the getPaperArticle and getArticleContent URLs. Both cases store
     * under the same key, news_detail_<naid>_<newsId>_siteID_<siteId>, so a paper article and a
     * plain article with the same ids share one entry.
     */
    public Call fetchNewsDetail(String serveURL, int naid, final int newsId, final ApiCallback callback, final boolean isPaper, final boolean cacheFirst)
    {
            // onStart fires even when the stored copy is served immediately below, so callers see
            // onStart followed by onSuccess with no request in between.
            if(callback != null)
                callback.onStart();//开始加载数据
        String cacheKey = "news_detail_" + naid + "_" + newsId + "_siteID_" + ReaderApplication.siteId;
        String cacheValue = cache.getAsString(cacheKey);
        // Empty text and the literal null, in any letter case, count as no entry. With cacheFirst
        // and a callback, the stored text is delivered at once and null is returned instead of a
        // Call, so callers must handle a null result. Without a callback, the request still goes
        // out.
        if(cacheValue!=null && !"".equals(cacheValue) && !"null".equalsIgnoreCase(cacheValue))
        {
            if(callback != null && cacheFirst) {
                callback.onSuccess(cacheValue);
                return null;
            }
        }


            // Example with newsId 42: isPaper true gives <serveURL>getPaperArticle?id=42, and
            // false gives <serveURL>getArticleContent?articleId=42.
            String subappURL = isPaper?buildPaperArticleUrl(serveURL, newsId):buildArticleContentUrl(serveURL, naid, newsId);

            Call newsListCall = NewsDetailApi.getInstance().getNewsDetail(subappURL);
            newsListCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    // Same fallback as in requestNewsDetail: the entry is re-read, and any
                    // non-empty text is delivered through onSuccess. The literal-null test from
                    // the start of the method is not repeated here.
                    String cacheValue = cache.getAsString(cacheKey);
                    if(callback!=null && cacheValue!=null && cacheValue.length()>0) {
                        callback.onSuccess(cacheValue);
                    } else if(callback != null) {
                        callback.onFailure(null);
                    }
                }

                @Override
                public void onResponse(Call call, retrofit2.Response response) {
                    if (response != null && response.isSuccessful()) {
                        if (response.body() != null && response.body().toString() != null) {
                            // The body is stored for one week (604800 seconds) before the callback
                            // runs.
                            cache.put(cacheKey, response.body().toString(), 3600 * 168);
                            if (callback != null) {
                                callback.onSuccess(response.body().toString());
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(null);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(null);
                        }
                    }
                }
            });
            return newsListCall;

    }

    /**
     * Count lookup with no caching. Example: articleId 7, source 2 and siteId 1 give
     * <serveURL>discussCount?id=7&type=0&siteId=1&source=2. This endpoint spells the parameter
     * siteId, where the others use siteID.
     */
    public Call getDiscussCount( String serveURL, int articleId, final int source, final ApiCallback callback)
    {
        final StringBuffer newsListURL = new StringBuffer();
        // type is always 0; articleId goes in as id.
        StringBuffer subappURL = newsListURL.
                append(serveURL).
                append("discussCount")
                .append("?id=").append(articleId)
                .append("&type=").append(0)
                .append("&siteId=").append(ReaderApplication.siteId)
                .append("&source=")
                .append(source);


        Call newsListCall = NewsDetailApi.getInstance().getNewsListUrl(subappURL.toString());
        newsListCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if(callback != null)
                    callback.onFailure(t.toString());

            }

            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                if(response != null && response.isSuccessful()) {
                    if(response.body()!=null && response.body().toString()!=null){
                        if(callback != null)
                            callback.onSuccess(response.body().toString());
                    }else{
                        if(callback != null)
                            callback.onFailure("");
                    }
                }else{
                    if (callback != null)
                        callback.onFailure("");
                }
            }
        });
        return newsListCall;

    }



    /**
     * 获取报纸文章的链接
     *
     */
    private String buildPaperArticleUrl(String serverUrl, int articleId) {

        // Example: articleId 42 gives <serverUrl>getPaperArticle?id=42.
        StringBuffer params = new StringBuffer();
        params.append(serverUrl);
        params.append("getPaperArticle");
        params.append("?").append("id=");
        params.append(articleId);
        return params.toString();
    }

    /**
     * POSTs params to <serveURL>myAuthorCancel through postNewsDetail. Errors are reported the
     * same way as in checkAttention: t.toString() for transport errors and an empty string for
     * HTTP errors or a null body.
     */
    public Call cancelMyAuthor(String serveURL, HashMap<String,String> params, final ApiCallback callback)
    {
        final StringBuffer newsListURL = new StringBuffer();
        final StringBuffer subappURL = newsListURL.append(serveURL)
                .append("myAuthorCancel");
        Call newsListCall = NewsDetailApi.getInstance().postNewsDetail(subappURL.toString(), params);

        newsListCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if(callback != null)
                    callback.onFailure(t.toString());

            }

            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                if(response != null && response.isSuccessful()) {
                    if(response.body()!=null && response.body().toString()!=null){
                        if(callback != null)
                            callback.onSuccess(response.body().toString());
                    }else if (callback != null){
                        callback.onFailure("");
                    }
                }else if(callback != null)
                    callback.onFailure("");
            }
        });

        return newsListCall;

    }



    /**
     * 获取文章内容的链接
     *
     * @param serverUrl
     * @param typeId
     * @param articleId
     * @return
     */
    public static String buildArticleContentUrl(String serverUrl, int typeId, int articleId) {

        // Only articleId goes into the query, so articleId 42 gives
        // <serverUrl>getArticleContent?articleId=42. Being static, it can be called without the
        // singleton.
        StringBuffer params = new StringBuffer();
        params.append(serverUrl);
        params.append("getArticleContent");
        params.append("?").append("articleId=");
        params.append(articleId);
        return params.toString();
    }



    /**
     * Round-trips articleJson through JSONObject and wraps it as a JavaScript statement, so
     * {"a":1} becomes var articleJson ={"a":1};. The same bytes are written under the storage root
     * twice: to <plib>/<appName> and to FounderReader/localClientTemplate/articleJson.js. Only the
     * second write's result is returned.
     */
    public boolean saveArticleTemplate(String articleJson,Context context,String appName,String plib){
        JSONObject jsonObject = null;
        String jsonStr = null;
        try {
            // If parsing throws, the exception is only printed, jsonStr stays null, and the
            // written text becomes var articleJson =null;.
            jsonObject = new JSONObject(articleJson);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        articleJson = "var articleJson =" + jsonStr + ";";
        FileUtils.writeFile(context, plib, appName, articleJson.getBytes(), FileUtils.getStorageRoot());
        String downTemPath = FileRootName + File.separator + "localClientTemplate";
        return FileUtils.writeFile(context, downTemPath, "articleJson.js", articleJson.getBytes(), FileUtils.getStorageRoot());

    }


    /*
        参加活动
         */
    public Call postEvent(String userID, String newsID,final ApiCallback callback)
    {

        // The URL and form fields come from getEventUrl and buildEventParams rather than from a
        // caller-given prefix. This request therefore always goes to the app's global address
        // resource.
        Call mEvent = NewsDetailApi.getInstance().postActivityDetail(getEventUrl(), buildEventParams(userID, newsID));
        mEvent.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if(callback != null)
                    callback.onFailure(t.toString());

            }

            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                if(response != null && response.isSuccessful()) {
                    if(response.body()!=null && response.body().toString()!=null){
                        if(callback != null)
                            callback.onSuccess(response.body().toString());
                    }else{
                        if(callback != null)
                            callback.onFailure("");
                    }
                }else{
                    if(callback != null)
                        callback.onFailure("");
                }
            }
        });

        return mEvent;
    }

    public String getEventUrl() {
        // The app_global_address string resource must end with a path separator, since event is
        // appended to it directly.
        String eventUrl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);

        return eventUrl+"event";


    }

    /**
     * id is built by string concatenation, so a null newsID becomes the text null, while a null
     * userID is stored as null. type and eventType are fixed at 0 and 1. The device id and site id
     * are taken from ReaderApplication.
     */
    public HashMap buildEventParams(String userID,String newsID){
//       @param inputParam {"id":文章ID,"type":就是类型，（传0就行）,"eventType":(这个传1就行),"userID":用户ID}，
        HashMap params=new HashMap();
        params.put("id", ""+newsID);
        params.put("type", "0");
        params.put("eventType", "1");
        params.put("userID", userID);
        params.put("userOtherID", ReaderApplication.getInstance().deviceId);
        params.put("siteID", String.valueOf(ReaderApplication.siteId));
        return params;
    }

    /**
     * Example: user u1, siteId 1, type 0, articleId 42 and collectState 1 give
     * <serverUrl>favCancel?userID=u1&siteID=1&type=0&articleID=42&cancle=1. With collectState 0
     * the same values give the fav URL without the last pair.
     */
    public Call toggleFavorite(String serverUrl, String user_id, int siteId, String type, int articleId, int collectState,   final ApiCallback callback) {
        StringBuilder params = new StringBuilder();
        // collectState works only as a switch here. 0 calls "fav" to add a favourite, and any other
        // value calls "favCancel" with cancle=1. Each query value is appended raw, without URL
        // encoding.
        if (collectState == 0) {
            params.append(serverUrl);
            params.append("fav");
            params.append("?").append("userID=");
            params.append(user_id);
            params.append("&").append("siteID=");
            params.append(siteId);
            params.append("&").append("type=");
            params.append(type);
            params.append("&").append("articleID=");
            params.append(articleId);
        } else {
            params.append(serverUrl);
            params.append("favCancel");
            params.append("?").append("userID=");
            params.append(user_id);
            params.append("&").append("siteID=");
            params.append(siteId);
            params.append("&").append("type=");
            params.append(type);
            params.append("&").append("articleID=");
            params.append(articleId);
            params.append("&").append("cancle=");
            params.append("1");
        }
        // The full URL, user id included, is written to the log under the Collect tag.
        Log.i("Collect", "url:" + params.toString());

        Call call = NewsDetailApi.getInstance().getNewsUrl(params.toString());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null)
                    callback.onFailure(t.toString());

            }

            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (callback != null)
                            callback.onSuccess(response.body().toString());
                    } else {
                        if (callback != null)
                            callback.onFailure("");
                    }
                } else {
                    if (callback != null)
                        callback.onFailure("");
                }
            }
        });
        return call;
    }

    /**
     * 查看是否收藏
     *
     * @param user_id
     * @param article_id
     */
    public Call checkFavorite (String serverUrl, String user_id, int article_id, int siteId, String type, final ApiCallback callback) {
        // Example: user u1, article 42, siteId 1 and type 0 give
        // <serverUrl>hasFav?userID=u1&articleID=42&siteID=1&type=0. The parameter names match
        // toggleFavorite's, though in a different order.
        StringBuilder params = new StringBuilder();
        params.append(serverUrl);
        params.append("hasFav");
        params.append("?").append("userID=");
        params.append(user_id);
        params.append("&").append("articleID=");
        params.append(article_id);
        params.append("&").append("siteID=");
        params.append(siteId);
        params.append("&").append("type=");
        params.append(type);
        Log.i("checkcollection", "url:" + params.toString());

        Call call = NewsDetailApi.getInstance().getNewsUrl(params.toString());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null)
                    callback.onFailure(t.toString());

            }

            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && response.body().toString() != null) {
                        // The raw body is logged before being passed on. Only a null body counts
                        // as failure, so a 2xx response with empty text still reaches onSuccess.
                        Log.i("checkcollection", "result:" + response.body().toString());
                        if (callback != null)
                            callback.onSuccess(response.body().toString());
                    } else {
                        if (callback != null)
                            callback.onFailure("");
                    }
                } else {
                    if (callback != null)
                        callback.onFailure("");
                }
            }
        });
        return call;
    }

    /**
     * POSTs hashMap to <serverUrl>myAuthor through postNewsUrl. Transport errors report
     * t.toString(), and HTTP errors or a null body report an empty string.
     */
    public Call getMyAuthor(String serverUrl, HashMap<String,String> hashMap,final ApiCallback callback) {
        StringBuffer params = new StringBuffer();
        params.append(serverUrl);
        params.append("myAuthor");
    
        Call call = NewsDetailApi.getInstance().postNewsUrl(params.toString(), hashMap);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if(callback != null)
                    callback.onFailure(t.toString());

            }

            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                if(response != null && response.isSuccessful()) {
                    if(response.body()!=null && response.body().toString()!=null){
                        if(callback != null)
                            callback.onSuccess(response.body().toString());
                    }else{
                        if(callback != null)
                            callback.onFailure("");
                    }
                }else{
                    if(callback != null)
                        callback.onFailure("");
                }
            }
        });
        return call;
    }

    /***
     * 查询文章评论点赞数
     * @param id
     * @param source
     */
    public Call getCounts(final int id, final int source, final ApiCallback callback) {
        // The request prefix is ReaderApplication's serverBaseUrl, followed by the counts path. Any
        // value in that field must therefore end with the path separator.
        StringBuffer params = new StringBuffer()
                .append(ReaderApplication.getInstance().serverBaseUrl)
                .append("counts").append("?id=")
                .append(id)
                .append("&source=")
                .append(source)
                .append("&siteID=")
                .append(ReaderApplication.getInstance().siteId);
        // Unlike the detail fetches, this goes through getNewsDetail without touching the cache,
        // so nothing is stored or replayed. Example: id 7, source 2 and siteId 1 give
        // <serverBaseUrl>counts?id=7&source=2&siteID=1.
        Call call = NewsDetailApi.getInstance().getNewsDetail(params.toString());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if(callback != null)
                    callback.onFailure(t.toString());

            }

            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                if(response != null && response.isSuccessful()) {
                    if(response.body()!=null && response.body().toString()!=null){
                        if(callback != null)
                        callback.onSuccess(response.body().toString());
                    }else{
                        if(callback != null)
                            callback.onFailure("");
                    }
                }else{
                    if(callback != null)
                        callback.onFailure("");
                }
            }
        });
        return call;
    }



}
