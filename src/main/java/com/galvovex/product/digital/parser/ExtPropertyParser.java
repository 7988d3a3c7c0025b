package com.galvovex.product.digital.parser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads an article's "extproperty" text into a map. A JSON object gives one entry per key with
 * the value as text; otherwise the text is taken as pairs such as "inteScore:4.5,inteCount:12"
 * (separated by ',', ';' or '&', key and value by ':' or '='). Text without any pair gives an
 * empty map.
 */
public class ExtPropertyParser {

    public static HashMap<String, String> toMap(String extProperty) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (extProperty == null) {
            return map;
        }
        String text = extProperty.trim();
        if (text.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(text);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, json.optString(key));
                }
                return map;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (String pair : text.split("[,;&]")) {
            int index = pair.indexOf(':');
            if (index < 0) {
                index = pair.indexOf('=');
            }
            if (index > 0) {
                map.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
            }
        }
        return map;
    }
}
