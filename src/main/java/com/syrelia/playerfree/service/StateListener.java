package com.syrelia.playerfree.service;

/**
 * Whether the screen's cover must show because the floating video no longer covers it.
 */
public interface StateListener {
    void onCoverVisibilityChange(boolean isShowing);
}
