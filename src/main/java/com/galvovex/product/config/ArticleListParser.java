package com.galvovex.product.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.Html;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.http.ApiService;
import com.galvovex.product.http.RetrofitFactory;
import com.galvovex.product.network.api.ContentApi;
import com.galvovex.product.util.JsonUtils;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Response;

/**
 * Article lists, columns and small member lists as the list screens use them. The fetch methods
 * block (callers run them in background tasks): they request the server (base address = the
 * caller's apiBaseUrl, i.e. R.string.app_global_address) and keep the reply as a file in
 * FileUtils.getSavePath(); the read and get methods read those files back. Rows are string maps
 * of the JSON objects of a list (nested values as JSON text, null as "").
 *
 * Requests: getArticles?columnId=&amp;version=&amp;lastFileId=&amp;page=&amp;adv=1 ({list:[row]}),
 * getColumns?siteId=&amp;parentColumnId=&amp;version=0&amp;columnType=-1 ({columns:[column]}),
 * getColumn?columnId= (the column object), qaList?siteID=&amp;start=&amp;count=&amp;groupId=&amp;userID=
 * ([row], my paike/baoliao), localAreas?siteId= ([{categoryId, categoryName, items:[{itemId,
 * itemName}]}]), localLeaders?id=&amp;siteId= ([leader]), POST event (form; reply "true" when
 * praised), and &lt;amucBaseUrl&gt;amuc/api/column/getColsId?userId=&amp;site= (member columns).
 */
public class ArticleListParser {

    // ---- rows ----

    /**
     * The rows of map.get("articles") (a JSON list as kept by the list presenters); an empty list
     * when there are none.
     */
    public static ArrayList<HashMap<String, String>> parseArticles(HashMap<String, Object> map) {
        Object articles = map == null ? null : map.get("articles");
        ArrayList<HashMap<String, String>> rows = articles == null ? null : parse(articles.toString());
        return rows == null ? new ArrayList<HashMap<String, String>>() : rows;
    }

    public static int getNewsCount(HashMap<String, Object> map) {
        return parseArticles(map).size();
    }

