/*
 * printLog tags each message with the caller's class, method and line, then sends it to the
 * registered callback, or to Log.d when there is none. Nothing is logged unless enabled and
 * verbose are both true.
 */
package com.galvovex.product.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log 统一日志管理类
 * 
 */
public class LogUtils {
	// 是否启用
	public static boolean enabled = true;
	public static boolean verbose = true;
	public static String tag = "LogUtils";
	public static LogUtils.LogCallback callback = null;

	private static String formatLocation(StackTraceElement context) {
		String className = context.getClassName();
		String formatted = String.format("%s.%s(L:%d)",
				className.substring(className.lastIndexOf(".")+1),
				context.getMethodName(), context.getLineNumber());
		return TextUtils.isEmpty(tag) ? formatted : tag + ":" + formatted;
	}

	public static void printLog(String log){
		if(enabled) {
			if (verbose) {
				StackTraceElement stackTraceElement = getCallerElement();
				String formattedLocation = formatLocation(stackTraceElement);
				if (LogUtils.callback != null) {
					LogUtils.callback.onLog(formattedLocation, log);
				} else {
					Log.d(formattedLocation, log);
				}
			}
		}
	}

	public static StackTraceElement getCallerElement(){
		// A fixed index into the current stack, so the frame it picks depends on printLog calling
		// this method directly.
		int depth = 4;
		return Thread.currentThread().getStackTrace()[depth];
	}

	public static interface LogCallback {

		public void onLog(String location, String message);
	}
}
