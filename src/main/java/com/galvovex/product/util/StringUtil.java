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
     * The vType of a vote page address: the text between its last "vType=" and its last "&uid",
     * so "vote.html?id=3&vType=0&uid=" gives "0". null without both, in that order.
     */
    public static String voteType(String url) {
        int start = url.lastIndexOf("vType=") + 6;
        int end = url.lastIndexOf("&uid");
        return start >= 6 && end >= start ? url.substring(start, end) : null;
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
