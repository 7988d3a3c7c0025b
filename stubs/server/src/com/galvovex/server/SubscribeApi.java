package com.galvovex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Subscriptions: topicSub / topicSubCancel (POST form siteID, id, type, userID, device ...) keep
 * one row per subscriber and subject in the table subscriptions {siteID, type, id, subscriber}.
 * Type 1 is a column, type 3 a Q&A subject. The subscriber is the user when logged in (a userID
 * other than 0), else the device.
 */
final class SubscribeApi {
    private SubscribeApi() {
    }

    static void register(NewsServer server) {
        server.route("topicSub", request -> toggle(server.store(), request, true));
        server.route("topicSubCancel", request -> toggle(server.store(), request, false));
        server.route("subcribeViewV51", request -> view(server.store(), request));
        server.route("getSubcribeCols", request -> search(server.store(), request));
    }

    /** Whether the column lies below the column ancestor (at any depth). */
    static boolean under(Store store, JsonObject column, long ancestor) {
        for (int depth = 0; column != null && depth < 16; depth++) {
            long parent = Store.num(column, "parentColumnId", 0);
            if (parent == ancestor) {
                return true;
            }
            column = store.find("columns", "columnId", parent);
        }
        return false;
    }

    /**
     * subcribeViewV51?siteID=&userID=&device=&count=&columnId= : the columns below columnId that
     * the asker subscribed to, each {column, list} with its count newest rows. The subscription
     * tab gets them as {list, modules}, a discovery tab (style 204) as the array itself.
     */
    private static Object view(Store store, NewsServer.Request request) {
        long root = request.number("columnId", -1);
        JsonObject rootColumn = store.find("columns", "columnId", root);
        if (rootColumn == null) {
            return NewsServer.error(404, "unknown column " + root);
        }
        JsonArray list = new JsonArray();
        for (JsonObject sub : of(store, subscriber(request), 1)) {
            JsonObject column = store.find("columns", "columnId", Store.num(sub, "id", -1));
            if (!under(store, column, root)) {
                continue;
            }
            long id = Store.num(column, "columnId", -1);
            List<JsonObject> articles = store.select("articles", a -> Store.num(a, "columnId", -1) == id);
            articles.sort(ArticleApi.ORDER);
            JsonArray rows = new JsonArray();
            articles.stream().limit(request.number("count", 2)).forEach(a -> rows.add(ArticleApi.row(store, a)));
            JsonObject item = new JsonObject();
            item.add("column", ColumnApi.view(store, column));
            item.add("list", rows);
            list.add(item);
        }
        if ("204".equals(Store.str(rootColumn, "columnStyle"))) {
            return list;
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.add("modules", ListApi.modules(store, root, request.param("userID", "0")));
        return answer;
    }

    /**
     * getSubcribeCols?siteId=&colID=&key= : the columns without sub-columns below colID whose
     * name holds key (all of them for an empty key).
     */
    private static Object search(Store store, NewsServer.Request request) {
        long root = request.number("colID", -1);
        String key = request.param("key", "");
        JsonArray found = new JsonArray();
        for (JsonObject column : store.table("columns")) {
            long id = Store.num(column, "columnId", -1);
            if (under(store, column, root) && Store.str(column, "columnName").contains(key)
                    && store.find("columns", "parentColumnId", id) == null) {
                found.add(ColumnApi.view(store, column));
            }
        }
        return found;
    }

    /** The user id when logged in, else the device id; null when neither is given. */
    static String subscriber(NewsServer.Request request) {
        String user = request.param("userID", "0");
        if (!"0".equals(user) && !"-1".equals(user) && !"null".equals(user)) {
            return "u" + user;
        }
        String device = request.param("device", "");
        return device.isEmpty() || "null".equals(device) ? null : "d" + device;
    }

    /** The subscriptions of one subscriber to subjects of a type, oldest first. */
    static List<JsonObject> of(Store store, String subscriber, long type) {
        return store.select("subscriptions", s -> String.valueOf(subscriber).equals(Store.str(s, "subscriber"))
                && Store.num(s, "type", -1) == type);
    }

    /**
     * Answers true when the subscription was added (or removed), false when the asker is unknown,
     * a column (type 1) doesn't exist, or it was already subscribed (or wasn't).
     */
    private static Object toggle(Store store, NewsServer.Request request, boolean add) {
        String who = subscriber(request);
        long type = request.number("type", -1);
        long id = request.number("id", -1);
        if (who == null || id <= 0 || type < 0 || type == 1 && store.find("columns", "columnId", id) == null) {
            return false;
        }
        List<JsonObject> rows = store.select("subscriptions", s -> who.equals(Store.str(s, "subscriber"))
                && Store.num(s, "type", -1) == type && Store.num(s, "id", -1) == id);
        if (add == !rows.isEmpty()) {
            return false;
        }
        if (add) {
            JsonObject row = new JsonObject();
            row.addProperty("siteID", request.number("siteID", 1));
            row.addProperty("type", type);
            row.addProperty("id", id);
            row.addProperty("subscriber", who);
            store.table("subscriptions").add(row);
        } else {
            store.table("subscriptions").removeAll(rows);
        }
        return true;
    }
}
