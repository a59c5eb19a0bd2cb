package com.syrelia.playerfree.analytics;

import android.content.Context;

import com.syrelia.playerfree.util.Logger;

import java.util.Map;

/**
 * Records analytics events (an event name with one key and value, or with a map of parameters) to
 * the log. Nothing is sent over the network.
 */
public class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";

    private static AnalyticsTracker instance;

    private AnalyticsTracker() {
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
    }

    /**
     * Processes that skip init get the tracker on first use.
     */
    public static AnalyticsTracker getInstance() {
        init();
        return instance;
    }

    public void trackEvent(Context context, String event, String key, String value) {
        Logger.log(TAG, event + " {" + key + "=" + value + "}");
    }

    public void trackEvent(Context context, String event, Map<String, Object> params) {
        Logger.log(TAG, event + " " + params);
    }
}
