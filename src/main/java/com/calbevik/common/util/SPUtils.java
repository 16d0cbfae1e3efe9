/*
 * Wraps one private preferences file, named config, opened through the CApplication instance. So
 * it works only after that application's onCreate has set the instance; before that the call
 * throws NullPointerException.
 */
package com.calbevik.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbevik.common.CApplication;

/** Stored settings; a value is read back as the type of the default given. */
public class SPUtils {
    private static SharedPreferences preferences() {
        return CApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * The value's runtime type picks the setter. Anything that is not a Boolean, Integer, Long or
     * Float is cast to String: a Double throws ClassCastException, and a null is passed to
     * putString.
     */
    public static void setParam(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply returns at once and writes in the background, while a read straight after already
        // sees the new value.
        editor.apply();
    }

    /**
     * The default's type decides which getter runs, so callers must pass a default of the stored
     * type, such as false for isVip. Reading a key stored as another type throws
     * ClassCastException, and a null default falls through to getString.
     */
    public static Object getParam(String key, Object defaultValue) {
        SharedPreferences preferences = preferences();
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        return preferences.getString(key, (String) defaultValue);
    }
}
