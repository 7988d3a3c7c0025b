// Stand-in for the BigData reporting SDK com.galvovex.sdk (not served by any registry): records
// each event in memory and in the log (tag "BigDataClient"); nothing is sent. queryData and
// fetchKeywords answer from what was recorded.
package com.galvovex.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class BigDataClient {
    public static Context application;
    public static String operatorCode;
    public static String serverUrl;
    public static String timeout;

    /** Recorded events, oldest first: {type, userId, category, articleId}; null is kept as "". */
    private static final List<String[]> events = new ArrayList<String[]>();

    private void record(String type, String userId, String category, String articleId, String extra) {
        Log.i("BigDataClient", type + " uid=" + userId + " category=" + category + " article=" + articleId + " " + extra);
        synchronized (events) {
            events.add(new String[] { type, userId == null ? "" : userId, category == null ? "" : category,
                    articleId == null ? "" : articleId });
        }
    }

    private void record(String type, String userId, String category, String articleId) {
        record(type, userId, category, articleId, "");
    }

    public void init(String userId, String version, String appVersion) {
        record("init", userId, "", "", "version=" + version + " appVersion=" + appVersion);
    }

    public void appClose(String userId) {
        record("appClose", userId, "", "");
    }

    public void articleClick(String userId, String category, String articleId, String blockId, String testGroup,
            String separator) {
        record("articleClick", userId, category, articleId);
    }

    public void columnClick(String userId, String category, String separator) {
        record("columnClick", userId, category, "");
    }

    public void viewEvent(String userId, String category, String articleId, String separator) {
        record("view", userId, category, articleId);
    }

    public void shareEvent(String userId, String category, String articleId, String separator) {
        record("share", userId, category, articleId);
    }

    public void collectEvent(String userId, String category, String articleId, String separator) {
        record("collect", userId, category, articleId);
    }

    public void commentEvent(String userId, String category, String articleId, String separator) {
        record("comment", userId, category, articleId);
    }

    public void replyEvent(String userId, String category, String articleId, String separator) {
        record("reply", userId, category, articleId);
    }

    public void recommendShow(String userId, String category, String articleId, String blockId, String visitCount,
            String testGroup, String separator, String debug) {
        record("recommendShow", userId, category, "", "visitCount=" + visitCount);
    }

    /**
     * {"Data":[ids of the articles this user was recorded with under category, most recent first]},
     * at most count of them when count is a number. The query itself is recorded too.
     */
    public String queryData(String userId, String category, String rule, String count) {
        int max = Integer.MAX_VALUE;
        try {
            max = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            // count is not a number: no limit
        }
        LinkedHashSet<String> ids = new LinkedHashSet<String>();
        synchronized (events) {
            for (int i = events.size() - 1; i >= 0 && ids.size() < max; i--) {
                String[] e = events.get(i);
                if (e[1].equals(userId) && e[2].equals(category) && !e[3].isEmpty()) {
                    ids.add(e[3]);
                }
            }
        }
        record("queryData", userId, category, "", "count=" + count);
        JSONObject result = new JSONObject();
        try {
            result.put("Data", new JSONArray(ids));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result.toString();
    }

    /**
     * {"Data":{"quality": the column the article was last recorded under, "keywords": [the other
     * columns it was recorded under]}}, or {"Data":{}} when the article was never recorded with a
     * column.
     */
    public String fetchKeywords(String appId, String userId, String rule, String articleId, boolean debug) {
        LinkedHashSet<String> columns = new LinkedHashSet<String>();
        synchronized (events) {
            for (int i = events.size() - 1; i >= 0; i--) {
                String[] e = events.get(i);
                if (e[3].equals(articleId) && !e[2].isEmpty()) {
                    columns.add(e[2]);
                }
            }
        }
        JSONObject data = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            if (!columns.isEmpty()) {
                List<String> list = new ArrayList<String>(columns);
                data.put("quality", list.get(0));
                data.put("keywords", new JSONArray(list.subList(1, list.size())));
            }
            result.put("Data", data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result.toString();
    }
}
