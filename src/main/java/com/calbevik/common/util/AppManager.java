/*
 * A process-wide singleton that records activities as they are added and finishes them on request.
 */
package com.calbevik.common.util;

import android.app.Activity;

import java.util.Stack;

/** The stack of open screens. */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> activities = new Stack<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Duplicates are not checked. Stack.remove drops only the first match, so an activity
        // added twice needs two removals.
        activities.add(activity);
    }

    /**
     * Removes the activity from the stack, then finishes it unless it is already finishing, so a
     * second call does not call finish again.
     */
    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
