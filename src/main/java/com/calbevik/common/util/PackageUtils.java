/*
 * Returns the application's package name from the given context.
 */
package com.calbevik.common.util;

import android.content.Context;

public class PackageUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
