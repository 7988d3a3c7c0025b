package com.galvovex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Article list requests. Seed table: articles, each in one column (columnId), with its type
 * (0 text, 1 gallery, 2 video, 3 special topic, 4 link, 6 live, 7 activity), publish time,
 * pictures and counts. isTop pins a row to the head of its column; slide makes it one of the
 * column's ads ("adv", when the app asks for them) instead of a list row: 1 a page of the carousel
 * at the head of the list, 2 an ad row in the list, at its adOrder (1-based) when it has one.
 */
final class ArticleApi {
    static final int PAGE_SIZE = 10;

    /** The keys of a list row (the rest of a stored article, e.g. its content, stays out). */
    private static final String[] ROW_KEYS = {"fileId", "title", "subtitle", "articleType", "bigPic",
            "picSmall", "picMiddle", "picBig", "pic0", "pic1", "pic2", "picCount", "publishtime",
            "countDiscuss", "countClick", "countPraise", "source", "linkID", "contentUrl", "shareUrl",
            "videoUrl", "duration", "attAbstract", "tag", "extproperty", "multimediaLink", "url",
            "isTop", "position", "version", "mark", "keywords"};

    /** The config field that holds the share page root of each article type. */
    private static final String[] SHARE_ROOTS = {"articleShare", "picShare", "videoShare",
            "specialShare", null, null, "liveShare", "activityShare"};

    /** Pinned rows first, then the newest, then the highest id. */
    static final Comparator<JsonObject> ORDER = Comparator
            .comparing((JsonObject a) -> !Store.flag(a, "isTop"))
            .thenComparing((JsonObject a) -> Store.str(a, "publishtime"), Comparator.nullsLast(Comparator.reverseOrder()))
            .thenComparing((JsonObject a) -> -Store.num(a, "fileId", 0));

    private ArticleApi() {
    }

    static void register(NewsServer server) {
        server.route("getArticles", request -> getArticles(server.store(), request));
        server.route("recommendList", request -> recommendList(server.store(), request));
        server.route("historyRecList", request -> recommendList(server.store(), request));
    }

