package com.galvovex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Article detail requests: the article page template (a zip of data/files/localClientTemplate),
 * an article's content, its counts and its comment count. An article's seed row may carry its
 * content (HTML; "<!--IMAGE#n-->" marks where picture n goes), captions of its pictures, an
 * authorId (table authors) and discussClosed.
 */
final class DetailApi {
    private DetailApi() {
    }

    static void register(NewsServer server) {
        server.route("files/localClientTemplate.zip", request -> template(server));
        server.route("getArticleContent", request -> content(server.store(), request.number("articleId", -1)));
        server.route("counts", request -> counts(server.store(), request.param("id", ""), false));
        server.route("discussCount", request -> counts(server.store(), request.param("id", ""), true));
    }

    /** The template folder zipped, the files at the zip's root. */
    private static Object template(NewsServer server) throws Exception {
        File dir = new File(server.dataDir(), "files/localClientTemplate");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : dir.listFiles()) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return new NewsServer.Reply(200, "application/zip", bytes.toByteArray());
    }

    /**
     * getArticleContent?articleId= : the article as NewsDetailResponse / DetailResponse read it:
     * its row, content, author, pictures (images[0].imagearray), video (videos[0].videoarray) and
     * the newest three other articles of its column as related.
     */
    static Object content(Store store, long id) {
        JsonObject article = store.find("articles", "fileId", id);
        if (article == null) {
            return NewsServer.error(404, "unknown article " + id);
        }
        JsonObject detail = ArticleApi.row(store, article);
        detail.addProperty("fileId", String.valueOf(id));
        detail.addProperty("columnID", Store.str(article, "columnId"));
        detail.addProperty("discussClosed", Store.num(article, "discussClosed", 0));
        String content = Store.str(article, "content");
        detail.addProperty("content", content != null ? content : "<p>" + Store.str(article, "attAbstract") + "</p>");
        JsonObject author = store.find("authors", "id", Store.num(article, "authorId", -1));
        detail.add("author", author == null ? null : author.deepCopy());
        JsonArray pictures = new JsonArray();
        JsonArray captions = article.has("captions") ? article.getAsJsonArray("captions") : new JsonArray();
        for (int i = 0; article.has("pic" + i); i++) {
            JsonObject picture = new JsonObject();
            picture.addProperty("imageUrl", Store.str(article, "pic" + i));
            picture.addProperty("summary", i < captions.size() ? captions.get(i).getAsString() : "");
            picture.addProperty("ref", "<!--IMAGE#" + i + "-->");
            picture.addProperty("picType", 0);
            pictures.add(picture);
        }
        detail.add("images", group("imagearray", pictures));
        JsonArray videos = new JsonArray();
        if (article.has("videoUrl")) {
            JsonObject video = new JsonObject();
            video.addProperty("videoUrl", Store.str(article, "videoUrl"));
            video.addProperty("imageUrl", Store.str(article, "picBig"));
            videos.add(video);
        }
        detail.add("videos", group("videoarray", videos));
        detail.add("audios", new JsonArray());
        List<JsonObject> others = store.select("articles", a -> Store.num(a, "columnId", -1) == Store.num(article, "columnId", -2)
                && Store.num(a, "fileId", 0) != id);
        others.sort(ArticleApi.ORDER);
        JsonArray related = new JsonArray();
        for (JsonObject other : others.subList(0, Math.min(3, others.size()))) {
            JsonObject row = ArticleApi.row(store, other);
            JsonObject rel = new JsonObject();
            rel.add("relId", row.get("fileId"));
            rel.add("title", row.get("title"));
            rel.add("articleType", row.get("articleType"));
            rel.add("relUrl", row.get("contentUrl"));
            rel.add("picS", row.get("picSmall"));
            rel.add("publishtime", row.get("publishtime"));
            rel.add("source", row.get("source"));
            related.add(rel);
        }
        detail.add("related", related);
        return detail;
    }

    private static JsonArray group(String key, JsonArray items) {
        JsonArray groups = new JsonArray();
        if (items.size() > 0) {
            JsonObject group = new JsonObject();
            group.addProperty("ref", "");
            group.addProperty("imageGroupType", 0);
            group.add(key, items);
            groups.add(group);
        }
        return groups;
    }

    /**
     * counts?id=&source=&siteID= : {countClick, countDiscuss, countPraise} of the article;
     * discussCount?id=&type=&siteId=&source= : its number of comments alone.
     */
    private static Object counts(Store store, String id, boolean discussOnly) {
        JsonObject article = store.find("articles", "fileId", id);
        if (article == null) {
            return NewsServer.error(404, "unknown article " + id);
        }
        long discuss = Store.num(article, "countDiscuss", 0);
        JsonObject counts = new JsonObject();
        counts.addProperty("countClick", Store.num(article, "countClick", 0));
        counts.addProperty("countDiscuss", discuss);
        counts.addProperty("countPraise", Store.num(article, "countPraise", 0));
        return discussOnly ? discuss : counts;
    }
}
