package com.galvovex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Requests of the column lists around the news list: one column (getColumn), the modules inserted
 * into a list (table modules {moduleID, columnId, name, type, position, targetColumn}; moduleView),
 * search (searchAll), the political-situation column's areas and leaders (tables areas and
 * leaders; localAreas, localLeaders, leader) and the single-sign-on pages (sso/...).
 */
final class ListApi {
    private ListApi() {
    }

    static void register(NewsServer server) {
        server.route("getColumn", request -> {
            Store store = server.store();
            JsonObject column = store.find("columns", "columnId", request.number("columnId", -1));
            return column == null ? NewsServer.error(404, "unknown column") : ColumnApi.view(store, column);
        });
        server.route("moduleView", request -> moduleView(server.store(), request));
        server.route("searchAll", request -> searchAll(server.store(), request));
        server.route("localAreas", request -> server.store().table("areas"));
        server.route("localLeaders", request -> {
            JsonArray leaders = new JsonArray();
            for (JsonObject leader : server.store().select("leaders", l -> Store.num(l, "areaId", -1) == request.number("id", -2))) {
                JsonObject row = leader.deepCopy();
                row.remove("content");
                leaders.add(row);
            }
            return leaders;
        });
        server.route("leader", request -> {
            JsonObject leader = server.store().find("leaders", "id", request.number("id", -1));
            return leader == null ? NewsServer.error(404, "unknown leader") : leader;
        });
        server.route("sso/simpleLogin", request -> sso(request, false));
        server.route("sso/login", request -> sso(request, true));
    }

    /**
     * The modules of a column's list as getArticles gives them: position, type, target column,
     * and subIDs, the columns of the module the user has subscribed to.
     */
    static JsonArray modules(Store store, long columnId, String userId) {
        JsonArray modules = new JsonArray();
        for (JsonObject module : store.select("modules", m -> Store.num(m, "columnId", -1) == columnId)) {
            JsonObject copy = module.deepCopy();
            StringBuilder ids = new StringBuilder();
            for (JsonObject sub : SubscribeApi.of(store, "u" + userId, 1)) {
                ids.append(ids.length() == 0 ? "" : ",").append(Store.str(sub, "id"));
            }
            copy.addProperty("subIDs", ids.toString());
            modules.add(copy);
        }
        return modules;
    }

    /**
     * moduleView?id=&userID= : {type, list}. Type 1 (column recommend) lists the sub-columns of
     * the target column, the other types the newest articles of the target column.
     */
    private static Object moduleView(Store store, NewsServer.Request request) {
        JsonObject module = store.find("modules", "moduleID", request.number("id", -1));
        if (module == null) {
            return NewsServer.error(404, "unknown module");
        }
        long type = Store.num(module, "type", 0);
        long target = Store.num(module.getAsJsonObject("targetColumn"), "id", -1);
        JsonArray list = new JsonArray();
        if (type == 1) {
            store.select("columns", c -> Store.num(c, "parentColumnId", 0) == target).forEach(c -> list.add(ColumnApi.view(store, c)));
        } else {
            List<JsonObject> articles = store.select("articles", a -> Store.num(a, "columnId", -1) == target);
            articles.sort(ArticleApi.ORDER);
            articles.stream().limit(3).forEach(a -> list.add(ArticleApi.row(store, a)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("type", type);
        answer.add("list", list);
        return answer;
    }

    /**
     * searchAll?siteID=&columnId=&key=&start=&count= : the rows whose title or abstract holds the
     * key (in one column, or all when columnId is 0), newest first, count of them from start.
     */
    private static Object searchAll(Store store, NewsServer.Request request) {
        String key = request.param("key", "").trim();
        long columnId = request.number("columnId", 0);
        List<JsonObject> found = store.select("articles", a -> !key.isEmpty()
                && (columnId == 0 || Store.num(a, "columnId", -1) == columnId)
                && (String.valueOf(Store.str(a, "title")).contains(key) || String.valueOf(Store.str(a, "attAbstract")).contains(key)));
        found.sort(ArticleApi.ORDER);
        int start = (int) Math.min(Math.max(0, request.number("start", 0)), found.size());
        int end = (int) Math.min(start + Math.max(0, request.number("count", 20)), found.size());
        JsonArray rows = new JsonArray();
        for (JsonObject article : found.subList(start, end)) {
            JsonObject row = ArticleApi.row(store, article);
            JsonObject column = store.find("columns", "columnId", Store.num(article, "columnId", -1));
            row.addProperty("colName", column == null ? "" : Store.str(column, "columnName"));
            rows.add(row);
        }
        return rows;
    }

    /**
     * sso/simpleLogin?code=&devid=&token=&uid=&redirectUrl= and sso/login?...: a page that opens
     * the service (redirectUrl) for a signed-in user, and otherwise links to redirect.app, which
     * the app answers with its log-in.
     */
    private static Object sso(NewsServer.Request request, boolean login) {
        String uid = request.param("uid", "");
        String target = request.param("redirectUrl", "");
        String html = uid.isEmpty()
                ? "<html><body><p>请先登录</p><a href=\"http://sso.redirect.app/?redirectUrl=" + target + "\">登录</a></body></html>"
                : "<html><body><p>用户 " + uid + (login ? " 已登录" : "") + "</p><a href=\"" + target + "\">进入服务</a></body></html>";
        return new NewsServer.Reply(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
