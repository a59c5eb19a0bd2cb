/*
 * Sends debug messages to the Android log under one fixed tag.
 */
package com.solrilia.videoplayer.util;

import android.util.Log;

public class PlayerLog {

    private static final String TAG = "VideoPlayer";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
