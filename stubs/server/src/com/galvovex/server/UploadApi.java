package com.galvovex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * upload?uniqid=&siteId=&fileType= (multipart, one part per file): pictures and videos of
 * tip-offs and comments. Each file is kept in the uploads table (who sent it, its type and size)
 * and served back at uploads/<id>/<name>; the answer is {success, fileList:[{url, fileName,
 * fileType, size}]}, or success false when the site is unknown or no file came.
 */
final class UploadApi {
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private UploadApi() {
    }

    static void register(NewsServer server) {
        server.route("upload", request -> upload(server, request));
    }

    private static Object upload(NewsServer server, NewsServer.Request request) {
        Store store = server.store();
        String type = request.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        JsonObject answer = new JsonObject();
        JsonArray fileList = new JsonArray();
        if (at >= 0 && store.find("sites", "siteID", request.number("siteId", -1)) != null) {
            // ISO-8859-1 keeps every byte as one char, so the parts' bytes come back unchanged
            String body = new String(request.body, StandardCharsets.ISO_8859_1);
            String[] parts = body.split(Pattern.quote("--" + type.substring(at + 9).replace("\"", "")));
            for (String part : parts) {
                int end = part.indexOf("\r\n\r\n");
                Matcher name = FILE_NAME.matcher(end < 0 ? "" : part.substring(0, end));
                if (!name.find() || !part.endsWith("\r\n")) {
                    continue;
                }
                byte[] bytes = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                String fileName = name.group(1).replaceAll("[^\\w.-]", "_");
                JsonObject file = new JsonObject();
                file.addProperty("id", store.table("uploads").size() + 1);
                file.addProperty("uniqid", request.param("uniqid", ""));
                file.addProperty("fileType", request.param("fileType", "picture"));
                file.addProperty("fileName", fileName);
                file.addProperty("size", bytes.length);
                String path = "uploads/" + Store.str(file, "id") + "/" + fileName;
                file.addProperty("url", server.base() + path);
                store.table("uploads").add(file);
                String mime = fileName.endsWith(".png") ? "image/png" : fileName.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
                server.route(path, r -> new NewsServer.Reply(200, mime, bytes));
                fileList.add(file);
            }
        }
        answer.addProperty("success", fileList.size() > 0);
        answer.add("fileList", fileList);
        return answer;
    }
}
