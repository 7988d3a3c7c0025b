package com.galvovex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Citizen interaction: the ask-government, paike and baoliao lists (qaList), an item's page
 * (qaDetail) and the tip-off form (tipoff). Seed table: qa, one row per item with its groupId
 * (0 ask-gov, 1 paike, 2 baoliao: the config's paikeGroupId/baoliaoGroupId), title, content,
 * pictures (imageList), publish time and the answer once there is one.
 */
final class InteractionApi {
    private InteractionApi() {
    }

    static void register(NewsServer server) {
        server.route("qaList", request -> qaList(server.store(), request));
        server.route("qaDetail", request -> qaDetail(server.store(), request));
        server.route("tipoff", request -> tipoff(server.store(), request));
    }

    /**
     * qaList?siteID=&start=&count=&lastFileId=[&groupId=] : the group's items of the site, newest
     * (highest id) first, count of them after lastFileId, as InteractionBean rows.
     */
    private static Object qaList(Store store, NewsServer.Request request) {
        long siteId = request.number("siteID", -1);
        long groupId = request.number("groupId", 0);
        long lastFileId = request.number("lastFileId", 0);
        List<JsonObject> items = store.select("qa", q -> Store.num(q, "siteID", -1) == siteId
                && Store.num(q, "groupId", 0) == groupId
                && (lastFileId <= 0 || Store.num(q, "fileId", 0) < lastFileId));
        items.sort(Comparator.comparingLong(q -> -Store.num(q, "fileId", 0)));
        JsonArray list = new JsonArray();
        for (JsonObject item : items.subList(0, (int) Math.min(items.size(), Math.max(0, request.number("count", 20))))) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"fileId", "title", "publishtime", "imageList"}) {
                row.add(key, item.get(key));
            }
            JsonArray images = item.getAsJsonArray("imageList");
            row.addProperty("imageUrl", images == null || images.size() == 0 ? "" : images.get(0).getAsString());
            row.addProperty("isAnswered", item.has("answer") ? "已回答" : "未回答");
            list.add(row);
        }
        return list;
    }

    /**
     * qaDetail?siteID=&fileId= : an item as an article page (NewsDetailResponse): the question,
     * its pictures and, once answered, the answer and who gave it.
     */
    private static Object qaDetail(Store store, NewsServer.Request request) {
        JsonObject item = store.find("qa", "fileId", request.number("fileId", -1));
        if (item == null) {
            return NewsServer.error(404, "unknown item " + request.param("fileId"));
        }
        String content = "<p>" + Store.str(item, "content") + "</p>";
        if (item.has("answer")) {
            content += "<p>" + Store.str(item, "answerer") + "：" + Store.str(item, "answer") + "</p>";
        }
        JsonArray images = new JsonArray();
        for (com.google.gson.JsonElement url : item.getAsJsonArray("imageList")) {
            JsonObject image = new JsonObject();
            image.add("imageUrl", url);
            images.add(image);
        }
        JsonObject group = new JsonObject();
        group.add("imagearray", images);
        JsonObject detail = new JsonObject();
        detail.addProperty("fileId", Store.str(item, "fileId"));
        detail.addProperty("title", Store.str(item, "title"));
        detail.addProperty("author", Store.str(item, "userName"));
        detail.addProperty("publishtime", Store.str(item, "publishtime"));
        detail.addProperty("content", content);
        detail.add("images", new JsonArray());
        detail.getAsJsonArray("images").add(group);
        detail.addProperty("discussClosed", 0);
        detail.addProperty("version", "1");
        return detail;
    }

    /**
     * tipoff (form siteID, rootID, topic, content, contactNo, userID, userName, userOtherID; the
     * uploaded pictures as imgUrl in the query): kept as a baoliao item. true, or false when the
     * site is unknown or the content, name or phone number is missing.
     */
    private static Object tipoff(Store store, NewsServer.Request request) {
        long siteId = request.number("siteID", -1);
        if (store.find("sites", "siteID", siteId) == null || request.param("content", "").trim().isEmpty()
                || request.param("userName", "").trim().isEmpty() || !request.param("contactNo", "").matches("1\\d{10}")) {
            return false;
        }
        JsonObject item = new JsonObject();
        item.addProperty("fileId", 1 + store.table("qa").stream().mapToLong(q -> Store.num(q, "fileId", 0)).max().orElse(0));
        item.addProperty("siteID", siteId);
        item.addProperty("groupId", 2);
        item.addProperty("title", request.param("topic", request.param("content")));
        for (String key : new String[]{"content", "contactNo", "userID", "userName", "userOtherID"}) {
            item.addProperty(key, request.param(key, ""));
        }
        item.addProperty("publishtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonArray images = new JsonArray();
        for (String url : request.param("imgUrl", "").split(",")) {
            if (!url.isEmpty()) {
                images.add(url);
            }
        }
        item.add("imageList", images);
        store.table("qa").add(item);
        return true;
    }
}
