package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for Tencent's QQ SDK (not served here): hands a login/share result to the listener. */
public class Tencent {
    /**
     * requestCode is ignored here, unlike the real SDK.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            listener.onComplete(data.getExtras());
        } else {
            listener.onCancel();
        }
        return true;
    }
}
