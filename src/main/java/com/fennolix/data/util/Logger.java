/*
 * Forwards error and debug messages to Android's Log only while VPFeedData.isDebug is true;
 * otherwise each call does nothing, though the caller still builds its arguments.
 */
package com.fennolix.data.util;

import android.util.Log;

import com.fennolix.VPFeedData;

public class Logger {
	
	public static void error(String tag, String msg) {
        if (VPFeedData.isDebug){
            Log.e(tag, msg);
        }
	}

    public static void error(String tag, String msg, Throwable tr) {
        if (VPFeedData.isDebug){
            Log.e(tag, msg ,tr);
        }
    }

    public static void debug(String tag, String msg) {
        if (VPFeedData.isDebug){
            Log.d(tag, msg);
        }
    }
}
