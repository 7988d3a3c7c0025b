package com.galvovex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;

/**
 * The member centre's own lists and pages: my comments (myDiscuss), the replies to them
 * (myDiscussReply), system messages (message), my ask-gov questions (myQA), my Q&A questions (myQuestion) and followed topics
 * (mySubjectSubscribe), the invite code (getInviteCode), feedback, and the
 * pages the settings open. Tables: comments (those of the comment requests: userID, parentID,
 * articleID, content, created), accounts (uid) of the account requests; seeded here: messages
 * (siteID, content, displayTime) and pages (path, title, body). Lists are paged by page (from 0), ArticleApi.PAGE_SIZE rows a page, newest first.
 */
final class MemberApi {
    private MemberApi() {
    }

    static void register(NewsServer server) {
        server.route("myDiscuss", request -> comments(server.store(), request, false));
        server.route("myDiscussReply", request -> comments(server.store(), request, true));
        server.route("message", request -> page(server.store().select("messages",
                m -> request.param("siteID", "").equals(Store.str(m, "siteID"))), request, "displayTime"));
        server.route("myQA", request -> myQA(server.store(), request));
        server.route("myQuestion", request -> page(server.store().select("questions",
                q -> request.param("userID", "").equals(Store.str(q, "userID"))), request, "time"));
        server.route("mySubjectSubscribe", request -> mySubjects(server.store(), request));
        server.route("feedback", request -> feedback(server.store(), request));
        server.route("amuc/api/invitecode/getInviteCode", request -> inviteCode(server.store(), request));
        for (String path : new String[]{"xy/protocol.html", "xy/privacy.html", "amucsite/invite/invite.html", "invite/inviteIndex.html"}) {
            server.route(path, request -> page(server.store(), path));
        }
    }

    /** {list: the rows of the page asked for}, newest (by the time field) first. */
    private static JsonObject page(List<JsonObject> rows, NewsServer.Request request, String timeKey) {
        rows.sort(Comparator.comparing((JsonObject r) -> Store.str(r, timeKey), Comparator.nullsLast(Comparator.reverseOrder())));
        int start = (int) Math.min(Math.max(0, request.number("page", 0)) * ArticleApi.PAGE_SIZE, rows.size());
        JsonArray list = new JsonArray();
        rows.subList(start, Math.min(start + ArticleApi.PAGE_SIZE, rows.size())).forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /**
     * myDiscuss?userID=&page= : the user's comments; myDiscussReply?userID=&page= : the comments
     * made on theirs. Each as MyComment reads it: the article (articleID, topic, articleType), the
     * comment, and info{parentUser, parentContent} for a reply.
     */
    private static Object comments(Store store, NewsServer.Request request, boolean replies) {
        String user = request.param("userID", "");
        List<JsonObject> rows = store.select("comments", c -> {
            JsonObject parent = store.find("comments", "id", Store.num(c, "parentID", -1));
            return replies ? parent != null && user.equals(Store.str(parent, "userID")) : user.equals(Store.str(c, "userID"));
        });
        List<JsonObject> views = new java.util.ArrayList<>();
        for (JsonObject comment : rows) {
            JsonObject view = comment.deepCopy();
            JsonObject article = store.find("articles", "fileId", Store.num(comment, "articleID", -1));
            if (article != null) {
                view.addProperty("topic", Store.str(article, "title"));
                view.addProperty("articleType", Store.num(article, "articleType", 0));
            }
            JsonObject parent = store.find("comments", "id", Store.num(comment, "parentID", -1));
            if (parent != null) {
                JsonObject info = new JsonObject();
                info.addProperty("parentUser", Store.str(parent, "userName"));
                info.addProperty("parentContent", Store.str(parent, "content"));
                view.add("info", info);
            }
            views.add(view);
        }
        return page(views, request, "created");
    }

    /**
     * myQA?page=&userID=&siteID= : the user's ask-gov questions (qa rows of group 0) as AskGovBean:
     * the review status stored with the question (待审批 until reviewed) and 已回答 once answered.
     */
    private static Object myQA(Store store, NewsServer.Request request) {
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject item : store.select("qa", q -> Store.num(q, "groupId", 0) == 0
                && request.param("siteID", "").equals(Store.str(q, "siteID"))
                && request.param("userID", "").equals(Store.str(q, "userID")))) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"fileId", "groupId", "title", "publishtime"}) {
                row.add(key, item.get(key));
            }
            JsonArray images = item.getAsJsonArray("imageList");
            row.addProperty("imageUrl", images == null || images.size() == 0 ? "" : images.get(0).getAsString());
            row.addProperty("status", item.has("status") ? Store.str(item, "status") : "待审批");
            row.addProperty("isAnswered", item.has("answer") ? "已回答" : "未回答");
            rows.add(row);
        }
        return page(rows, request, "publishtime");
    }

    /**
     * mySubjectSubscribe?userID=&page= : the Q&A topics the user follows (subscriptions of type 3),
     * as QuestionListBean rows with their category, fans and questions (QuestionApi.row).
     */
    private static Object mySubjects(Store store, NewsServer.Request request) {
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject follow : SubscribeApi.of(store, SubscribeApi.subscriber(request), 3)) {
            JsonObject subject = store.find("subjects", "fileId", Store.num(follow, "id", -1));
            if (subject != null) {
                rows.add(QuestionApi.row(store, subject));
            }
        }
        return page(rows, request, "pubtime");
    }

    /** feedback (form siteID, userID, devid, content, contact): kept in the feedback table. */
    private static Object feedback(Store store, NewsServer.Request request) {
        if (request.param("content", "").trim().isEmpty()) {
            return NewsServer.error(400, "empty feedback");
        }
        JsonObject feedback = new JsonObject();
        request.params.forEach(feedback::addProperty);
        store.table("feedback").add(feedback);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    /**
     * getInviteCode?uid=&siteID= : {code}, the account's invite code, made on first asking from
     * its uid (base 36, upper case) and kept on the account.
     */
    private static Object inviteCode(Store store, NewsServer.Request request) {
        JsonObject account = store.find("accounts", "uid", request.param("uid", "-"));
        if (account == null) {
            return NewsServer.error(404, "unknown uid " + request.param("uid"));
        }
        if (!account.has("inviteCode")) {
            account.addProperty("inviteCode", "XY" + Long.toString(Store.num(account, "uid", 0) * 7919 + 1000, 36).toUpperCase());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", Store.str(account, "inviteCode"));
        return answer;
    }

    /** A page of the pages table as HTML. */
    private static Object page(Store store, String path) {
        JsonObject page = store.find("pages", "path", path);
        if (page == null) {
            return NewsServer.error(404, "no such page: " + path);
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Store.str(page, "title")
                + "</title></head><body><h1>" + Store.str(page, "title") + "</h1><p>" + Store.str(page, "body") + "</p></body></html>";
        return new NewsServer.Reply(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
