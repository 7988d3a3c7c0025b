package com.galvovex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Column requests. Seed table: columns, each with its parentColumnId (0 for the top level, -1
 * for columns reached only by id, such as special topics) and siteId, in display order. Column
 * types: 4003 bottom tab, 4004 home column (left button / drawer), 4005 main column (right
 * button); the style (columnStyle) picks the screen.
 */
final class ColumnApi {
    private ColumnApi() {
    }

    static void register(NewsServer server) {
        server.route("getColumns", request -> getColumns(server.store(), request));
    }

    /**
     * getColumns?siteId=&parentColumnId=&version=&columnType= : {columns, topColumns}. columns are
     * the children of the parent (of the given type unless columnType is -1); topColumns are the
     * first topCount of them that are not a 4004/4005 column, the channels that stay pinned.
     */
    private static Object getColumns(Store store, NewsServer.Request request) {
        long parentId = request.number("parentColumnId", 0);
        long siteId = request.number("siteId", -1);
        String columnType = request.param("columnType", "-1");
        JsonObject parent = parentId == 0 ? null : store.find("columns", "columnId", parentId);
        if (parentId != 0 && parent == null) {
            return NewsServer.error(404, "unknown column " + parentId);
        }
        List<JsonObject> children = store.select("columns", c -> Store.num(c, "parentColumnId", 0) == parentId
                && (siteId < 0 || Store.num(c, "siteId", -1) == siteId)
                && ("-1".equals(columnType) || columnType.equals(Store.str(c, "columnType"))));
        long topCount = parent == null ? 0 : Store.num(parent, "topCount", 0);
        JsonArray columns = new JsonArray();
        JsonArray topColumns = new JsonArray();
        for (JsonObject child : children) {
            JsonObject column = view(store, child);
            columns.add(column);
            String type = Store.str(child, "columnType");
            if (topColumns.size() < topCount && !"4004".equals(type) && !"4005".equals(type)) {
                topColumns.add(column);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("columns", columns);
        answer.add("topColumns", topColumns);
        return answer;
    }

    /**
     * A column as the app reads it: the stored fields plus casNames (the names from the top
     * down, joined by "/") and artCount (its articles).
     */
    static JsonObject view(Store store, JsonObject stored) {
        JsonObject column = stored.deepCopy();
        String path = Store.str(stored, "columnName");
        JsonObject up = store.find("columns", "columnId", Store.num(stored, "parentColumnId", 0));
        for (int depth = 0; up != null && depth < 16; depth++) {
            path = Store.str(up, "columnName") + "/" + path;
            up = store.find("columns", "columnId", Store.num(up, "parentColumnId", 0));
        }
        column.addProperty("casNames", path);
        long id = Store.num(stored, "columnId", -1);
        column.addProperty("artCount", store.select("articles", a -> Store.num(a, "columnId", -2) == id).size());
        return column;
    }
}
