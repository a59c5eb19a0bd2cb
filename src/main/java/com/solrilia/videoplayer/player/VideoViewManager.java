package com.solrilia.videoplayer.player;

/**
 * The player manager: keeps the one video view that plays among those that joined it (see
 * {@link IjkVideoView#addToVideoViewManager()}), so that starting one releases the other, the host can release it,
 * and a back press can leave its full screen.
 */
public class VideoViewManager {

    private static VideoViewManager instance;

    private IjkVideoView current;

    private VideoViewManager() {
    }

    /**
     * The process-wide instance.
     */
    public static synchronized VideoViewManager instance() {
        if (instance == null) {
            instance = new VideoViewManager();
        }
        return instance;
    }

    /**
     * Makes view the current player, releasing the one that was current before.
     */
    void setCurrent(IjkVideoView view) {
        if (current != null && current != view) {
            current.release();
        }
        current = view;
    }

    void remove(IjkVideoView view) {
        if (current == view) {
            current = null;
        }
    }

    /**
     * Releases the current player, if any.
     */
    public void releaseCurrent() {
        IjkVideoView view = current;
        current = null;
        if (view != null) {
            view.release();
        }
    }

    /**
     * Handles a back press: a current player in full screen leaves it (unless its controls are
     * locked) and the press is consumed. Otherwise returns false.
     */
    public boolean onBackPressed() {
        if (current != null && current.isFullScreen()) {
            current.stopFullScreen();
            return true;
        }
        return false;
    }
}
