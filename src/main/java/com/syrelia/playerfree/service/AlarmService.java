/*
 * Abstract base service that plays one looping media source through a single MediaPlayer and keeps
 * its own PlayerState alongside it. playPath or playUri resets the player, sets the source and
 * prepares it asynchronously. The prepared listener then calls startPlayback, which starts only
 * after PlaybackFocusHelper grants focus. Pause, stop and the two toggle methods move between the
 * states and report to the optional PlaybackListener, while subclasses hook onPlaybackStarted and
 * onPlaybackStopped. onCreate must run before playback can start, since startPlayback uses the
 * focus helper created there.
 */
package com.syrelia.playerfree.service;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;

import com.syrelia.playerfree.locker.service.ScreenLockService;
import com.syrelia.playerfree.playback.PlayerState;

import java.io.IOException;

public abstract class AlarmService extends ScreenLockService {

    /**
     * Only IDLE, PREPARING, PLAYING and PAUSE are ever assigned here; the isX queries and the
     * toggles read this field, not the player.
     */
    private PlayerState playState = PlayerState.STATE_IDLE;
    /**
     * Null before the first play and after stopPlayback; playPath and playUri create it lazily
     * through initPlayer.
     */
    protected MediaPlayer mediaPlayer;
    private PlaybackFocusHelper focusHelper;

    /**
     * The last source passed to playPath or playUri. It survives stopPlayback, so playOrToggle can
     * replay it from idle.
     */
    private String currentUrl;
    private PlaybackListener playbackListener;
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            startPlayback();
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (playbackListener != null) {
                playbackListener.onError();
            }
            // Returning false makes MediaPlayer go on to call the completion listener, which does
            // nothing here.
            return false;
        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        focusHelper = new PlaybackFocusHelper(this);
    }

    public void playPath(String currentUrl) {
        if (!TextUtils.isEmpty(currentUrl)) {
            this.currentUrl = currentUrl;
            if (mediaPlayer == null) initPlayer();
            try {
                // reset returns an existing player to idle so that a new data source can be set on
                // it.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(currentUrl);

                mediaPlayer.prepareAsync();
                // The state changes only after prepareAsync returns, so an exception leaves the
                // previous state in place.
                playState = PlayerState.STATE_PREPARING;

                mediaPlayer.setLooping(true);
                // This hook runs as soon as preparation is queued, before any sound starts.
                onPlaybackStarted();
            } catch (IOException e) {
                e.printStackTrace();
                if (playbackListener != null) {
                    playbackListener.onError();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void playUri(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            this.currentUrl = uri;
            if (mediaPlayer == null) initPlayer();
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(this, Uri.parse(uri));
                mediaPlayer.prepareAsync();
                playState = PlayerState.STATE_PREPARING;
                mediaPlayer.setLooping(true);
                onPlaybackStarted();
            } catch (IOException e) {
                e.printStackTrace();
                if (playbackListener != null) {
                    playbackListener.onError();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The player is released, so the next play builds a new one; onPlaybackStopped runs even when
     * no player existed.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playState = PlayerState.STATE_IDLE;
            if (playbackListener != null) {
                playbackListener.onStopped();
            }
        }
        onPlaybackStopped();
    }

    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(true);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
    }

    /**
     * Starts only from PREPARING or PAUSE, and only when focus is granted; if focus is refused,
     * the state stays as it was.
     */
    void startPlayback() {
        if ((isPreparing() || isPaused())
                && mediaPlayer != null && focusHelper.requestFocus()) {
            mediaPlayer.start();
            playState = PlayerState.STATE_PLAYING;
            if (playbackListener != null) {
                playbackListener.onPlaying();
            }
        }
    }

    void pausePlayback() {
        if (isPlaying() && mediaPlayer != null) {
            mediaPlayer.pause();
            playState = PlayerState.STATE_PAUSE;
            if (playbackListener != null) {
                playbackListener.onPaused();
            }
        }
    }

    /**
     * A paused or idle player is left unchanged here; playOrToggle covers those cases.
     */
    public void togglePlayback() {
        if (isPlaying()) {
            pausePlayback();
        } else if (isPreparing()) {
            stopPlayback();
        }
    }

    protected void onPlaybackStarted() {
    }

    protected void onPlaybackStopped() {
    }

    /**
     * For example, an idle player after stopPlayback, with currentUrl set, replays that source
     * through playPath. An empty currentUrl makes that call do nothing.
     */
    public void playOrToggle() {
        if (isPreparing()) {
            stopPlayback();
        } else if (isPlaying()) {
            pausePlayback();
        } else if (isPaused()) {
            startPlayback();
        } else {
            playPath(currentUrl);
        }
    }

    public boolean isPlaying() {
        return playState == PlayerState.STATE_PLAYING;
    }

    public boolean isPaused() {
        return playState == PlayerState.STATE_PAUSE;
    }

    public boolean isPreparing() {
        return playState == PlayerState.STATE_PREPARING;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (focusHelper != null) {
            focusHelper.abandonFocus();
        }
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }
}
