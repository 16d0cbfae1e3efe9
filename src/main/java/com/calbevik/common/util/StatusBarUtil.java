package com.calbevik.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/** Status bar colour and icon tint; the content stays below the bar. */
public class StatusBarUtil {
    public static void transparencyBar(Activity activity) {
        // Only the colour becomes transparent; no layout flags are added.
        setStatusBarColor(activity, Color.TRANSPARENT);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // setStatusBarColor has no effect unless the window draws the system bar backgrounds.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /** dark: a dark bar with light icons; otherwise dark icons on a light bar. */
    public static void setLightStatusBar(Activity activity, boolean dark, boolean isFullScreen) {
        View decor = activity.getWindow().getDecorView();
        // Keeps every other visibility flag and changes only the light-status-bar bit.
        int flags = decor.getSystemUiVisibility();
        // Clearing the bit gives light icons; setting it gives dark icons.
        decor.setSystemUiVisibility(dark ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
