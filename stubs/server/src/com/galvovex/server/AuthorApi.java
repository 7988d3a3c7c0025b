package com.galvovex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Authors and who follows them. Seed table: authors ({id, name, duty, description, url}); an
 * article names its author by authorId. Table follows: one record per account (userID) and
 * author (authorID).
 */
final class AuthorApi {
    static final int PAGE_SIZE = 20;

    private AuthorApi() {
    }

    static void register(NewsServer server) {
        server.route("isAttention", request -> follow(server.store(), request) != null);
        server.route("myAuthor", request -> toggle(server.store(), request, true));
        server.route("myAuthorCancel", request -> toggle(server.store(), request, false));
        server.route("authorCount", request -> count(server.store(), request.param("id", "")));
        server.route("authorArticles", request -> articles(server.store(), request));
        server.route("myAuthorView", request -> myAuthors(server.store(), request));
    }

    private static JsonObject follow(Store store, NewsServer.Request request) {
        for (JsonObject follow : store.table("follows")) {
            if (request.param("userID", "").equals(Store.str(follow, "userID"))
                    && request.param("authorID", "").equals(Store.str(follow, "authorID"))) {
                return follow;
            }
        }
        return null;
    }

    /**
     * myAuthor / myAuthorCancel (POST siteID, userID, authorID[, userName, authorName]) : true once
     * the user follows (no longer follows) the author; false for an unknown account or author.
     */
    private static Object toggle(Store store, NewsServer.Request request, boolean on) {
        if (store.find("accounts", "uid", request.param("userID", "")) == null
                || store.find("authors", "id", request.param("authorID", "")) == null) {
            return false;
        }
        JsonObject follow = follow(store, request);
        if (on && follow == null) {
            follow = new JsonObject();
            follow.addProperty("userID", request.param("userID"));
            follow.addProperty("authorID", request.param("authorID"));
            store.table("follows").add(follow);
        } else if (!on && follow != null) {
            store.table("follows").remove(follow);
        }
        return true;
    }

    private static List<JsonObject> articlesOf(Store store, String authorId) {
        List<JsonObject> articles = store.select("articles", a -> authorId.equals(Store.str(a, "authorId")));
        articles.sort(ArticleApi.ORDER);
        return articles;
    }

    /** authorCount?id= : {countArticle, countFan} of the author. */
    private static Object count(Store store, String authorId) {
        if (store.find("authors", "id", authorId) == null) {
            return NewsServer.error(404, "unknown author " + authorId);
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("countArticle", articlesOf(store, authorId).size());
        counts.addProperty("countFan", store.select("follows", f -> authorId.equals(Store.str(f, "authorID"))).size());
        return counts;
    }

    /** authorArticles?id=&start=&count=[&lastFileId=] : the author's articles as list rows (an array). */
    private static Object articles(Store store, NewsServer.Request request) {
        List<JsonObject> articles = articlesOf(store, request.param("id", ""));
        int start = (int) Math.max(0, request.number("start", 0));
        for (int i = 0; i < articles.size(); i++) {
            if (Store.num(articles.get(i), "fileId", 0) == request.number("lastFileId", -1)) {
                start = i + 1;
            }
        }
        start = Math.min(start, articles.size());
        JsonArray rows = new JsonArray();
        for (JsonObject article : articles.subList(start, (int) Math.min(start + request.number("count", PAGE_SIZE), articles.size()))) {
            rows.add(ArticleApi.row(store, article));
        }
        return rows;
    }

    /** myAuthorView?page=&id=<uid> : the authors the user follows (an array), PAGE_SIZE a page from page 0. */
    private static Object myAuthors(Store store, NewsServer.Request request) {
        List<JsonObject> follows = store.select("follows", f -> request.param("id", "").equals(Store.str(f, "userID")));
        int start = (int) Math.min(Math.max(0, request.number("page", 0)) * PAGE_SIZE, follows.size());
        JsonArray authors = new JsonArray();
        for (JsonObject follow : follows.subList(start, Math.min(start + PAGE_SIZE, follows.size()))) {
            JsonObject author = store.find("authors", "id", Store.str(follow, "authorID")).deepCopy();
            author.addProperty("isSubAuthor", true);
            authors.add(author);
        }
        return authors;
    }
}
