// Stand-in for the Getui push SDK (not served by any registry): keeps whether the push service was
// initialized, the intent service class that receives the messages, and whether push is on (kept on the
// device, in the app's data, as the SDK does). Messages reach the intent service only while the service runs and push is on.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final PushManager instance = new PushManager();

    private Class<? extends GTIntentService> intentServiceClass;
    private boolean running;

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void initialize(Context context, Class<?> userServiceClass) {
        running = true;
        Log.i("PushManager", "initialize " + userServiceClass.getName());
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentServiceClass = serviceClass;
        Log.i("PushManager", "registerPushIntentService " + serviceClass.getName());
    }

    public synchronized void turnOnPush(Context context) {
        state(context).edit().putBoolean("pushOn", true).commit();
        Log.i("PushManager", "turnOnPush");
    }

    public synchronized void turnOffPush(Context context) {
        state(context).edit().putBoolean("pushOn", false).commit();
        Log.i("PushManager", "turnOffPush");
    }

    public synchronized void stopService(Context context) {
        running = false;
        Log.i("PushManager", "stopService");
    }

    /** Whether a message may reach this intent service now. */
    synchronized boolean delivers(GTIntentService service) {
        return running && state(service).getBoolean("pushOn", true) && intentServiceClass == service.getClass();
    }

    private static android.content.SharedPreferences state(Context context) {
        return context.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
    }
}
