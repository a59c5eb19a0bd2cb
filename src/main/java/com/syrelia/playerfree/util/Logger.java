package com.syrelia.playerfree.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log: log and debug write at debug level, info at info level and
 * error at error level.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
