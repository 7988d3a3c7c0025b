package com.galvovex.product.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marks search words in result titles. The result is HTML for Html.fromHtml.
 */
public class KeywordHighlighter {

    private static final String HIGHLIGHT_START = "<font color=\"#E53935\">";
    private static final String HIGHLIGHT_END = "</font>";

    /**
     * The words of a search text, split at white space ("北京 新闻" gives [北京, 新闻]).
     */
    public static List<String> splitWords(String keyword) {
        List<String> words = new ArrayList<String>();
        if (keyword != null) {
            for (String word : keyword.trim().split("\\s+")) {
                if (word.length() > 0) {
                    words.add(word);
                }
            }
        }
        return words;
    }

    /**
     * The text, HTML-escaped, with every occurrence of the words wrapped in a coloured font tag.
     */
    public static String highlight(List<String> keywords, String text) {
        String html = TextUtils.htmlEncode(text == null ? "" : text);
        StringBuilder words = new StringBuilder();
        for (String word : keywords) {
            if (word.length() > 0) {
                words.append(words.length() > 0 ? "|" : "").append(Pattern.quote(TextUtils.htmlEncode(word)));
            }
        }
        if (words.length() == 0) {
            return html;
        }
        Matcher matcher = Pattern.compile("(" + words + ")|&#?[A-Za-z0-9]+;").matcher(html);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(result,
                    matcher.group(1) != null ? HIGHLIGHT_START + "$1" + HIGHLIGHT_END : "$0");
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
