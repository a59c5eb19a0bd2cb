package com.solrilia.videoplayer.listener;

/**
 * Hears the playback progress each time a controller refreshes it, about once a second while
 * a video plays.
 */
public interface OnProgressListener {
    /**
     * @param type     the controller's play state (3 while playing)
     * @param position the playback position in ms
     * @param duration the video's length in ms, 0 while unknown
     */
    void onProgress(int type, int position, int duration);
}
