package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for ByteDance's ad SDK (not served here): hands out the ad loader. */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
