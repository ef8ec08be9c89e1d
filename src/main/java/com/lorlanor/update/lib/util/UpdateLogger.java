/*
 * Debug logging under one fixed tag through a shared instance; isEnabled reports whether debug
 * output for that tag is on.
 */
package com.lorlanor.update.lib.util;

import android.util.Log;

public class UpdateLogger {

    /**
     * Both isEnabled and log use this tag, so the setprop switch covers every message.
     */
    private static final String TAG = "Updater";

    private static final UpdateLogger INSTANCE = new UpdateLogger();

    public static UpdateLogger getInstance() {
        return INSTANCE;
    }

    /**
     * Follows the log level set for the "Updater" tag (adb shell setprop log.tag.Updater DEBUG).
     */
    public boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    /**
     * log does not check isEnabled itself; it always writes at debug level.
     */
    public void log(String msg) {
        Log.d(TAG, msg);
    }
}
