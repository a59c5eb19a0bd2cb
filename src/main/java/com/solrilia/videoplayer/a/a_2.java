package com.solrilia.videoplayer.a;

/**
 * Listener types of the video player's controllers, named as their callers name them.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * Hears the playback progress each time a controller refreshes it, about once a second while
     * a video plays.
     */
    public interface a_3 {
        /**
         * @param type     the controller's play state (3 while playing)
         * @param position the playback position in ms
         * @param duration the video's length in ms, 0 while unknown
         */
        void a(int type, int position, int duration);
    }
}
