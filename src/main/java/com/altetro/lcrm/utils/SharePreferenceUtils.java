/*
 * Reads and writes the app's settings in one private SharedPreferences file; each call fetches it
 * by name, so any of the app's contexts reach the same values. Writes use apply, which updates
 * memory at once and saves to disk in the background, so a read right after a set already sees the
 * new value.
 */
package com.altetro.lcrm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings and login state.
 */
public class SharePreferenceUtils {
    private static final String NAME = "lcrm";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // Gives -1 when the key is absent; a key stored under another type makes the read throw
        // ClassCastException.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