    /**
     * The rows of a JSON array, or of the "list" array of a JSON object; null when the text holds
     * neither.
     */
    public static ArrayList<HashMap<String, String>> parse(String json) {
        try {
            String text = json.trim();
            JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("list");
            if (array == null) {
                return null;
            }
            ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    rows.add(MapUtils.jsonToMap(object.toString()));
                }
            }
            return rows;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A row back from its text form ("{fileId=12, title=...}", as HashMap.toString gives it).
     */
    public static HashMap<String, String> parseToMap(String text) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (text == null) {
            return map;
        }
        String body = text.trim();
        if (body.startsWith("{") && body.endsWith("}")) {
            body = body.substring(1, body.length() - 1);
        }
        for (String entry : body.split(", (?=[A-Za-z0-9_]+=)")) {
            int equals = entry.indexOf('=');
            if (equals > 0) {
                map.put(entry.substring(0, equals), entry.substring(equals + 1));
            }
        }
        return map;
    }

    // ---- article lists kept as files ----

    /**
     * Fetches one page of a column (the page after lastFileId, counted from start in pages of
     * count) and keeps it for readNewsList; returns its rows, or null when the request failed.
     */
    public static ArrayList<HashMap<String, String>> fetchNewsList(Context context, String baseUrl, int columnId,
                                                                   long version, int lastFileId, int start, int count,
                                                                   int parentColumnId) {
        String url = ContentApi.buildArticlesUrl(baseUrl, columnId, version, lastFileId, count > 0 ? start / count : 0);
        String body = request(url);
        if (body == null) {
            return null;
        }
        save(listFile(parentColumnId, columnId, lastFileId), body);
        return parse(body);
    }

    /**
     * The page kept by fetchNewsList as {articles (JSON list), version, hasMore}; null when none
     * is kept.
     */
    public static HashMap<String, Object> readNewsList(Context context, int columnId, int lastFileId, int count,
                                                       String dir, int parentColumnId) {
        String body = read(dir, listFile(parentColumnId, columnId, lastFileId));
        return body == null ? null : articlesMap(body);
    }

    /**
     * Political-situation list: the page at offset (pages of count) of column attId.
     */
    public static void fetchArticles(Context context, String baseUrl, int offset, int count, int attId, int siteId) {
        fetchArticlesFrom(context, baseUrl, offset, count, attId, 0, siteId);
    }

    /**
     * As fetchArticles, for the page after the article oid.
     */
    public static void fetchArticlesFrom(Context context, String baseUrl, int offset, int count, int attId, int oid,
                                         int siteId) {
        String body = request(ContentApi.buildArticlesUrl(baseUrl, attId, 0, oid, count > 0 ? offset / count : 0));
        if (body != null) {
            save("articles_" + attId + "_" + offset + ".json", body);
        }
    }

    /**
     * The rows kept by fetchArticles/fetchArticlesFrom for that offset, or null.
     */
    public static ArrayList<HashMap<String, String>> readArticles(Context context, int offset, int count, String dir,
                                                                  int attId) {
        String body = read(dir, "articles_" + attId + "_" + offset + ".json");
        return body == null ? null : parse(body);
    }

    // ---- columns kept as files ----

    public static void loadColumnInfo(Context context, String baseUrl, int siteId, int columnId) {
        String body = request(ContentApi.buildColumnUrl(baseUrl, columnId));
        if (body != null) {
            save("column_" + columnId + ".json", body);
        }
    }

    /**
     * The fields of the column kept by loadColumnInfo (columnName, description, padIcon ...), or
     * null.
     */
    public static HashMap<String, String> getColumnInfo(Context context, int columnId) {
        String body = read(FileUtils.getSavePath(), "column_" + columnId + ".json");
        if (body == null) {
            return null;
        }
        HashMap<String, String> map = MapUtils.jsonToMap(body);
        return map.containsKey("column") ? MapUtils.jsonToMap(map.get("column")) : map;
    }

    public static void loadSubColumns(Context context, String baseUrl, int siteId, int parentColumnId, long version) {
        String body = request(baseUrl + "getColumns?siteId=" + siteId + "&parentColumnId=" + parentColumnId
                + "&version=" + version + "&columnType=-1");
        if (body != null) {
            save("columns_" + parentColumnId + ".json", body);
        }
    }

    /**
     * The sub-columns kept by loadSubColumns, or null.
     */
    public static ArrayList<Column> getSubColumns(Context context, int siteId, int parentColumnId) {
        String body = read(FileUtils.getSavePath(), "columns_" + parentColumnId + ".json");
        try {
            return body == null ? null : JsonUtils.parseColumnList(new JSONObject(body).optString("columns", "[]"));
        } catch (Exception e) {
            return null;
        }
    }

    // ---- requests answered directly ----

    /**
     * Requests one page of the member's own paike or baoliao posts (groupId) and keeps it;
     * returns the number of rows, or -1 when the request failed.
     */
    public static int requestMyQuiz(Context context, String userId, String pageSize, int start, String groupId) {
        ReaderApplication app = (ReaderApplication) context.getApplicationContext();
        String body = request(app.apiBaseUrl + "qaList?siteID=" + ReaderApplication.siteId + "&start=" + start
                + "&count=" + pageSize + "&groupId=" + groupId + "&userID=" + userId);
        ArrayList<HashMap<String, String>> rows = body == null ? null : parse(body);
        if (rows == null) {
            return -1;
        }
        save(quizFile(userId, pageSize, start), body);
        save(quizFile(userId + "_" + groupId, pageSize, start), body);
        return rows.size();
    }

    public static ArrayList<HashMap<String, String>> getMyQuizList(Context context, String userId, String pageSize,
                                                                   int start, String groupId) {
        String body = read(FileUtils.getSavePath(), quizFile(userId + "_" + groupId, pageSize, start));
        return body == null ? null : parse(body);
    }

    /**
     * The page at start as kept by an earlier requestMyQuiz, or null.
     */
    public static ArrayList<HashMap<String, String>> peekMyQuizList(Context context, String userId, String pageSize,
                                                                    int start) {
        String body = read(FileUtils.getSavePath(), quizFile(userId, pageSize, start));
        return body == null ? null : parse(body);
    }

    /**
     * The member's columns (会员栏目) for the site code; null when the request failed.
     */
    public static String fetchMemberColumns(String site, String userId) {
        return request(ReaderApplication.getInstance().amucBaseUrl + "amuc/api/column/getColsId?userId=" + userId
                + "&site=" + site);
    }

    /**
     * The local-area list of the political-situation column (JSON), the last one got when the
     * request fails.
     */
    public static String getLocalAreasJson(Activity activity) {
        ReaderApplication app = (ReaderApplication) activity.getApplication();
        return requestOrCached(app.apiBaseUrl + "localAreas?siteId=" + ReaderApplication.siteId);
    }

    /**
     * The leaders of a local area (JSON list), the last one got when the request fails.
     */
    public static String getLocalLeadersJson(Activity activity, int areaId, int siteId) {
        ReaderApplication app = (ReaderApplication) activity.getApplication();
        return requestOrCached(app.apiBaseUrl + "localLeaders?id=" + areaId + "&siteId=" + siteId);
    }

    /**
     * The text of a leader's résumé: the "content" of a JSON reply, or the page itself, without
     * HTML.
     */
    public static String parseLeaderContent(String content) {
        String text = content;
        try {
            JSONObject object = new JSONObject(content);
            text = object.optString("content", content);
        } catch (Exception e) {
            // not JSON: the page itself
        }
        return Html.fromHtml(text).toString().trim();
    }

    /**
     * Praise of a comment: POST baseUrl + "event" with the pairs; "success" holds the reply
     * ("true" when counted) or "false" when the request failed.
     */
    public static Map<String, String> postPraise(String baseUrl, ArrayList<NameValuePair> pairs) {
        HashMap<String, String> fields = new HashMap<String, String>();
        for (NameValuePair pair : pairs) {
            fields.put(pair.getName(), pair.getValue());
        }
        String body = null;
        try {
            Response<String> response = RetrofitFactory.createService(ApiService.class)
                    .postForm(baseUrl + "event", fields).execute();
            body = response.isSuccessful() ? response.body() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("success", body == null ? "false" : body.trim());
        return result;
    }

    // ---- app meta-data ----

    /**
     * A meta-data value of the app's manifest, or "".
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The distribution channel (meta-data UMENG_CHANNEL).
     */
    public static String getChannel(Context context) {
        return getMetaData(context, "UMENG_CHANNEL");
    }

    // ---- helpers ----

    private static HashMap<String, Object> articlesMap(String body) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject object = new JSONObject(body);
            map.put("articles", object.optString("list", "[]"));
            map.put("version", object.optString("version", "0"));
            map.put("hasMore", object.optBoolean("hasMore", false));
        } catch (Exception e) {
            map.put("articles", body);
        }
        return map;
    }

    private static String listFile(int parentColumnId, int columnId, int lastFileId) {
        return "list_" + parentColumnId + "_" + columnId + "_" + lastFileId + ".json";
    }

    private static String quizFile(String userId, String pageSize, int start) {
        return "myquiz_" + userId + "_" + pageSize + "_" + start + ".json";
    }

    /**
     * The reply body of a GET, or null when it failed.
     */
    private static String request(String url) {
        try {
            Response<String> response = RetrofitFactory.createService(ApiService.class).getString(url).execute();
            return response.isSuccessful() ? response.body() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String requestOrCached(String url) {
        CacheManager cache = CacheManager.getInstance(ReaderApplication.getInstance());
        String body = request(url);
        if (body != null) {
            cache.put(url, body);
            return body;
        }
        return cache.getAsString(url);
    }

    private static void save(String name, String body) {
        FileUtils.writeFile(null, "", name, body.getBytes(java.nio.charset.Charset.forName("UTF-8")),
                FileUtils.getSavePath());
    }

    private static String read(String dir, String name) {
        File file = new File(dir, name);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(FileUtils.readBytes(new java.io.FileInputStream(file)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
