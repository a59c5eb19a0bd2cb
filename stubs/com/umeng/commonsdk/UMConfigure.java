// Stand-in for the Umeng SDK (com.umeng), not served here: analytics are not sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
