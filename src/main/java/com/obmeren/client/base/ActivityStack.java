package com.obmeren.client.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的页面栈
 */
public class ActivityStack {
    /**
     * Holds each screen until finishActivity takes it off.
     */
    private static Stack<Activity> activities = new Stack<>();

    /**
     * Adding the same screen twice keeps two entries; finishActivity removes only one of them.
     */
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Takes the screen off the stack and finishes it when it is not finishing already; a screen
     * destroyed only to be recreated (configuration change) is not finished.
     */
    public static void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
                activity.finish();
            }
        }
    }
}
