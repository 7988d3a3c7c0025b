package com.galvovex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Favourites: table favs, one record per account (userID) and article (articleID), with the kind
 * of item (type) and the time it was added. Only a known account can keep favourites.
 */
final class FavApi {
    static final int PAGE_SIZE = 20;

    private FavApi() {
    }

    static void register(NewsServer server) {
        server.route("fav", request -> fav(server.store(), request, true));
        server.route("favCancel", request -> fav(server.store(), request, false));
        server.route("hasFav", request -> find(server.store(), request) != null);
        server.route("myFav", request -> myFav(server.store(), request));
    }

    private static JsonObject find(Store store, NewsServer.Request request) {
        String user = request.param("userID", "");
        String article = request.param("articleID", "");
        for (JsonObject fav : store.table("favs")) {
            if (user.equals(Store.str(fav, "userID")) && article.equals(Store.str(fav, "articleID"))) {
                return fav;
            }
        }
        return null;
    }

    /**
     * fav / favCancel ?userID=&siteID=&type=&articleID=[&cancle=1] : true once the article is
     * (no longer) among the user's favourites; false for an unknown account or article.
     */
    private static Object fav(Store store, NewsServer.Request request, boolean add) {
        if (store.find("accounts", "uid", request.param("userID", "")) == null
                || store.find("articles", "fileId", request.param("articleID", "")) == null) {
            return false;
        }
        JsonObject fav = find(store, request);
        if (add && fav == null) {
            fav = new JsonObject();
            fav.addProperty("userID", request.param("userID"));
            fav.addProperty("articleID", request.param("articleID"));
            fav.addProperty("type", request.number("type", 0));
            fav.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            store.table("favs").add(fav);
        } else if (!add && fav != null) {
            store.table("favs").remove(fav);
        }
        return true;
    }

    /** myFav?page=&userID= : {list} of the user's favourites, the latest first, PAGE_SIZE a page from page 0. */
    private static Object myFav(Store store, NewsServer.Request request) {
        List<JsonObject> favs = store.select("favs", f -> request.param("userID", "").equals(Store.str(f, "userID")));
        favs.sort(Comparator.comparing((JsonObject f) -> Store.str(f, "time")).reversed());
        int start = (int) Math.min(Math.max(0, request.number("page", 0)) * PAGE_SIZE, favs.size());
        JsonArray list = new JsonArray();
        for (JsonObject fav : favs.subList(start, Math.min(start + PAGE_SIZE, favs.size()))) {
            JsonObject article = store.find("articles", "fileId", Store.str(fav, "articleID"));
            JsonObject row = ArticleApi.row(store, article);
            JsonObject column = store.find("columns", "columnId", Store.num(article, "columnId", -1));
            JsonObject item = new JsonObject();
            item.addProperty("articleID", Store.num(article, "fileId", 0));
            item.add("title", row.get("title"));
            item.addProperty("column", column == null ? "" : Store.str(column, "columnName"));
            item.add("url", row.get("contentUrl"));
            item.add("time", fav.get("time"));
            item.add("type", fav.get("type"));
            item.add("articleType", row.get("articleType"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }
}
