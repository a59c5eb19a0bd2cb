package com.syrelia.playerfree.service;

/**
 * Events of AlarmService's ring player.
 */
public interface PlaybackListener {

    void refreshSurface();

    void onPlaying();

    void onPaused();

    void onStopped();

    default void onError() {
    }
}
