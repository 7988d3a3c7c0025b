package com.galvovex.product.config;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the string maps that hold list rows (one map per article, see ArticleListParser).
 */
public class MapUtils {

    /**
     * The value as text; "" when the key is missing or null.
     */
    public static String getString(Map<String, ?> map, String key) {
        if (map == null) {
            return "";
        }
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    /**
     * The value as a whole number ("12" and "12.0" give 12); 0 when missing or not a number.
     */
    public static int getInt(Map<String, ?> map, String key) {
        String value = getString(map, key).trim();
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * The members of a JSON object as a string map (nested objects and arrays as JSON text);
     * an empty map when the text is no JSON object.
     */
    public static HashMap<String, String> jsonToMap(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.isNull(key) ? "" : object.get(key).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
