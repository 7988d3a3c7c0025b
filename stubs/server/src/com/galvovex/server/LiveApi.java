package com.galvovex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Live broadcast requests. Seed tables: lives (id = the linkID of its list row; status 0 coming,
 * 1 on air, 2 over; its video lines in config.videos, each with a stream that is on air or not)
 * and livePosts (the timeline of a live: text, pictures, the reporter).
 */
final class LiveApi {
    private LiveApi() {
    }

    static void register(NewsServer server) {
        server.route("liveView", request -> view(server.store(), request));
        server.route("liveComing", request -> coming(server.store(), request.number("siteID", 1)));
    }

    /**
     * liveView?index=&id=&start=&count=&lastFileId=&la=&lo= : {main, list, currentStatus}. main is
     * the live with its counts; list holds count posts, newest first, from start (or after the
     * post lastFileId); currentStatus maps each stream to "1" while the live is on air, else "0".
     */
    private static Object view(Store store, NewsServer.Request request) {
        JsonObject live = store.find("lives", "id", request.param("id", ""));
        if (live == null) {
            return NewsServer.error(404, "unknown live " + request.param("id"));
        }
        long id = Store.num(live, "id", 0);
        JsonObject main = live.deepCopy();
        main.addProperty("fileId", id);
        JsonObject article = store.find("articles", "linkID", id);
        for (String key : new String[]{"countClick", "countDiscuss", "countPraise"}) {
            main.addProperty(key, article == null ? 0 : Store.num(article, key, 0));
        }
        List<JsonObject> posts = store.select("livePosts", p -> Store.num(p, "liveId", -1) == id);
        posts.sort(Comparator.comparing((JsonObject p) -> -Store.num(p, "fileId", 0)));
        int start = (int) Math.max(0, request.number("start", 0));
        long lastFileId = request.number("lastFileId", 0);
        for (int i = 0; lastFileId > 0 && i < posts.size(); i++) {
            if (Store.num(posts.get(i), "fileId", 0) == lastFileId) {
                start = i + 1;
            }
        }
        start = Math.min(start, posts.size());
        int end = (int) Math.min(start + Math.max(0, request.number("count", 20)), posts.size());
        JsonArray list = new JsonArray();
        posts.subList(start, end).forEach(list::add);
        JsonObject streams = new JsonObject();
        for (com.google.gson.JsonElement video : live.getAsJsonObject("config").getAsJsonArray("videos")) {
            streams.addProperty(Store.str(video.getAsJsonObject(), "streamID"), Store.num(live, "status", 0) == 1 ? "1" : "0");
        }
        JsonObject answer = new JsonObject();
        answer.add("main", main);
        answer.add("list", list);
        answer.add("currentStatus", streams);
        return answer;
    }

    /** liveComing?siteID= : {list: [{title, startTime, type}]} of the site's lives not yet on air, soonest first. */
    private static Object coming(Store store, long siteId) {
        List<JsonObject> lives = store.select("lives", l -> Store.num(l, "status", 0) == 0 && Store.num(l, "siteID", 1) == siteId);
        lives.sort(Comparator.comparing((JsonObject l) -> Store.str(l, "startTime")));
        JsonArray list = new JsonArray();
        for (JsonObject live : lives) {
            JsonObject notice = new JsonObject();
            notice.add("title", live.get("title"));
            notice.add("startTime", live.get("startTime"));
            notice.add("type", live.get("type"));
            list.add(notice);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }
}
