/*
 * Stores and reads single values in the private share_data preferences file. The runtime class of
 * the value, or of the default, picks the typed put or get, and every other type falls back to
 * strings.
 */
package com.ly.lxdr.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file; the type of the value, or of the default, picks the getter and putter.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "share_data";

    public static void saveData(Context context, String key, Object data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Checked in this order, and anything that is not an Integer, Boolean, Long or Float,
        // including a Double or null, is stored via String.valueOf, so 2.5 becomes "2.5" and null
        // becomes "null".
        if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else {
            editor.putString(key, String.valueOf(data));
        }
        // apply writes to disk in the background, but the new value is visible to getData at once.
        editor.apply();
    }

    /**
     * The default's type must match how the key was saved: reading a key saved as a String with an
     * Integer default makes getInt throw ClassCastException.
     */
    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // With a null default an absent key gives null, and a Double default comes back as its
        // string, e.g. "2.5".
        return sp.getString(key, defValue == null ? null : String.valueOf(defValue));
    }
}
