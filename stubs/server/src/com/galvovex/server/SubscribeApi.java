package com.galvovex.server;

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
