package com.galvovex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the news server the app talks to: a small HTTP server on loopback that answers
 * the app's requests from an in-memory store loaded from the seed files in stubs/server/data.
 * Every request path is one handler, registered by the *Api classes; images and other files
 * are served from data/images and data/files. Requests are handled one at a time, so handlers
 * may change the store without locking.
 */
public final class NewsServer {

    /** One request path. The result is written as JSON, unless it is a {@link Reply}. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A request: method, path and the parameters of the query string and of a form body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;
        public final Map<String, String> headers = new HashMap<>();

        Request(String method, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        /** The parameter as a number; fallback when absent or not a number. */
        public long number(String name, long fallback) {
            try {
                return Long.parseLong(params.get(name).trim());
            } catch (Exception e) {
                return fallback;
            }
        }
    }

    /** An answer other than 200 JSON: a status with a JSON body, or raw bytes. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] bytes;

        Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static final int DEFAULT_PORT = 8089;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private static NewsServer running;

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final File dataDir;
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;
    private Store store;

    private NewsServer(File dataDir) {
        this.dataDir = dataDir;
        SiteApi.register(this);
        ColumnApi.register(this);
        ArticleApi.register(this);
        DetailApi.register(this);
        CommentApi.register(this);
        LiveApi.register(this);
        FavApi.register(this);
        AuthorApi.register(this);
        AccountApi.register(this);
        SubscribeApi.register(this);
        ListApi.register(this);
        PaperApi.register(this);
        UploadApi.register(this);
        InteractionApi.register(this);
        QuestionApi.register(this);
        ActivityApi.register(this);
        MemberApi.register(this);
    }

    /** Starts the server on 127.0.0.1:port with the seed data in the default data folder. */
    public static synchronized NewsServer start(int port) throws IOException {
        return start(port, defaultDataDir());
    }

    public static synchronized NewsServer start(int port, File dataDir) throws IOException {
        if (running != null) {
            running.stopServer();
        }
        NewsServer server = new NewsServer(dataDir);
        server.startServer(port);
        running = server;
        return server;
    }

    /** Stops the server started last, if any. */
    public static synchronized void stop() {
        if (running != null) {
            running.stopServer();
            running = null;
        }
    }

    /** The server started last, e.g. for tests that read or change its store. */
    public static synchronized NewsServer current() {
        return running;
    }

    /** The root every path hangs from, with a trailing slash: http://127.0.0.1:8089/ */
    public static synchronized String baseUrl() {
        return running == null ? null : running.baseUrl;
    }

    public Store store() {
        return store;
    }

    File dataDir() {
        return dataDir;
    }

    public String base() {
        return baseUrl;
    }

    /** Adds the handler of one path, e.g. "getColumns" (without the leading slash). */
    public void route(String path, Handler handler) {
        routes.put("/" + path, handler);
    }

    private void startServer(int port) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = Store.load(dataDir, baseUrl);
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "news-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        System.out.println("[news-server] listening on " + baseUrl + " with data from " + dataDir.getAbsolutePath());
    }

    private void stopServer() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        long started = System.currentTimeMillis();
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(query, params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Request request = new Request(method, path, params, body);
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
            reply = dispatch(request);
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, "server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
        System.out.println("[news-server] " + method + " " + path + (query == null ? "" : "?" + query)
                + " -> " + reply.status + " " + reply.bytes.length + "B " + (System.currentTimeMillis() - started) + "ms");
    }

    private Reply dispatch(Request request) throws Exception {
        Handler handler = routes.get(request.path);
        if (handler != null) {
            Object result = handler.handle(request);
            return result instanceof Reply ? (Reply) result : json(200, result);
        }
        if (request.path.startsWith("/images/") || request.path.startsWith("/files/")) {
            Reply file = file(request.path.substring(1));
            if (file != null) {
                return file;
            }
        }
        return error(404, "no such path: " + request.path);
    }

    /**
     * A file under the data folder. List rows load pictures with a size suffix appended
     * (".0", ".2"), so a missing "x.png.0" falls back to "x.png".
     */
    private Reply file(String relative) throws IOException {
        String name = URLDecoder.decode(relative, "UTF-8");
        if (name.contains("..")) {
            return null;
        }
        File file = new File(dataDir, name);
        if (!file.isFile()) {
            file = new File(dataDir, name.replaceFirst("\\.\\d$", ""));
        }
        if (!file.isFile()) {
            return null;
        }
        String lower = file.getName().toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") ? "image/jpeg"
                : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".html") ? "text/html;charset=utf-8"
                : lower.endsWith(".json") ? "application/json;charset=utf-8"
                : lower.endsWith(".zip") ? "application/zip"
                : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(file.toPath()));
    }

    static Reply json(int status, Object body) {
        return new Reply(status, "application/json;charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON error answer: {"success":false,"status":404,"msg":"..."}. */
    public static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("status", status);
        body.addProperty("msg", message);
        return json(status, body);
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // a repeated key (the imgUrl list of tipoff) keeps all its values, joined by commas
            into.merge(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"), (a, b) -> a + "," + b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** stubs/server/data seen from the project root, or the folder named by -Dnewsserver.data. */
    static File defaultDataDir() {
        String named = System.getProperty("newsserver.data");
        if (named != null) {
            return new File(named);
        }
        File fromRoot = new File("stubs/server/data");
        return fromRoot.isDirectory() ? fromRoot : new File("data");
    }

    /** Standalone: java com.galvovex.server.NewsServer [port [dataDir]] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = args.length > 1 ? new File(args[1]) : defaultDataDir();
        start(port, data);
        Thread.currentThread().join();
    }
}
