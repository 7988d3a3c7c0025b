package com.galvovex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The server's state: one table (a list of JSON records) per seed file data/NAME.json, e.g.
 * "sites", "columns", "articles", "releases". Handlers read and change the records in place;
 * new kinds of state (accounts, comments, favourites ...) are further tables, seeded by a file
 * or created empty by {@link #table(String)}. "{base}" in the seed files stands for the
 * server's root URL, so pictures and links point at this server.
 */
public final class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();

    static Store load(File dir, String baseUrl) throws IOException {
        Store store = new Store();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no seed data folder: " + dir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File file : files) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replace("{base}", baseUrl);
            JsonArray array = JsonParser.parseString(text).getAsJsonArray();
            List<JsonObject> rows = store.table(file.getName().replaceFirst("\\.json$", ""));
            for (JsonElement element : array) {
                rows.add(element.getAsJsonObject());
            }
        }
        return store;
    }

    /** The named table; an empty one is made on first use. */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The records of a table that match. */
    public List<JsonObject> select(String name, Predicate<JsonObject> filter) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : table(name)) {
            if (filter.test(row)) {
                result.add(row);
            }
        }
        return result;
    }

    /** The first record whose field key has the given value (compared as text), or null. */
    public JsonObject find(String name, String key, Object value) {
        String wanted = String.valueOf(value);
        for (JsonObject row : table(name)) {
            if (wanted.equals(str(row, key))) {
                return row;
            }
        }
        return null;
    }

    /** The field as text, or null when absent. */
    public static String str(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The field as a number, or fallback when absent or not a number. */
    public static long num(JsonObject row, String key, long fallback) {
        try {
            return Long.parseLong(str(row, key).trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public static boolean flag(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value != null && !value.isJsonNull() && ("true".equals(value.getAsString()) || "1".equals(value.getAsString()));
    }
}
