package com.solrilia.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.solrilia.videoplayer.listener.ControllerListener;
import com.solrilia.videoplayer.listener.OnProgressListener;
import com.solrilia.videoplayer.player.IjkVideoView;

import java.util.Locale;

/**
 * Base of the player's controllers: inflates the controller's layout, turns taps into showing or
 * hiding the controls, double taps and long presses into hooks, and refreshes the progress while
 * a video plays. getLayoutId() and initViews() run inside the constructor.
 */
public abstract class BaseController extends FrameLayout {

    protected View rootView;
    protected IjkVideoView videoPlayer;
    protected boolean controlsVisible;
    protected boolean isLocked;
    protected boolean fullScreen;
    protected int currentState;
    /**
     * Milliseconds the controls stay up while a video plays.
     */
    protected int defaultTimeout = 3000;

    private OnProgressListener progressListener;
    private ControllerListener controllerListener;
    private GestureDetector gestureDetector;

    protected final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    /**
     * Refreshes the progress, and again about a second later while the video plays.
     */
    protected final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int position = updateProgress();
            if (progressListener != null && videoPlayer != null) {
                progressListener.onProgress(currentState, videoPlayer.getCurrentPosition(), videoPlayer.getDuration());
            }
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                postDelayed(this, 1000 - position % 1000);
            }
        }
    };

    public BaseController(Context context) {
        this(context, null);
    }

    public BaseController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    protected void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (controlsVisible) {
                    hideControls();
                } else {
                    showControls();
                }
                if (controllerListener != null) {
                    controllerListener.onControlsVisibilityChanged(controlsVisible);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleClickTouch(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onLongPressTouch(e);
            }
        });
    }

    protected abstract int getLayoutId();

    public abstract void showControls();

    public abstract void hideControls();

    /**
     * Refreshes the progress views and returns the position shown; 0 here, where there are none.
     */
    protected int updateProgress() {
        return 0;
    }

    public void setMediaPlayer(IjkVideoView videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void setControllerProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void setControllerListener(ControllerListener listener) {
        controllerListener = listener;
    }

    /**
     * Takes the player's play state (see IjkVideoView) and tells the controller listener.
     */
    public void setPlayState(int playState) {
        currentState = playState;
        if (controllerListener != null) {
            controllerListener.onPlayStateChanged(playState);
        }
    }

    /**
     * Takes the player state: 10 normal, 11 full screen. A controller without a full-screen
     * layout ignores it.
     */
    public void setPlayerState(int playerState) {
    }

    protected void togglePlay() {
        if (videoPlayer == null) {
            return;
        }
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
        } else {
            videoPlayer.start();
        }
    }

    protected void toggleFullScreen() {
        if (videoPlayer == null) {
            return;
        }
        if (videoPlayer.isFullScreen()) {
            videoPlayer.stopFullScreen();
        } else {
            videoPlayer.startFullScreen();
        }
    }

    /**
     * Milliseconds as mm:ss, or h:mm:ss from an hour on.
     */
    protected String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    protected void onDoubleClickTouch(MotionEvent e) {
    }

    protected void onLongPressTouch(MotionEvent e) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
