package com.galvovex.product.cache;

import android.app.Activity;

import com.galvovex.product.ReaderApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Article lists held in memory for the running app (ReaderApplication.columnCache): a column's
 * loaded rows under its id, an author's under the author id, and the count of loaded rows.
 * The list objects themselves are kept, so a caller that appends to a got list changes the
 * held one.
 */
public class NewsListCache {

    private static int count;

    public static void saveList(Activity activity, ArrayList<HashMap<String, String>> list, int columnId) {
        cache(activity).put("column_" + columnId, list);
    }

    public static ArrayList<HashMap<String, String>> getList(Activity activity, int columnId) {
        return cache(activity).get("column_" + columnId);
    }

    public static void saveAuthorList(Activity activity, ArrayList<HashMap<String, String>> list, String authorId) {
        cache(activity).put("author_" + authorId, list);
    }

    public static void saveCount(Activity activity, int loadedCount) {
        count = loadedCount;
    }

    public static int getCount(Activity activity) {
        return count;
    }

    private static HashMap<String, ArrayList<HashMap<String, String>>> cache(Activity activity) {
        ReaderApplication app = (ReaderApplication) activity.getApplication();
        if (app.columnCache == null) {
            app.columnCache = new HashMap<String, ArrayList<HashMap<String, String>>>();
        }
        return app.columnCache;
    }
}
