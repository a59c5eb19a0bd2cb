/*
 * Writes error and debug lines to the Android log only while VPFeed.isDebug is true, checked on
 * each call.
 */
package com.fennolix.util;

import android.util.Log;

import com.fennolix.VPFeed;

public class Logger {
    public static void logError(String tag, String log) {
        if (VPFeed.isDebug) {
            Log.e(tag, log);
        }
    }

    public static void logDebug(String tag, String log) {
        if (VPFeed.isDebug) {
            Log.d(tag, log);
        }
    }
}
