package com.galvovex.product.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.product.ReaderApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Read marks of articles: the ids opened on this device, kept in ReaderApplication.readIds and
 * saved in the preferences file "readRecord" so they last across starts. Lists grey the titles
 * of read articles.
 */
public class CollectHelper {

    private static final String PREFS = "readRecord";
    private static final String KEY_IDS = "readIds";
    private static boolean loaded = false;

    /**
     * Read marks need a context to reach the application.
     */
    public static boolean isEnabled(Context context) {
        return context != null;
    }

    public static boolean hasRead(Activity activity, Context context, int fileId) {
        return readIds(context).contains(fileId);
    }

    public static void addReadRecord(Activity activity, Context context, int fileId) {
        HashSet<Integer> ids = readIds(context);
        if (ids.add(fileId)) {
            Set<String> saved = new HashSet<String>();
            for (Integer id : ids) {
                saved.add(String.valueOf(id));
            }
            prefs(context).edit().putStringSet(KEY_IDS, saved).apply();
        }
    }

    private static synchronized HashSet<Integer> readIds(Context context) {
        ReaderApplication app = (ReaderApplication) context.getApplicationContext();
        if (!loaded) {
            for (String id : prefs(context).getStringSet(KEY_IDS, new HashSet<String>())) {
                app.readIds.add(Integer.valueOf(id));
            }
            loaded = true;
        }
        return app.readIds;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
