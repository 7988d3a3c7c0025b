package com.galvovex.product.util;

import android.text.Html;

public class StringUtil {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * A server reply made ready for the JSON parser: a leading byte-order mark and any text
     * before the first '{' or '[' or after the last '}' or ']' are dropped. Text without JSON
     * comes back trimmed; null stays null.
     */
    public static String cleanJson(String text) {
        if (text == null) {
            return null;
        }
        String str = text.replace("\uFEFF", "").trim();
        int objectStart = str.indexOf('{');
        int arrayStart = str.indexOf('[');
        int start = objectStart < 0 ? arrayStart
                : (arrayStart < 0 ? objectStart : Math.min(objectStart, arrayStart));
        if (start < 0) {
            return str;
        }
        int end = str.lastIndexOf(str.charAt(start) == '{' ? '}' : ']');
        return end > start ? str.substring(start, end + 1) : str.substring(start);
    }

    /**
     * Plain text of an HTML fragment (tags dropped, entities decoded). null gives "".
     */
    public static String stripHtml(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html).toString().trim();
    }
}
