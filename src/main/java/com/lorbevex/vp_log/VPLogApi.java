/*
 * Static logging front end that keeps one threshold and one listener, mirrors both into a native
 * library, and writes each message to the Android log under the "flutter" tag with a header of
 * timestamp, level, calling file, line and method. FILE-level messages are also handed to the
 * registered listener, which lets them get past the threshold. The public
 * info/debug/warn/error/file helpers all funnel into printf, and setLogLevel and setLogListener
 * change what it does.
 */
package com.lorbevex.vp_log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VPLogApi
{
    static
    {
        // Runs once when the class is first used, so the native setters below are bound before any
        // call reaches them.
        System.loadLibrary("vp_log");
    }

    private static native void setLevel(int level);

    private static native void setListener(VPLogListener listener);

    private static int _level = 0;

    private static VPLogListener _listener = null;

    /**
     * Stores the threshold for Java-side filtering and pushes the same value to the native side so
     * that both filter alike.
     */
    public static void setLogLevel(int level)
    {
        _level = level;
        setLevel(_level);
    }

    public static void setLogListener(VPLogListener listener)
    {
        _listener = listener;
        setListener(listener);
    }

    /**
     * Levels 0–3 rise in severity. FILE (4) marks messages that are also routed to the listener.
     * Setting the level to MAX (5) keeps every message out of the Android log.
     */
    public static final int VP_LOG_INFO = 0;
    public static final int VP_LOG_DEBUG = 1;
    public static final int VP_LOG_WARN = 2;
    public static final int VP_LOG_ERROR = 3;
    public static final int VP_LOG_FILE = 4;
    public static final int VP_LOG_MAX = 5;

    private static void printf(int level, String tag, String msg) {
        // A message is dropped here only when it is below the threshold and cannot reach a
        // listener. With the level at MAX (5), a FILE message still goes on if a listener is set,
        // but the check further down keeps it out of the Android log.
        if (level < _level && (level != VP_LOG_FILE || _listener == null)) {
            return;
        }

        final Date now = new Date();
        // 24-hour time with milliseconds, e.g. "2024-05-01 17:03:09.045".
        final String nowstr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(now);

        // Index 4 skips the stack-capture frames, printf and the public wrapper, so the header
        // names the wrapper's caller. Adding a call frame in between shifts which frame is
        // reported.
        final StackTraceElement stack = Thread.currentThread().getStackTrace()[4];
        final String filename = stack.getFileName();
        final String methodname = stack.getMethodName();
        final int lineno = stack.getLineNumber();
        final String logHead = nowstr +" [" + levelStr(level) + "] [" + filename + ":" + lineno + "] " + methodname + " :[" + tag + "] ";
        final String completeMsg = logHead + msg;

        if(level >= _level) {
            Log.i("flutter", completeMsg);
        }


        if (level == VP_LOG_FILE) {
            if(null != _listener){
                _listener.fileLogListener(completeMsg);
            }
        }
    }

    //INFO
    public static void info(String msg) {
        printf(VP_LOG_INFO, "JAVA", msg);
    }

    public static void infoTag(String tag, String msg) {
        printf(VP_LOG_INFO, tag, msg);
    }

    //DEBUG
    public static void debug(String msg) {
        printf(VP_LOG_DEBUG, "JAVA", msg);
    }

    public static void debugTag(String tag, String msg) {
        printf(VP_LOG_DEBUG, tag, msg);
    }

    //WARN
    public static void warn(String msg) {
        printf(VP_LOG_WARN, "JAVA", msg);
    }

    public static void warnTag(String tag, String msg) {
        printf(VP_LOG_WARN, tag, msg);
    }

    //ERROR
    public static void error(String msg) {
        printf(VP_LOG_ERROR, "JAVA", msg);
    }

    public static void errorTag(String tag, String msg) {
        printf(VP_LOG_ERROR, tag, msg);
    }

    //FILE
    public static void file(String msg) {
        printf(VP_LOG_FILE, "JAVA", msg);
    }

    public static void fileTag(String tag, String msg) {
        printf(VP_LOG_FILE, tag, msg);
    }

    /**
     * Labels are padded to five characters so the bracketed level lines up in the output. An
     * unknown level yields an empty label.
     */
    private static String levelStr(int level) {
        switch (level) {
            case VP_LOG_INFO:
                return " INFO";
            case VP_LOG_DEBUG:
                return "DEBUG";
            case VP_LOG_WARN:
                return " WARN";
            case VP_LOG_ERROR:
                return "ERROR";
            case VP_LOG_FILE:
                return " FILE";
            default:
                return "";
        }
    }
}
