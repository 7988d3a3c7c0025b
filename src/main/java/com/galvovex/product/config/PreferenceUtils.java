package com.galvovex.product.config;

import android.content.SharedPreferences;

import java.util.Map;

public class PreferenceUtils {

    /**
     * Writes every entry under its key, as int, long, float, boolean or string after the value's
     * type (other values as their text), in one edit applied in the background.
     */
    public static void saveAll(SharedPreferences preferences, Map<String, ?> values) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else {
                editor.putString(entry.getKey(), value == null ? null : value.toString());
            }
        }
        editor.apply();
    }
}
