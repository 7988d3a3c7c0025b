package com.galvovex.product.core.cache;

import android.content.Context;

import com.galvovex.product.util.CryptoUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Key-value store of the app (server replies, config, columns, the logged-in account, settings),
 * kept as one file per key in the "data_cache" folder of the app's cache directory, so it lasts
 * across starts. A value is text or an object; objects are written as JSON (Gson) with their
 * class, collections with the class of their elements. An entry can be given a lifetime.
 *
 * File layout: a first line "&lt;expiry ms or 0&gt; S" for text, "&lt;expiry&gt; O &lt;class&gt;" for an
 * object, "&lt;expiry&gt; L &lt;element class&gt;" for a collection, then the text or JSON.
 */
public class CacheManager {

    private static CacheManager instance;

    private final File dir;
    private final Gson gson = new Gson();

    private CacheManager(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "data_cache");
        dir.mkdirs();
    }

    public static synchronized CacheManager get(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public static CacheManager getInstance(Context context) {
        return get(context);
    }

    public static void init(Context context) {
        get(context);
    }

    public void put(String key, String value) {
        write(key, 0, "S", value);
    }

    /**
     * Text that is dropped saveTime seconds from now.
     */
    public void put(String key, String value, int saveTime) {
        write(key, System.currentTimeMillis() + saveTime * 1000L, "S", value);
    }

    public void put(String key, Object value) {
        if (value == null || value instanceof String) {
            put(key, (String) value);
        } else if (value instanceof Collection) {
            Collection<?> list = (Collection<?>) value;
            String elementClass = list.isEmpty() ? String.class.getName()
                    : list.iterator().next().getClass().getName();
            write(key, 0, "L " + elementClass, gson.toJson(value));
        } else {
            write(key, 0, "O " + value.getClass().getName(), gson.toJson(value));
        }
    }

    /**
     * The stored text (an object's JSON for an object); null when there is no entry.
     */
    public String getAsString(String key) {
        String[] entry = read(key);
        return entry == null ? null : entry[1];
    }

    public String getString(String key) {
        return getAsString(key);
    }

    /**
     * The stored value as it was put: text as String, objects and lists rebuilt; null when there
     * is no entry or the entry is empty text.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        Object value = getAsObject(key);
        if ("".equals(value)) {
            return null;
        }
        return (T) value;
    }

    public Object getAsObject(String key) {
        String[] entry = read(key);
        if (entry == null) {
            return null;
        }
        String kind = entry[0];
        try {
            if (kind.startsWith("O ")) {
                return gson.fromJson(entry[1], Class.forName(kind.substring(2)));
            }
            if (kind.startsWith("L ")) {
                Class<?> elementClass = Class.forName(kind.substring(2));
                JsonArray array = new JsonParser().parse(entry[1]).getAsJsonArray();
                List<Object> list = new ArrayList<Object>();
                for (JsonElement element : array) {
                    list.add(gson.fromJson(element, elementClass));
                }
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return entry[1];
    }

    /**
     * A stored collection; null when there is no entry or it holds no collection.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getAsList(String key) {
        Object value = getAsObject(key);
        return value instanceof List ? (List<T>) value : null;
    }

    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }

    private File fileOf(String key) {
        return new File(dir, CryptoUtils.md5(key));
    }

    private synchronized void write(String key, long expiry, String kind, String value) {
        File file = fileOf(key);
        if (value == null) {
            file.delete();
            return;
        }
        dir.mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write((expiry + " " + kind + "\n" + value).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * {kind, value} of a live entry, or null; an expired entry is deleted.
     */
    private synchronized String[] read(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int count;
            while (offset < data.length && (count = in.read(data, offset, data.length - offset)) != -1) {
                offset += count;
            }
            String text = new String(data, 0, offset, "UTF-8");
            int lineEnd = text.indexOf('\n');
            int space = text.indexOf(' ');
            if (lineEnd < 0 || space < 0 || space > lineEnd) {
                return null;
            }
            long expiry = Long.parseLong(text.substring(0, space));
            if (expiry != 0 && System.currentTimeMillis() > expiry) {
                file.delete();
                return null;
            }
            return new String[]{text.substring(space + 1, lineEnd), text.substring(lineEnd + 1)};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
