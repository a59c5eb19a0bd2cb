/*
 * start() builds a player for the set URL and prepares it asynchronously. From then on the
 * player's callbacks move a single play-state field through setPlayState, which hands each change
 * to the controller and reports playing and paused to the feed's listeners. The TextureView's
 * surface and the player can appear in either order, so whichever comes second attaches the
 * surface. release() frees the player but keeps the URL so start() can rebuild it. Full screen
 * swaps the activity's orientation and this view's layout size, and fitVideo resizes the video
 * surface whenever the view or the video changes size.
 */
package com.solrilia.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennolix.VPFeed;
import com.solrilia.videoplayer.controller.BaseController;
import com.solrilia.videoplayer.util.PlayerConfig;
import com.solrilia.videoplayer.util.PlayerLog;
import com.solrilia.videoplayer.util.PlayerUtils;

import java.util.ArrayList;

/**
 * A video view on android.media.MediaPlayer, drawing on a TextureView kept at the video's aspect
 * ratio, over a background image and under a controller. Play states: -1 error, 0 idle,
 * 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6 buffering, 7 buffered; player
 * states: 10 normal, 11 full screen.
 */
public class IjkVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * Hears that a video starts while the device is not on Wi-Fi (see {@link #setCheckNetwork(boolean)});
     * playback goes on.
     */
    public interface OnNotWifiListener {
        void onNotWifi();
    }

    private final ImageView bgThumb;
    private final TextureView textureView;
    private BaseController controller;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String url;
    /**
     * Current play state, one of the codes in the class comment; written only through
     * setPlayState, so the controller and listeners stay in step with it.
     */
    private int currentState = 0;
    private int bufferPercentage;
    private boolean fullScreen;
    private boolean locked;
    /**
     * Set by addToVideoViewManager; start() then registers this view with VideoViewManager.
     */
    private boolean managed;
    private boolean checkNetwork;
    private OnNotWifiListener checkNetworkListener;
    /**
     * Layout size saved on entering full screen and restored on leaving it.
     */
    private int normalWidth, normalHeight;
    /**
     * Last size reported by the player, 0 until known; kept so fitVideo can run again when the
     * view is resized.
     */
    private int videoWidth, videoHeight;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgThumb = new ImageView(context);
        bgThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bgThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // Added after the thumbnail so the video draws over it; a controller added later draws
        // over both.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Joins the player manager {@link VideoViewManager}: once started, this view is its current player.
     */
    public IjkVideoView addToVideoViewManager() {
        managed = true;
        return this;
    }

    /**
     * Plays on android.media.MediaPlayer, the only engine of this view.
     */
    public IjkVideoView useAndroidMediaPlayer() {
        return this;
    }

    /**
     * Sets the video's URL. Another URL than the one set releases the player of the old one.
     */
    public IjkVideoView setUrl(String url) {
        // Setting the same URL again keeps the current player, and the first URL, set while none
        // was, releases nothing.
        if (this.url != null && !this.url.equals(url)) {
            release();
        }
        this.url = url;
        return this;
    }

    /**
     * Puts controller over the video; it shows and drives this view's playback.
     */
    public IjkVideoView setVideoController(BaseController controller) {
        // Passing the current controller again does nothing. A new one is taken from any old
        // parent and brought up to date with the play state and with 11 or 10 for full screen.
        if (this.controller != controller) {
            if (this.controller != null) {
                removeView(this.controller);
            }
            ViewParent parent = controller.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(controller);
            }
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            this.controller = controller;
            controller.setMediaPlayer(this);
            controller.setPlayState(currentState);
            controller.setPlayerState(fullScreen ? 11 : 10);
        }
        return this;
    }

    /**
     * Draws on a TextureView, the only surface of this view.
     */
    public void useTextureView() {
    }

    /**
     * A black background around the video when true.
     */
    public void setBlackStatusView(boolean black) {
        setBackgroundColor(black ? Color.BLACK : Color.TRANSPARENT);
    }

    public void setCheckNetworkListener(OnNotWifiListener listener) {
        checkNetworkListener = listener;
    }

    /**
     * When check is true, starting a video off Wi-Fi tells the check-network listener.
     */
    public void setCheckNetwork(boolean check) {
        checkNetwork = check;
    }

    public ImageView getBgThumb() {
        return bgThumb;
    }

    /**
     * Starts the video: resumes a paused or completed one, or prepares a new player for the URL.
     */
    public void start() {
        if (url == null || url.isEmpty()) {
            return;
        }
        // Registered before the early return below, so resuming a paused view also makes it
        // current.
        if (managed) {
            VideoViewManager.instance().setCurrent(this);
        }
        if (mediaPlayer != null) {
            // Only prepared, paused or completed players resume; while preparing, playing or
            // buffering the call does nothing. After an error the player is null, so a new one is
            // built below.
            if (currentState == 2 || currentState == 4 || currentState == 5) {
                mediaPlayer.start();
                setPlayState(3);
            }
            return;
        }
        // Checked only when a new player is built; the listener is told and playback still goes
        // ahead.
        if (checkNetwork && checkNetworkListener != null && !isOnWifi()) {
            checkNetworkListener.onNotWifi();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Listeners see prepared and then playing within this one callback, since playback
                // starts at once.
                setPlayState(2);
                mp.start();
                setPlayState(3);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlayState(5);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                PlayerLog.d("error " + what + "/" + extra + " playing " + url);
                // Returning true keeps MediaPlayer from calling the completion listener after the
                // error; the player is freed, so the next start() builds a new one.
                releasePlayer();
                setPlayState(-1);
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    setPlayState(6);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setPlayState(7);
                }
                return false;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                fitVideo(width, height);
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            // The surface may not exist yet; onSurfaceTextureAvailable attaches it when it does.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
            // Set only once prepareAsync has returned; any exception from setDataSource or
            // prepareAsync goes to the catch, which frees the player and reports state -1.
            setPlayState(1);
        } catch (Exception e) {
            PlayerLog.d("cannot play " + url + ": " + e);
            releasePlayer();
            setPlayState(-1);
        }
    }

    public void pause() {
        // Only playing or buffering states pause; other states leave the player as it is.
        if (isPlaying()) {
            mediaPlayer.pause();
            setPlayState(4);
        }
    }

    /**
     * Stops and frees the player; the view goes back to idle and keeps its URL.
     */
    public void release() {
        releasePlayer();
        VideoViewManager.instance().remove(this);
        // Skipped when already idle, so listeners are not told twice.
        if (currentState != 0) {
            setPlayState(0);
        }
    }

    public boolean isPlaying() {
        // Buffering counts as playing; a completed or paused player does not.
        return mediaPlayer != null && (currentState == 3 || currentState == 6 || currentState == 7);
    }

    public int getCurrentPosition() {
        return hasPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return hasPrepared() ? mediaPlayer.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public void seekTo(int position) {
        if (hasPrepared()) {
            mediaPlayer.seekTo(position);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * While locked, the view stays in or out of full screen.
     */
    public void setLock(boolean locked) {
        this.locked = locked;
    }

    /**
     * Turns the screen to landscape and lets this view fill its parent.
     */
    public void startFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // Does nothing when already full screen, when locked, or when no Activity is found for the
        // context.
        if (fullScreen || locked || activity == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The longer display side becomes the full-screen width: 1080x1920 metrics give 1920x1080,
        // whichever orientation the screen is in at this moment.
        PlayerConfig.fullScreenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        PlayerConfig.fullScreenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Raw layout values, which may be MATCH_PARENT or WRAP_CONTENT, saved so stopFullScreen
        // restores them exactly.
        normalWidth = params.width;
        normalHeight = params.height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
        fullScreen = true;
        if (controller != null) {
            controller.setPlayerState(11);
        }
    }

    public void stopFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (!fullScreen || locked || activity == null) {
            return;
        }
        // Always portrait, not whatever orientation was requested before full screen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = normalWidth;
        params.height = normalHeight;
        setLayoutParams(params);
        fullScreen = false;
        if (controller != null) {
            controller.setPlayerState(10);
        }
    }

    private boolean hasPrepared() {
        // Position, duration and seeking need a prepared player; while preparing or after an error
        // they read as 0 or are ignored.
        return mediaPlayer != null && currentState != 1 && currentState != -1;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Reset so the next player's buffering starts from 0.
        bufferPercentage = 0;
    }

    /**
     * Passes the state to the controller; playing and pausing are told to the feed's video play
     * listeners.
     */
    private void setPlayState(int state) {
        currentState = state;
        if (controller != null) {
            controller.setPlayState(state);
        }
        if (state == 3 || state == 4) {
            // Iterates over a copy so a listener may add or remove listeners during the callback.
            // Only states 3 and 4 reach these listeners; buffering, completion and errors do not.
            for (VPFeed.VideoPlayListener listener : new ArrayList<>(VPFeed.getVideoPlayListener())) {
                if (state == 3) {
                    listener.onPlay();
                } else {
                    listener.onPause();
                }
            }
        }
    }

    private boolean isOnWifi() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only an active Wi-Fi network counts; no active network reads as not Wi-Fi.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Sizes the video surface to the largest box of the video's aspect ratio inside this view.
     */
    private void fitVideo(int videoWidth, int videoHeight) {
        // Skipped until the view is laid out and the player has reported a size; onSizeChanged and
        // the size callback each try again.
        if (videoWidth <= 0 || videoHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        LayoutParams params = (LayoutParams) textureView.getLayoutParams();
        // Compares the aspect ratios by cross-multiplying in long to avoid int overflow. A
        // 1920x1080 video in a 1080x1920 view is the wider one, so it gets width 1080 and height
        // 1080*1080/1920 = 607, centered by the texture view's gravity.
        if ((long) videoWidth * getHeight() > (long) getWidth() * videoHeight) {
            params.width = getWidth();
            params.height = getWidth() * videoHeight / videoWidth;
        } else {
            params.width = getHeight() * videoWidth / videoHeight;
            params.height = getHeight();
        }
        textureView.setLayoutParams(params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted: a layout request made while this view is laid out would be dropped.
        post(new Runnable() {
            @Override
            public void run() {
                fitVideo(videoWidth, videoHeight);
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Kept so a player created later can attach it in start().
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the surface is released, so it does not render into a
        // released surface.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
