/*
 * Narrows LocalStorageBase to the fixed prefix "core", so callers pass only the key. Each method
 * passes its arguments on unchanged, and init must run before any other call.
 */
package com.ly.core.utils;

import android.content.Context;

/*
 *  sharedpreferences
 */

public class LocalStorageUtil {

    /**
     * Key "uid" is stored in the shared file as "coreuid".
     */
    private static String prefix = "core";
    public static void init(Context context) {
        // Opens the same store that every other prefix uses.
        LocalStorageBase.init(context);
    }

    public static String getString(String key, String defValue) {
        return LocalStorageBase.getString(prefix, key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return LocalStorageBase.getInt(prefix, key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return LocalStorageBase.getLong(prefix, key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return LocalStorageBase.getFloat(prefix, key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return LocalStorageBase.getBoolean(prefix, key, defValue);
    }

    public static void setString(String key, String value) {
        LocalStorageBase.setString(prefix, key, value);
    }

    public static void setInt(String key, int value) {
        LocalStorageBase.setInt(prefix, key, value);
    }

    public static void setLong(String key, long value) {
        LocalStorageBase.setLong(prefix, key, value);
    }

    public static void setFloat(String key, float value) {
        LocalStorageBase.setFloat(prefix, key, value);
    }

    public static void setBoolean(String key, boolean value) {
        LocalStorageBase.setBoolean(prefix, key, value);
    }

    public static boolean contains(String key) {
        return LocalStorageBase.contains(prefix, key);
    }

    public static void remove(String key) {
        LocalStorageBase.remove(prefix, key);
    }
}