    /**
     * recommendList / historyRecList (POST form: cname, start, count, uid, dev ...), the "for you"
     * feed of a style-214 column, first page and the pages after it: {list, num, docList,
     * modules, hasMore, adv}. The column is the one whose full name (casNames, as getColumns
     * gives it) is cname; its articles in list order, count of them from start.
     */
    private static Object recommendList(Store store, NewsServer.Request request) {
        String cname = request.param("cname", "");
        JsonObject column = null;
        for (JsonObject candidate : store.table("columns")) {
            if (cname.equals(Store.str(ColumnApi.view(store, candidate), "casNames"))) {
                column = candidate;
            }
        }
        if (column == null) {
            return NewsServer.error(404, "unknown column " + cname);
        }
        long columnId = Store.num(column, "columnId", -1);
        List<JsonObject> articles = store.select("articles", a -> Store.num(a, "columnId", -1) == columnId);
        articles.sort(ORDER);
        int start = (int) Math.min(Math.max(0, request.number("start", 0)), articles.size());
        int end = (int) Math.min(start + Math.max(0, request.number("count", PAGE_SIZE)), articles.size());
        JsonArray list = new JsonArray();
        for (JsonObject article : articles.subList(start, end)) {
            list.add(row(store, article));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("num", list.size());
        answer.add("docList", new JsonArray());
        answer.add("modules", new JsonArray());
        answer.addProperty("hasMore", end < articles.size());
        answer.add("adv", new JsonArray());
        return answer;
    }

    /**
     * getArticles?columnId=&version=&lastFileId=&page=&adv=1[&userId=][&columnStyle=] :
     * {list, num, docList, modules, hasMore, adv}. A page holds PAGE_SIZE rows and starts after
     * the row lastFileId when that is given (the app sends the last row it has), else at page.
     */
    private static Object getArticles(Store store, NewsServer.Request request) {
        long columnId = request.number("columnId", -1);
        if (store.find("columns", "columnId", columnId) == null) {
            return NewsServer.error(404, "unknown column " + columnId);
        }
        boolean withAdv = "1".equals(request.param("adv"));
        List<JsonObject> articles = store.select("articles", a -> Store.num(a, "columnId", -1) == columnId
                && !(withAdv && Store.num(a, "slide", 0) > 0));
        articles.sort(ORDER);
        long lastFileId = request.number("lastFileId", 0);
        int start = (int) Math.max(0, request.number("page", 0)) * PAGE_SIZE;
        if (lastFileId > 0) {
            for (int i = 0; i < articles.size(); i++) {
                if (Store.num(articles.get(i), "fileId", 0) == lastFileId) {
                    start = i + 1;
                }
            }
        }
        start = Math.min(start, articles.size());
        int end = Math.min(start + PAGE_SIZE, articles.size());
        JsonArray list = new JsonArray();
        for (JsonObject article : articles.subList(start, end)) {
            list.add(row(store, article));
        }
        JsonArray adv = new JsonArray();
        if (withAdv && start == 0) {
            List<JsonObject> slides = store.select("articles", a -> Store.num(a, "columnId", -1) == columnId
                    && Store.num(a, "slide", 0) > 0);
            slides.sort(ORDER);
            slides.forEach(a -> adv.add(ad(store, a, slides)));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("num", list.size());
        answer.add("docList", new JsonArray());
        answer.add("modules", ListApi.modules(store, columnId, request.param("userId", "")));
        answer.addProperty("hasMore", end < articles.size());
        answer.add("adv", adv);
        return answer;
    }

    /**
     * An ad as the app reads it: a list row with its type (the article's slide), adOrder (its
     * stored place, else its rank among the column's ads of that type, the carousel's order) and
     * imgUrl (its picture, the middle one first).
     */
    private static JsonObject ad(Store store, JsonObject article, List<JsonObject> ads) {
        JsonObject ad = row(store, article);
        long type = Store.num(article, "slide", 0);
        long rank = ads.stream().filter(a -> Store.num(a, "slide", 0) == type).collect(Collectors.toList()).indexOf(article) + 1;
        ad.addProperty("type", type);
        ad.addProperty("adOrder", Store.num(article, "adOrder", rank));
        for (String key : new String[]{"picMiddle", "picBig", "picSmall"}) {
            if (article.has(key) && !ad.has("imgUrl")) {
                ad.add("imgUrl", article.get(key));
            }
        }
        return ad;
    }

    /**
     * An article as a list row. linkID defaults to the article itself; a link (type 4) opens its
     * url, the others their content request; the share link is the site's share root for the type
     * + "/<fileId>?site<siteId>", as the app builds it itself.
     */
    static JsonObject row(Store store, JsonObject article) {
        JsonObject row = new JsonObject();
        for (String key : ROW_KEYS) {
            if (article.has(key)) {
                row.add(key, article.get(key));
            }
        }
        long fileId = Store.num(article, "fileId", 0);
        int type = (int) Store.num(article, "articleType", 0);
        JsonObject column = store.find("columns", "columnId", Store.num(article, "columnId", -1));
        long siteId = column == null ? 1 : Store.num(column, "siteId", 1);
        JsonObject site = store.find("sites", "siteID", siteId);
        String base = site == null ? "" : Store.str(site, "rootUrl");
        if (!row.has("linkID")) {
            row.addProperty("linkID", fileId);
        }
        if (!row.has("contentUrl")) {
            row.addProperty("contentUrl", type == 4 ? Store.str(article, "url") : base + "getArticleContent?articleId=" + fileId);
        }
        String shareRoot = site != null && type >= 0 && type < SHARE_ROOTS.length && SHARE_ROOTS[type] != null
                ? Store.str(site, SHARE_ROOTS[type]) : null;
        if (!row.has("shareUrl")) {
            row.addProperty("shareUrl", shareRoot == null ? Store.str(row, "contentUrl") : shareRoot + "/" + fileId + "?site" + siteId);
        }
        if (!row.has("picCount")) {
            int pictures = 0;
            for (String key : new String[]{"pic0", "pic1", "pic2"}) {
                pictures += article.has(key) ? 1 : 0;
            }
            row.addProperty("picCount", pictures);
        }
        row.addProperty("colID", Store.num(article, "columnId", -1));
        return row;
    }
}
