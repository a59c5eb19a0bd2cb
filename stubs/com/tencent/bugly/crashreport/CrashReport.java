// Stand-in for Tencent Bugly's CrashReport (com.tencent.bugly:crashreport); the served AAR ends the test JVM on an uncaught background exception.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Reports go to the log; no crash handler is installed and nothing is uploaded.
 */
public class CrashReport {

    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }

    public static void postCatchedException(Throwable thr) {
        Log.e(TAG, "caught exception", thr);
    }
}
