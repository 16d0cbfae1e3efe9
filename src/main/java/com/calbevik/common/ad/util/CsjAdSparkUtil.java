package com.calbevik.common.ad.util;

import android.app.Activity;

import com.bytedance.applog.AppLog;

/** Starts the conversion-tracking SDK for this app id and channel. */
public class CsjAdSparkUtil {
    /**
     * Takes an Activity and passes it on as the init context, with appId and channel unchanged.
     */
    public static void initCSJTF(String appId, String channel, Activity activity) {
        AppLog.init(activity, appId, channel);
    }
}
