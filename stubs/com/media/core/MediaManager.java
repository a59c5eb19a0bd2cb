// Stand-in for an outside media library (com.media.core), not served here: its per-process manager, released on exit.
package com.media.core;

import android.content.Context;

/**
 * One manager per process until release(); the app uses nothing else of the library.
 */
public class MediaManager {

    private static MediaManager instance;

    public static synchronized MediaManager getInstance(Context context) {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    /**
     * Drops the manager; the next getInstance makes a new one.
     */
    public void release() {
        synchronized (MediaManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
