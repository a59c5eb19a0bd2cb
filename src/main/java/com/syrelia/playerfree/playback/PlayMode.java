/*
 * Playback modes, each tied to a title string resource and looked up by position.
 */
package com.syrelia.playerfree.playback;

import com.syrelia.playerfree.R;

public enum PlayMode {
    LOOP(R.string.mode_loop),
    SHUFFLE(R.string.mode_shuffle),
    SINGLE(R.string.mode_one);

    public int titleResId;

    PlayMode(int titleResId) {
        this.titleResId = titleResId;
    }

    /**
     * Maps by declaration order, so 0 is LOOP and 2 is SINGLE; any index below 0 or above 2 falls
     * back to LOOP, and reordering the constants changes which mode an index means.
     */
    public static PlayMode fromIndex(int index) {
        PlayMode[] modes = PlayMode.values();
        if (index > modes.length - 1 || index < 0) {
            return LOOP;
        }
        return modes[index];
    }

}
