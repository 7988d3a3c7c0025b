/*
 * logMessage ignores its arguments. getCurrentProcessName finds this process's name by matching
 * its pid among the running app processes, and returns null when none matches.
 */
package com.galvovex.product.util;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtils {

    public static void logMessage(String tag, String str) {
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

}
