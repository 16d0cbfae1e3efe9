package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for ByteDance's ad SDK (not served here): init, then start answers success through
 * the callback; the ads themselves come from {@link TTAdNative}.
 */
public class TTAdSdk {
    private static boolean init;
    private static boolean ready;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        init = true;
    }

    public static void start(Callback callback) {
        if (!init) {
            callback.fail(4000, "init has not run");
            return;
        }
        // After init, start always succeeds here; the real start can fail.
        ready = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
