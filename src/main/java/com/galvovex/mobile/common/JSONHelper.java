package com.galvovex.mobile.common;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON bodies of the requests in HttpRequestInterface.
 */
public class JSONHelper {

    /**
     * One JSON object with a member per map entry; lists and maps among the values become JSON
     * arrays and objects.
     */
    public static String getJSONByMap(Map<Object, Object> map) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<Object, Object> entry : map.entrySet()) {
                json.put(String.valueOf(entry.getKey()), JSONObject.wrap(entry.getValue()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
