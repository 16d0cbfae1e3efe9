package com.calbevik.common.util;

import android.content.Context;

import java.util.UUID;

/** A random id made on first use and kept for the install: 32 hex digits. */
public class DeviceIdUtil {
    public static String getDeviceId(Context context) {
        // An empty string means no id has been stored yet.
        String deviceId = (String) SPUtils.getParam("deviceId", "");
        if (deviceId.isEmpty()) {
            // 36 UUID characters minus 4 hyphens leaves 32 hex digits.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            SPUtils.setParam("deviceId", deviceId);
        }
        return deviceId;
    }
}
