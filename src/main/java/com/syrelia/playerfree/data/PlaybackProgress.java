/*
 * Mutable playback position and percentage, saved and read back through AppSettings and Prefs;
 * neither value is range-checked here.
 */
package com.syrelia.playerfree.data;

public class PlaybackProgress {
    private long positionMs;
    private int progressPercent;

    public long getPositionMs() {
        return positionMs;
    }

    public void setPositionMs(long positionMs) {
        this.positionMs = positionMs;
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }
}
