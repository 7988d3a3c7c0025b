// Stand-in for Umeng analytics (not served by any registry): records each event it is given in the
// log (tag "MobclickAgent"); nothing is sent. The code calls the event method both as onEvent and
// under the obfuscated name a.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("MobclickAgent", "event " + eventId + " label " + label);
    }

    public static void a(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void a(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }
}
