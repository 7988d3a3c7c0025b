package com.galvovex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Site-wide requests: the app config (getConfig), the update check (MobileApp), the red dots
 * of the columns (redDot) and the usage events (event). Seed tables: sites (one config per appID), releases (the app builds
 * on offer per appKey and channel).
 */
final class SiteApi {
    private SiteApi() {
    }

    static void register(NewsServer server) {
        server.route("getConfig", request -> getConfig(server, request));
        server.route("MobileApp", request -> mobileApp(server.store(), request));
        server.route("redDot", request -> redDot(server.store(), request));
        server.route("event", request -> event(server.store(), request));
    }

    /**
     * event (form id, type, eventType, userID, userOtherID, siteID): kept in the events table; an
     * article's (type 0) view, praise and share (eventType 0, 1, 2) count on its row.
     */
    private static Object event(Store store, NewsServer.Request request) {
        JsonObject event = new JsonObject();
        request.params.forEach(event::addProperty);
        store.table("events").add(event);
        String[] counters = {"countClick", "countPraise", "countShare"};
        int eventType = (int) request.number("eventType", -1);
        JsonObject article = store.find("articles", "fileId", request.param("id", ""));
        if ("0".equals(request.param("type")) && article != null && eventType >= 0 && eventType < counters.length) {
            article.addProperty(counters[eventType], Store.num(article, counters[eventType], 0) + 1);
        }
        return true;
    }

    /**
     * getConfig?appID= : the config of the app's site. The splash ad article (adArticleId) is
     * given as {articleType, fileId, linkID, title, contentUrl} like a list row.
     */
    private static Object getConfig(NewsServer server, NewsServer.Request request) {
        Store store = server.store();
        JsonObject site = store.find("sites", "appID", request.param("appID", ""));
        if (site == null) {
            return NewsServer.error(404, "unknown appID " + request.param("appID"));
        }
        JsonObject config = site.deepCopy();
        config.remove("adArticleId");
        JsonObject ad = store.find("articles", "fileId", Store.num(site, "adArticleId", -1));
        if (ad != null) {
            JsonObject row = ArticleApi.row(store, ad);
            JsonObject article = new JsonObject();
            for (String key : new String[]{"articleType", "fileId", "linkID", "title", "contentUrl"}) {
                article.add(key, row.get(key));
            }
            config.add("article", article);
        }
        return config;
    }

    /**
     * MobileApp?appKey=&channel=&versionCode= : "Yes" with the newest build when it is newer than
     * the version asked about, else "No".
     */
    private static Object mobileApp(Store store, NewsServer.Request request) {
        String appKey = request.param("appKey", "");
        String channel = request.param("channel", "");
        JsonObject newest = null;
        for (JsonObject release : store.table("releases")) {
            String releaseChannel = Store.str(release, "channel");
            if (appKey.equals(Store.str(release, "appKey"))
                    && (releaseChannel == null || releaseChannel.isEmpty() || releaseChannel.equals(channel))
                    && (newest == null || compareVersions(Store.str(release, "version"), Store.str(newest, "version")) > 0)) {
                newest = release;
            }
        }
        if (newest == null) {
            return NewsServer.error(404, "unknown appKey " + appKey);
        }
        JsonObject answer = new JsonObject();
        if (compareVersions(Store.str(newest, "version"), request.param("versionCode", "0")) > 0) {
            answer.addProperty("update", "Yes");
            answer.addProperty("new_version", Store.str(newest, "version"));
            answer.addProperty("apk_url", Store.str(newest, "apkUrl"));
            answer.addProperty("update_log", Store.str(newest, "updateLog"));
            answer.addProperty("target_size", Store.str(newest, "size"));
        } else {
            answer.addProperty("update", "No");
        }
        return answer;
    }

    /** Compares dotted version names part by part as numbers: "1.10" is newer than "1.9". */
    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\.");
        String[] y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parse(x[i]) : 0;
            long q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * redDot?siteID=[&userID=] : {"list":[{"columnId", "time"}]}, one entry per column of the site
     * that holds articles (itself or below it), with the publish time of its newest one. The app
     * shows a dot while that time differs from the one it saw last.
     */
    private static Object redDot(Store store, NewsServer.Request request) {
        long siteId = request.number("siteID", -1);
        Map<Long, String> newest = new TreeMap<>();
        for (JsonObject article : store.table("articles")) {
            String time = Store.str(article, "publishtime");
            JsonObject column = store.find("columns", "columnId", Store.num(article, "columnId", -1));
            for (int depth = 0; column != null && time != null && depth < 16; depth++) {
                if (siteId >= 0 && Store.num(column, "siteId", -1) != siteId) {
                    break;
                }
                long id = Store.num(column, "columnId", -1);
                String seen = newest.get(id);
                if (seen == null || seen.compareTo(time) < 0) {
                    newest.put(id, time);
                }
                column = store.find("columns", "columnId", Store.num(column, "parentColumnId", 0));
            }
        }
        JsonArray list = new JsonArray();
        newest.forEach((id, time) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("columnId", id);
            entry.addProperty("time", time);
            list.add(entry);
        });
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }
}
