package com.galvovex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * Comment requests. Seed table: comments, each on an article (articleID) with its author,
 * time, praise count and, for a reply, the comment it answers (parentID) and the top comment of
 * its thread (rootCommentID). A posted comment is shown at once and counts on its article and
 * on the comment it answers.
 */
final class CommentApi {
    static final int PAGE_SIZE = 10;

    private static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject c) -> -Store.num(c, "id", 0));

    private CommentApi() {
    }

    static void register(NewsServer server) {
        server.route("discussHot", request -> hot(server.store(), request));
        server.route("discussView", request -> withReplies(server.store(),
                page(server.store(), topLevel(request), request.number("page", 0))));
        server.route("discussReply", request -> page(server.store(),
                c -> Store.num(c, "rootCommentID", -1) == request.number("id", -2), request.number("page", 0)));
        server.route("discussViewFlat", request -> after(server.store(), request));
        server.route("discuss", request -> discuss(server.store(), request));
    }

    private static Predicate<JsonObject> topLevel(NewsServer.Request request) {
        long article = request.number("id", -1);
        return c -> Store.num(c, "articleID", -1) == article && Store.num(c, "parentID", 0) <= 0;
    }

    /** discussHot?siteId=&id=&type=&userID=&start=&count=&source= : the most praised top comments. */
    private static Object hot(Store store, NewsServer.Request request) {
        List<JsonObject> comments = store.select("comments", topLevel(request));
        comments.sort(Comparator.comparing((JsonObject c) -> -Store.num(c, "countPraise", 0)).thenComparing(NEWEST));
        return withReplies(store, slice(comments, (int) request.number("start", 0), (int) request.number("count", 3)));
    }

    /** Each top comment of the answer carries its replies as topDiscuss: discussReply's first page of its thread. */
    private static JsonObject withReplies(Store store, JsonObject answer) {
        JsonArray list = new JsonArray();
        for (JsonElement row : answer.getAsJsonArray("list")) {
            JsonObject comment = row.getAsJsonObject().deepCopy();
            long id = Store.num(comment, "id", 0);
            comment.add("topDiscuss", page(store, c -> Store.num(c, "rootCommentID", -1) == id, 0));
            list.add(comment);
        }
        answer.add("list", list);
        return answer;
    }

    /** discussView / discussReply ...&page= : a page (from 0) of the comments, newest first. */
    private static JsonObject page(Store store, Predicate<JsonObject> which, long page) {
        List<JsonObject> comments = store.select("comments", which);
        comments.sort(NEWEST);
        return slice(comments, (int) Math.max(0, page) * PAGE_SIZE, PAGE_SIZE);
    }

    /** discussViewFlat?siteId=&id=&type=&source=&page=<last id shown> : all of the article's comments after that one. */
    private static Object after(Store store, NewsServer.Request request) {
        long article = request.number("id", -1);
        long last = request.number("page", 0);
        List<JsonObject> comments = store.select("comments", c -> Store.num(c, "articleID", -1) == article
                && (last <= 0 || Store.num(c, "id", 0) < last));
        comments.sort(NEWEST);
        return slice(comments, 0, PAGE_SIZE);
    }

    private static JsonObject slice(List<JsonObject> comments, int start, int count) {
        start = Math.min(Math.max(0, start), comments.size());
        int end = Math.min(start + Math.max(0, count), comments.size());
        JsonArray list = new JsonArray();
        for (JsonObject comment : comments.subList(start, end)) {
            if (!comment.has("attachments")) {
                comment.add("attachments", new JsonArray());
            }
            list.add(comment);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("totalCount", comments.size());
        answer.addProperty("hasMore", end < comments.size());
        return answer;
    }

    /**
     * discuss (POST form siteID, parentID, rootID = the article, content, sourceType, type,
     * userID, userName, userOtherID, longitude, latitude, location[, imgUrl]) : true when stored;
     * false for empty content, an unknown article or an unknown parent.
     */
    private static Object discuss(Store store, NewsServer.Request request) {
        String content = request.param("content", "").trim();
        JsonObject article = store.find("articles", "fileId", request.param("rootID", ""));
        long parentId = request.number("parentID", 0);
        JsonObject parent = parentId > 0 ? store.find("comments", "id", parentId) : null;
        if (content.isEmpty() || article == null || (parentId > 0 && parent == null)) {
            return false;
        }
        long id = 1;
        for (JsonObject c : store.table("comments")) {
            id = Math.max(id, Store.num(c, "id", 0) + 1);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", id);
        comment.addProperty("articleID", Store.num(article, "fileId", 0));
        comment.add("topic", article.get("title"));
        comment.add("articleType", article.get("articleType"));
        comment.addProperty("content", content);
        comment.addProperty("userID", request.param("userID", "0"));
        comment.addProperty("userName", request.param("userName", ""));
        comment.addProperty("location", request.param("location", ""));
        comment.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        comment.addProperty("countPraise", 0);
        comment.addProperty("countDiscuss", 0);
        JsonArray attachments = new JsonArray();
        if (request.param("imgUrl") != null) {
            JsonObject picture = new JsonObject();
            picture.addProperty("type", 0);
            picture.addProperty("url", request.param("imgUrl"));
            attachments.add(picture);
        }
        comment.add("attachments", attachments);
        if (parent != null) {
            comment.addProperty("parentID", parentId);
            comment.addProperty("rootCommentID", Store.num(parent, "parentID", 0) > 0 ? Store.num(parent, "rootCommentID", parentId) : parentId);
            comment.add("parentUser", parent.get("userName"));
            comment.add("parentContent", parent.get("content"));
            parent.addProperty("countDiscuss", Store.num(parent, "countDiscuss", 0) + 1);
        }
        store.table("comments").add(comment);
        article.addProperty("countDiscuss", Store.num(article, "countDiscuss", 0) + 1);
        return true;
    }
}
