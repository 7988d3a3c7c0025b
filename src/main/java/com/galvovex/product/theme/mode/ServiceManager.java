package com.galvovex.product.theme.mode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
    private final WeakHashMap<Activity, View> masks = new WeakHashMap<Activity, View>();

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
        if (masks.containsKey(activity)) {
            return;
        }
        View mask = new View(activity);
        mask.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        masks.put(activity, mask);
        app(activity).enableNightMode(activity, mask);
    }

    public void applyDayMode(Activity activity) {
        View mask = masks.remove(activity);
        if (mask != null) {
            app(activity).disableNightMode(activity, mask);
        }
    }

    private ReaderApplication app(Activity activity) {
        return app != null ? app : (ReaderApplication) activity.getApplication();
    }
}
