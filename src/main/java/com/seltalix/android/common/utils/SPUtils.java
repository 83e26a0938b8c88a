/*
 * Stores and reads app-wide values in the private "app_data" SharedPreferences file. Writes choose
 * the typed setter from the value's class; reads choose the getter from the default's class, so a
 * key must be read with a default of the type it was saved as.
 */
package com.seltalix.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltalix.android.appservice.MyApplication;

/**
 * App-wide key/value store; a value is read back with the type of its default.
 */
public class SPUtils {

    private static final String FILE_NAME = "app_data";

    /**
     * Opened on every call through MyApplication.mContext, which must already be set when any
     * method here runs.
     */
    private static SharedPreferences sp() {
        return MyApplication.mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Integer, Boolean, Long and Float keep their type; anything else, null included, is stored as
     * String.valueOf, so null becomes the text "null".
     */
    public static void saveToApp(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply() writes to disk in the background, but a following getFromApp already sees the
        // new value.
        editor.apply();
    }

    /**
     * Reading a key with a default of another type than the stored one makes SharedPreferences
     * throw ClassCastException, e.g. saving 5 (an Integer) and reading with 0L.
     */
    public static Object getFromApp(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default returns null for a missing key; any other default is looked up as its
        // string form.
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
