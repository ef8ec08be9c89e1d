/*
 * Each helper wraps one preferences file and exposes only long reads and writes.
 */
package com.lorlanor.update.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The updater's values in the app's default SharedPreferences.
 */
public class PrefsHelper {

    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        // The file is named after the package plus "_preferences" and opened private to the app.
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The framework keeps one SharedPreferences per file, so a helper per call is cheap.
     */
    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply() updates the in-memory values at once, so a following getLong sees the new value,
        // and the disk write happens later.
        prefs.edit().putLong(key, value).apply();
    }
}
