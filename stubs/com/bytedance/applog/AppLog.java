package com.bytedance.applog;

import android.content.Context;

/** Stand-in for ByteDance's conversion-tracking (app-log) SDK, not served here: init only. */
public class AppLog {
    /**
     * Does nothing in this stub; the real SDK starts tracking here.
     */
    public static void init(Context context, String appId, String channel) {
    }
}
