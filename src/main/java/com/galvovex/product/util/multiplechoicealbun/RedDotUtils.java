package com.galvovex.product.util.multiplechoicealbun;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Red dots on columns. RedDotChecker caches the body of the redDot request under "reddot"; it
 * reads {"list":[{"columnId":12,"time":"2024-05-01 10:00:00"}, ...]}, one entry per column with
 * something new and the time of its newest item. A column shows a dot while its entry's time
 * differs from the one saved when the user last opened it (clearRedDot).
 */
public class RedDotUtils {
	private static final String CACHE_KEY = "reddot";
	private static final String PREFS_NAME = "redDotMsg";

	public static boolean hasRedDot(Column column, ReaderApplication app) {
		if (column == null || app == null) {
			return false;
		}
		String time = getNewestTime(column, app);
		if (time == null) {
			return false;
		}
		return !time.equals(getPrefs(app).getString(prefsKey(column), null));
	}

	/**
	 * Remembers the column's current newest time, so its dot stays off until the server reports a
	 * newer one.
	 */
	public static void clearRedDot(ReaderApplication app, Column column) {
		if (column == null || app == null) {
			return;
		}
		String time = getNewestTime(column, app);
		if (time != null) {
			getPrefs(app).edit().putString(prefsKey(column), time).apply();
		}
	}

	/**
	 * The time in the cached red-dot body for this column, or null when the body has no entry for
	 * it or cannot be read.
	 */
	private static String getNewestTime(Column column, ReaderApplication app) {
		String body = CacheManager.get(app).getAsString(CACHE_KEY);
		if (StringUtils.isBlank(body)) {
			return null;
		}
		try {
			JSONArray list = new JSONObject(body).optJSONArray("list");
			if (list == null) {
				return null;
			}
			for (int i = 0; i < list.length(); i++) {
				JSONObject entry = list.optJSONObject(i);
				if (entry != null && entry.optInt("columnId", -1) == column.getColumnId()) {
					return entry.optString("time", "");
				}
			}
		} catch (Exception e) {
			Log.e("RedDotUtils", "reddot body unreadable", e);
		}
		return null;
	}

	private static SharedPreferences getPrefs(ReaderApplication app) {
		return app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static String prefsKey(Column column) {
		return "reddot_" + column.getColumnId();
	}
}
