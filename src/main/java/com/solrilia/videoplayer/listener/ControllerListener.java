package com.solrilia.videoplayer.listener;

/**
 * Hears a controller's changes: its controls shown or hidden, and the player's play state.
 */
public interface ControllerListener {

    /**
     * @param isVisible true when a tap has shown the controls, false when it hid them
     */
    void onControlsVisibilityChanged(boolean isVisible);

    /**
     * @param state the new play state (-1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
     *              4 paused, 5 completed, 6 buffering, 7 buffered)
     */
    void onPlayStateChanged(int state);
}
