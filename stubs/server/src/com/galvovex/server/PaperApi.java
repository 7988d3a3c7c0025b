package com.galvovex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TreeSet;

/**
 * E-paper requests. Seed tables: papers (id, code, name, siteID, free), paperPages (one page of
 * an issue: paperId, date yyyyMMdd, page, name, picUrl, width, height) and paperArticles (fileId,
 * paperId, date, page, title, content, mapping: the outline of its hot area as "x%,y%" points).
 * The reading permission answers unpaid: a paper the data marks free is readable by anyone
 * (the seed marks none); other issues only through rows of the table paperPurchases {uid, paperId,
 * dates[]}, which no seed file holds (only tests add them).
 */
final class PaperApi {
    private PaperApi() {
    }

    static void register(NewsServer server) {
        server.route("getPapers", request -> getPapers(server.store(), request));
        server.route("getPaperDates", request -> getPaperDates(server.store(), request));
        server.route("getPaperLayouts", request -> getPaperLayouts(server, request));
        server.route("getPaperArticle", request -> getPaperArticle(server.store(), request));
        server.route("amuc/api/read/getUserPermission", request -> getUserPermission(server.store(), request));
        server.route("ucmember/ucIndex.html", request -> purchasePage(server.store(), request));
    }

    /** getPapers (form siteID) : {papers:[{id, code, name}]} in id order. */
    private static Object getPapers(Store store, NewsServer.Request request) {
        long siteId = request.number("siteID", -1);
        JsonArray papers = new JsonArray();
        for (JsonObject paper : store.select("papers", p -> Store.num(p, "siteID", -1) == siteId)) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "code", "name"}) {
                row.add(key, paper.get(key));
            }
            papers.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("papers", papers);
        return answer;
    }

    /** The issue dates (yyyyMMdd) of a paper, newest first. */
    private static List<String> dates(Store store, long paperId) {
        TreeSet<String> dates = new TreeSet<>();
        store.select("paperPages", p -> Store.num(p, "paperId", -1) == paperId).forEach(p -> dates.add(Store.str(p, "date")));
        return new java.util.ArrayList<>(dates.descendingSet());
    }

    /** getPaperDates (form siteID, id) : {dates:[{date}]}, newest first. */
    private static Object getPaperDates(Store store, NewsServer.Request request) {
        JsonObject paper = store.find("papers", "id", request.param("id", ""));
        if (paper == null) {
            return NewsServer.error(404, "unknown paper " + request.param("id"));
        }
        JsonArray dates = new JsonArray();
        for (String date : dates(store, Store.num(paper, "id", -1))) {
            JsonObject entry = new JsonObject();
            entry.addProperty("date", date);
            dates.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("dates", dates);
        return answer;
    }

    /**
     * getPaperLayouts (form siteID, id, date) : {date, layouts:[{name, picUrl, width, height,
     * list, mapping}]} of the issue of that date (any separators), the newest when no date is
     * given. A date without an issue gets no layouts.
     */
    private static Object getPaperLayouts(NewsServer server, NewsServer.Request request) {
        Store store = server.store();
        long paperId = request.number("id", -1);
        List<String> dates = dates(store, paperId);
        String date = request.param("date", "").replaceAll("[^0-9]", "");
        if (date.isEmpty() && !dates.isEmpty()) {
            date = dates.get(0);
        }
        String issue = date;
        List<JsonObject> pages = store.select("paperPages", p -> Store.num(p, "paperId", -1) == paperId
                && issue.equals(Store.str(p, "date")));
        pages.sort((a, b) -> Long.compare(Store.num(a, "page", 0), Store.num(b, "page", 0)));
        JsonArray layouts = new JsonArray();
        for (JsonObject page : pages) {
            JsonObject layout = new JsonObject();
            for (String key : new String[]{"name", "picUrl", "width", "height"}) {
                layout.add(key, page.get(key));
            }
            JsonArray list = new JsonArray();
            JsonArray mapping = new JsonArray();
            for (JsonObject article : store.select("paperArticles", a -> Store.num(a, "paperId", -1) == paperId
                    && issue.equals(Store.str(a, "date")) && Store.num(a, "page", 0) == Store.num(page, "page", 0))) {
                JsonObject row = new JsonObject();
                row.addProperty("fileId", Store.str(article, "fileId"));
                row.add("title", article.get("title"));
                row.addProperty("articleType", "0");
                row.addProperty("contentUrl", server.base() + "getPaperArticle?id=" + Store.str(article, "fileId"));
                row.addProperty("shareUrl", shareUrl(store, article));
                list.add(row);
                JsonObject area = new JsonObject();
                area.add("articleID", article.get("fileId"));
                area.add("mapping", article.get("mapping"));
                mapping.add(area);
            }
            layout.add("list", list);
            layout.add("mapping", mapping);
            layouts.add(layout);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("date", issue);
        answer.add("layouts", layouts);
        return answer;
    }

    /** The article share link as the app builds it for articles: articleShare/<fileId>?site<siteID>. */
    private static String shareUrl(Store store, JsonObject article) {
        JsonObject paper = store.find("papers", "id", Store.str(article, "paperId"));
        long siteId = paper == null ? 1 : Store.num(paper, "siteID", 1);
        JsonObject site = store.find("sites", "siteID", siteId);
        return (site == null ? "" : Store.str(site, "articleShare")) + "/" + Store.str(article, "fileId") + "?site" + siteId;
    }

    /**
     * getPaperArticle?id= (or form id) : the article as the detail screen reads an article
     * (NewsDetailResponse); its source names the paper, issue and page.
     */
    private static Object getPaperArticle(Store store, NewsServer.Request request) {
        JsonObject article = store.find("paperArticles", "fileId", request.param("id", ""));
        if (article == null) {
            return NewsServer.error(404, "unknown paper article " + request.param("id"));
        }
        JsonObject paper = store.find("papers", "id", Store.str(article, "paperId"));
        JsonObject page = store.select("paperPages", p -> Store.num(p, "paperId", -1) == Store.num(article, "paperId", -2)
                && Store.str(article, "date").equals(Store.str(p, "date")) && Store.num(p, "page", 0) == Store.num(article, "page", -1)).stream().findFirst().orElse(null);
        String date = Store.str(article, "date");
        JsonObject detail = new JsonObject();
        detail.addProperty("fileId", Store.str(article, "fileId"));
        detail.add("title", article.get("title"));
        detail.add("author", article.get("author"));
        detail.addProperty("source", Store.str(paper, "name") + " " + (page == null ? "" : Store.str(page, "name")));
        detail.addProperty("publishtime", date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) + " 00:00:00");
        detail.add("content", article.get("content"));
        detail.addProperty("shareUrl", shareUrl(store, article));
        detail.addProperty("discussClosed", 0);
        detail.add("images", new JsonArray());
        detail.add("videos", new JsonArray());
        detail.add("related", new JsonArray());
        return detail;
    }

    /**
     * amuc/api/read/getUserPermission?uid=&siteID= : {free:[{paperName}], chargeable:[{paperName,
     * available_pd:[dates]}], isMember}: the site's free papers, and the issues the user bought.
     */
    private static Object getUserPermission(Store store, NewsServer.Request request) {
        long siteId = request.number("siteID", -1);
        String uid = request.param("uid", "");
        JsonArray free = new JsonArray();
        JsonArray chargeable = new JsonArray();
        for (JsonObject paper : store.select("papers", p -> Store.num(p, "siteID", -1) == siteId)) {
            JsonObject entry = new JsonObject();
            entry.add("paperName", paper.get("name"));
            if (Store.flag(paper, "free")) {
                free.add(entry);
                continue;
            }
            JsonArray dates = new JsonArray();
            for (JsonObject bought : store.select("paperPurchases", b -> !uid.isEmpty() && uid.equals(Store.str(b, "uid"))
                    && Store.str(paper, "id").equals(Store.str(b, "paperId")))) {
                dates.addAll(bought.getAsJsonArray("dates"));
            }
            if (dates.size() > 0) {
                entry.add("available_pd", dates);
                chargeable.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("free", free);
        answer.add("chargeable", chargeable);
        answer.addProperty("isMember", chargeable.size() > 0);
        return answer;
    }

    /**
     * ucmember/ucIndex.html?uid=&siteID= : the package page: each paper of the site that is not
     * free, with the issues this user holds.
     */
    private static Object purchasePage(Store store, NewsServer.Request request) {
        String uid = request.param("uid", "");
        if (uid.isEmpty()) {
            return NewsServer.error(400, "no uid");
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>购买套餐</title></head><body><h1>购买套餐</h1><ul>");
        for (JsonObject paper : store.select("papers", p -> Store.num(p, "siteID", -1) == request.number("siteID", -1) && !Store.flag(p, "free"))) {
            int held = 0;
            for (JsonObject bought : store.select("paperPurchases", b -> uid.equals(Store.str(b, "uid"))
                    && Store.str(paper, "id").equals(Store.str(b, "paperId")))) {
                held += bought.getAsJsonArray("dates").size();
            }
            html.append("<li>").append(Store.str(paper, "name")).append("：")
                    .append(held == 0 ? "未购买" : "已购 " + held + " 期").append("</li>");
        }
        html.append("</ul></body></html>");
        return new NewsServer.Reply(200, "text/html;charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }
}
