/*
 * Keeps key-value settings in one private SharedPreferences file named "lywx_sdk". init must run
 * before any getter or setter, and each key is the caller's prefix joined to the key. Each write
 * commits synchronously, so the value is on disk when the setter returns.
 */
package com.ly.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStorageBase {
    private static SharedPreferences sharedPreferences = null;
    public static void init(Context context) {
        // Calling init again just binds to the same file again.
        sharedPreferences = context.getSharedPreferences("lywx_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(String prefix, String key, String defValue) {
        // There is no separator: prefix "core" with key "Token" is stored as "coreToken", the same
        // entry as prefix "cor" with key "eToken".
        return sharedPreferences.getString(prefix + key, defValue);
    }

    public static int getInt(String prefix, String key, int defValue) {
        // Reading a key that was stored with another type throws ClassCastException.
        return sharedPreferences.getInt(prefix + key, defValue);
    }

    public static long getLong(String prefix, String key, long defValue) {
        return sharedPreferences.getLong(prefix + key, defValue);
    }

    public static float getFloat(String prefix, String key, float defValue) {
        return sharedPreferences.getFloat(prefix + key, defValue);
    }

    public static boolean getBoolean(String prefix, String key, boolean defValue) {
        return sharedPreferences.getBoolean(prefix + key, defValue);
    }

    public static void setString(String prefix, String key, String value) {
        // commit blocks until the value is written, and its boolean result is dropped.
        sharedPreferences.edit().putString(prefix + key, value).commit();
    }

    public static void setInt(String prefix, String key, int value) {
        sharedPreferences.edit().putInt(prefix + key, value).commit();
    }

    public static void setLong(String prefix, String key, long value) {
        sharedPreferences.edit().putLong(prefix + key, value).commit();
    }

    public static void setFloat(String prefix, String key, float value) {
        sharedPreferences.edit().putFloat(prefix + key, value).commit();
    }

    public static void setBoolean(String prefix, String key, boolean value) {
        sharedPreferences.edit().putBoolean(prefix + key, value).commit();
    }

    public static boolean contains(String prefix, String key) {
        return sharedPreferences.contains(prefix + key);
    }

    public static void remove(String prefix, String key) {
        sharedPreferences.edit().remove(prefix + key).commit();
    }
}
