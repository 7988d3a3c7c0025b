/*
 * Keeps one process-wide list of live Activity instances so that they can all be finished at once.
 * The list is static, so every caller shares it. getInstance creates the single instance lazily,
 * with a null check inside the class lock. Adding, removing and finishing run under that
 * instance's lock.
 */
package com.galvovex.product.base;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class AppActivityManager {
    /**
     *私有构造函数
     */
    private AppActivityManager() {
    }
    private static AppActivityManager instance;
    private static List<Activity> activities = new LinkedList<Activity>();

    public static AppActivityManager getInstance() {
        if(instance == null) {
            synchronized (AppActivityManager.class){
                if(instance == null)
                    instance = new AppActivityManager();
            }
        }
        return instance;
    }

    /**
     * 添加Activity
     */
    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }
    public int getActivityCount(){
        return activities.size();
    }
    /**
     * 移除Activity
     */
    public synchronized void removeActivity(Activity activity) {
        if(activities.contains(activity)){
            activities.remove(activity);
        }
    }

    /**
     * 遍历所有Activity并finish
     */
    public synchronized void finishAllActivity() {
        int size = activities.size() - 1 ;
        // The index is re-read from the current size after each pass, so the loop always takes the
        // last remaining entry and stops when the list is empty.
        for(int i = size;i>-1;i = activities.size() - 1){
            Activity activity = activities.get(i);
            // The entry is removed before finish is called, so a later removeActivity for the same
            // activity fails the contains check and does nothing.
            removeActivity(activity);
            activity.finish();
        }

    }
}
