/*
 * Holds the feed's process-wide switches for auto play, pulling and language in one lazily created
 * instance. The setters only store the values.
 */
package com.fennolix.feed.internal;

/**
 * Process-wide feed settings that the host app sets through VPFeed.setConfig.
 */
public class FeedSettings {

    private static volatile FeedSettings instance = null;

    private boolean autoPlay;
    private boolean allowPull;
    private String language;

    private FeedSettings() {
    }

    public static FeedSettings getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two threads that both saw null from creating two instances. The volatile
        // field makes the finished object visible to every thread.
        if (instance == null) {
            synchronized (FeedSettings.class) {
                if (instance == null) {
                    instance = new FeedSettings();
                }
            }
        }
        return instance;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setAllowPull(boolean allowPull) {
        this.allowPull = allowPull;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
