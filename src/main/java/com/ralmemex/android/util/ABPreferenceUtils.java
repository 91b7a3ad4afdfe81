/*
 * Reads and writes string and boolean values in one private preferences file owned by the
 * application singleton. Each call fetches the preferences again through sp(), so no instance is
 * held between calls. Writes use apply(), which updates the in-memory value at once and saves it
 * to disk in the background.
 */
package com.ralmemex.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralmemex.android.ui.GApplication;

/**
 * 应用级 SharedPreferences 读写
 */
public class ABPreferenceUtils {
    private static final String NAME = "ab_preference";

    private static SharedPreferences sp() {
        return GApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getStringParam(String key) {
        // A missing key reads as an empty string rather than null.
        return getStringParam(key, "");
    }

    public static String getStringParam(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static boolean getBooleanParam(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void saveParam(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void saveParam(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
