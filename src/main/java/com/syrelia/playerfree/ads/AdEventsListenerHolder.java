package com.syrelia.playerfree.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the callbacks an ad reports its events to: loaded, failed (no fill), clicked and closed.
 */
public class AdEventsListenerHolder {

    protected final List<ActionCallback> callbacks = new ArrayList<>();

    /**
     * Replaces every callback with this one; null leaves none.
     */
    public void setCallback(ActionCallback callback) {
        callbacks.clear();
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    // A callback may clear the callbacks while it runs, so each event goes to a copy of the list.

    protected void notifyAdLoaded() {
        for (ActionCallback callback : new ArrayList<>(callbacks)) {
            callback.onAdLoaded();
        }
    }

    protected void notifyAdFailed() {
        for (ActionCallback callback : new ArrayList<>(callbacks)) {
            callback.onAdFailed();
        }
    }

    protected void notifyAdClicked() {
        for (ActionCallback callback : new ArrayList<>(callbacks)) {
            callback.onAdClicked();
        }
    }

    protected void notifyAdClosed() {
        for (ActionCallback callback : new ArrayList<>(callbacks)) {
            callback.onAdClosed();
        }
    }

    /**
     * Every event does nothing here; callers override the ones they need.
     */
    public abstract static class ActionCallback {

        public void onAdLoaded() {
        }

        public void onAdFailed() {
        }

        public void onAdClicked() {
        }

        public void onAdClosed() {
        }
    }
}
