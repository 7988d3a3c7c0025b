/*
 * Keeps one night-mode mask view per activity in a map that three places share. applyNightMode
 * creates a half-transparent black view and hands it to the application to show. applyDayMode
 * takes the same view out of the map and passes it to disableNightMode. A lifecycle callback drops
 * an activity's entry once the activity is destroyed.
 */
package com.galvovex.product.theme.mode;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.galvovex.product.ReaderApplication;

import java.util.WeakHashMap;

/**
 * Day and night theme of the app. Night mode lays a translucent dark view over an activity
 * (ReaderApplication.enableNightMode); the choice is kept as NightModeMsg/nightState.
 */
public class ServiceManager {

    private static ServiceManager instance;

    private ReaderApplication app;
    /**
     * Weak keys keep a mask entry from holding a finished activity in memory.
     */
    private final WeakHashMap<Activity, View> masks = new WeakHashMap<Activity, View>();
    private boolean destroyWatched;

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    /**
     * Restores the saved day/night choice into app.isNight.
     */
    public void init(ReaderApplication app) {
        this.app = app;
        app.isNight = app.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE)
                .getBoolean("nightState", false);
    }

    public void applyNightMode(Activity activity) {
        // A second call for an activity that is already masked returns early, so only one overlay
        // is added.
        if (masks.containsKey(activity)) {
            return;
        }
        View mask = new View(activity);
        // Alpha 0x80 is 128 of 255, about half opacity.
        mask.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        masks.put(activity, mask);
        watchDestroy(activity);
        app(activity).enableNightMode(activity, mask);
    }

    private void watchDestroy(Activity activity) {
        // Only one lifecycle callback is registered for the application, on the first masked
        // activity. It then also covers every later activity.
        if (destroyWatched) {
            return;
        }
        destroyWatched = true;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                masks.remove(a);
            }
        });
    }

    public void applyDayMode(Activity activity) {
        // remove gives null for an activity that was never masked, so day mode does nothing there.
        View mask = masks.remove(activity);
        if (mask != null) {
            app(activity).disableNightMode(activity, mask);
        }
    }

    private ReaderApplication app(Activity activity) {
        // Without init, app is null, and the activity's own application is cast instead.
        return app != null ? app : (ReaderApplication) activity.getApplication();
    }
}
