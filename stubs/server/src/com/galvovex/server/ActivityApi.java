package com.galvovex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Activities (campaigns): the list (activityList), one activity (activityDetail) and signing up
 * (saveActivity). Seed table: activities {fileId, siteID, title, attAbstract, content,
 * attachments (picture), startTime, endTime, targetNum}; the sign-ups are the signups table
 * {fileId, userID, realName, phone, device}, and an activity counts them as participatorNum.
 */
final class ActivityApi {
    static final int PAGE_SIZE = 20;

    private ActivityApi() {
    }

    static void register(NewsServer server) {
        server.route("activityList", r -> list(server.store(), r,
                server.store().select("activities", a -> Store.num(a, "siteID", -1) == r.number("siteID", -1))));
        server.route("myActivityList", r -> list(server.store(), r, server.store().select("activities",
                a -> !server.store().select("signups", s -> Store.num(s, "fileId", -1) == Store.num(a, "fileId", -2)
                        && r.param("userID", "").equals(Store.str(s, "userID"))).isEmpty())));
        server.route("activityDetail", r -> detail(server.store(), r));
        server.route("saveActivity", r -> save(server.store(), r));
    }

    /** The activity with its sign-ups counted. */
    private static JsonObject view(Store store, JsonObject activity) {
        JsonObject row = activity.deepCopy();
        row.addProperty("participatorNum", store.select("signups", s -> Store.num(s, "fileId", -1) == Store.num(activity, "fileId", -2)).size());
        row.addProperty("imageUrl", Store.str(activity, "attachments"));
        return row;
    }

    /**
     * activityList?siteID=&page=&lastFileId=&userID= (the site's activities) and
     * myActivityList?page=&userID=&siteID= (those the member signed up for): {list, docList},
     * newest first, 20 a page.
     */
    private static Object list(Store store, NewsServer.Request request, List<JsonObject> activities) {
        activities.sort(Comparator.comparing((JsonObject a) -> Store.str(a, "publishtime")).reversed());
        int start = (int) Math.min(Math.max(0, request.number("page", 0)) * PAGE_SIZE, activities.size());
        JsonArray list = new JsonArray();
        activities.subList(start, Math.min(start + PAGE_SIZE, activities.size())).forEach(a -> list.add(view(store, a)));
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.add("docList", new JsonArray());
        return answer;
    }

    /** activityDetail?siteID=&fileId= : the activity (ActivityDetailResponse). */
    private static Object detail(Store store, NewsServer.Request request) {
        JsonObject activity = store.find("activities", "fileId", request.number("fileId", -1));
        return activity == null ? NewsServer.error(404, "unknown activity " + request.param("fileId")) : view(store, activity);
    }

    /**
     * saveActivity (form fileId, userID, siteId, userName, realName, phone, device ...): a member's
     * sign-up. true, or false when the member or activity is unknown, the activity is not running
     * (its window is from startTime to endTime) or full, the name or phone is missing, or the
     * member has signed up already.
     */
    private static Object save(Store store, NewsServer.Request request) {
        JsonObject activity = store.find("activities", "fileId", request.number("fileId", -1));
        String userId = request.param("userID", "-");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (activity == null || store.find("accounts", "uid", userId) == null
                || now.compareTo(Store.str(activity, "startTime")) < 0 || now.compareTo(Store.str(activity, "endTime")) > 0
                || Store.num(view(store, activity), "participatorNum", 0) >= Store.num(activity, "targetNum", 0)
                || request.param("realName", "").trim().isEmpty() || request.param("phone", "").trim().isEmpty()
                || !store.select("signups", s -> Store.num(s, "fileId", -1) == Store.num(activity, "fileId", -2)
                        && userId.equals(Store.str(s, "userID"))).isEmpty()) {
            return false;
        }
        JsonObject signup = new JsonObject();
        for (String key : new String[]{"fileId", "userID", "userName", "realName", "phone", "device"}) {
            signup.addProperty(key, request.param(key, ""));
        }
        signup.addProperty("signedAt", now);
        store.table("signups").add(signup);
        return true;
    }
}
