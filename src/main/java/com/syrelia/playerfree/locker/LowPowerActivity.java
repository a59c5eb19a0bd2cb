/*
 * Runs a full-screen player page that shows over the lock screen, binds to PlayService, shows the
 * current track's title and artist, and renders video into a TextureView handed to the service.
 * After each brighten() the window animates up and a dimTask is posted for 3 seconds later, which
 * fades it back down. The dimmed flag is true while the window is bright and gates the back icon
 * and the drag callbacks. The texture view is rebuilt on service connect, on every resume, and
 * when video stops before any surface was accepted.
 */
package com.syrelia.playerfree.locker;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.databinding.LowPowerBinding;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.playback.WidgetStyle;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PlayServiceListener;
import com.syrelia.playerfree.widget.DragLockView;
import com.syrelia.playerfree.widget.ResizeTextureView;

/**
 * Receives the bound service through ServiceConnection, playback events through
 * PlayServiceListener, and lock-slider events through DragLockView.DragListener.
 */
public class LowPowerActivity extends BaseActivity<LowPowerBinding> implements
        ServiceConnection, PlayServiceListener, DragLockView.DragListener {

    /**
     * Set only after the service accepts a surface built from it; null means no surface is in use.
     */
    private SurfaceTexture surfaceTexture;

    private ResizeTextureView textureView;

    /**
     * True while the window is bright: brighten() sets it and dim() clears it.
     */
    private boolean dimmed = false;

    /**
     * Time of the last ACTION_DOWN that did not complete a double tap, in milliseconds since the
     * epoch; zero after a double tap.
     */
    private long lastTapTime;

    private Handler handler = new Handler();

    /**
     * Posted 3000 ms after each brighten(), and again when a drag ends, to fade the window.
     */
    private Runnable dimTask = new Runnable() {
        @Override
        public void run() {
            dim();
        }
    };

    /**
     * Cached in onCreate; the fade animators and onDragStateChanged write its attributes.
     */
    private Window window;

    private PlayService playService;

    /**
     * Holds only the latest fade so onDestroy can cancel it.
     */
    private ValueAnimator fadeAnimator;

    /**
     * True between onStart and onStop or finish.
     */
    private static boolean visible = false;

    /**
     * Fades the window from 0.9 to 0.1 over 500 ms, only when it is currently bright.
     */
    private void dim() {
        if (dimmed) {
            dimmed = false;

            fadeAnimator = ValueAnimator.ofFloat(0.9f, 0.1f);
            fadeAnimator.setDuration(500);
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    WindowManager.LayoutParams params = window.getAttributes();
                    // From Android N the window alpha carries the fade, with dimAmount at 0.1.
                    // Older versions fade screenBrightness instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        params.alpha = value;
                        params.dimAmount = 0.1f;
                        window.setAttributes(params);
                    } else {
                        params.screenBrightness = value;
                        window.setAttributes(params);
                    }
                }
            });

            fadeAnimator.start();
        }
    }

    /**
     * Does nothing when already bright, so it cannot stack animations; otherwise it restarts the
     * 3-second dim countdown first, then fades 0.1 to 0.9.
     */
    private void brighten() {
        if (!dimmed) {
            handler.removeCallbacks(dimTask);

            handler.postDelayed(dimTask, 3000);

            dimmed = true;

            fadeAnimator = ValueAnimator.ofFloat(0.1f, 0.9f);
            fadeAnimator.setDuration(500);
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    WindowManager.LayoutParams params = window.getAttributes();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        params.alpha = value;
                        params.dimAmount = 1.f;
                        window.setAttributes(params);
                    } else {
                        params.screenBrightness = value;
                        window.setAttributes(params);
                    }
                }
            });

            fadeAnimator.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resources remove the exit animation.
        overridePendingTransition(0, 0);
        visible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground brightens and rebuilds the video view, because the service
        // may have moved video elsewhere while paused.
        brighten();
        if (playService != null) {
            playService.setWidgetStyle(WidgetStyle.NONE);
            setupTextureView(playService);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playService != null)
            playService.setWidgetStyle(WidgetStyle.FLOAT);
    }

    @Override
    protected WidgetStyle getWidgetStyle() {
        return WidgetStyle.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        // Lets the page appear over the keyguard and keeps the screen on while it is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        hideSystemUi();
        // Binding is asynchronous; playService stays null until onServiceConnected runs.
        bindPlayService();

        initListeners();
        AnalyticsTracker.getInstance().trackEvent(getApplicationContext(),"省电模式", "点击入口", "省电模式使用次数");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_low_power;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Relaunching an existing instance wakes the screen instead of creating a new page.
        brighten();
    }

    private void initListeners() {
        binding.lockLayout.rootLayout.setOnDragListener(this);
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the back icon are ignored while the window is faded.
                if (dimmed) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a running fade from writing window attributes after destruction.
        if (fadeAnimator != null)
            fadeAnimator.cancel();
        if (playService != null) {
            playService.removeListener(this);
        }

        // Matches the bindService call made in onCreate.
        unbindService(this);
    }

    protected void hideSystemUi() {
        // Below KitKat a fixed flag value is applied to the decor view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            //for new api versions.
            View decorView = getWindow().getDecorView();
            // With the sticky immersive flag, bars revealed by a swipe hide again on their own.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void bindPlayService() {
        Intent intent = new Intent(this, PlayService.class);
        bindService(intent, this, BIND_AUTO_CREATE);
    }

    /**
     * Replaces any earlier view. Clearing surfaceTexture lets onVideoStopped rebuild until the
     * service accepts a new surface.
     */
    private void setupTextureView(final PlayService service) {
        binding.playerContainer.removeView(textureView);
        surfaceTexture = null;
        textureView = new ResizeTextureView(this);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The surface is kept only if the service accepts it; otherwise onVideoStopped may
                // rebuild the view later.
                if (service.setVideoSurface(new Surface(surface))) {
                    surfaceTexture = surface;
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the view release a texture no service uses; an accepted
                // texture is not released here.
                return surfaceTexture == null;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        );
        // Index 0 places the video below the container's other children.
        binding.playerContainer.addView(textureView, 0, params);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Order matters: the service reference must exist before the texture view, the listener
        // and showMusic use it.
        playService = ((PlayService.LocalBinder) service).getService();
        setupTextureView(playService);
        playService.setWidgetStyle(WidgetStyle.NONE);
        playService.addListener(this);
        // Fills the title and artist straight away, without waiting for the next track change.
        showMusic(playService.getCurrentMusic());

    }

    /**
     * Skips when no service is bound or music is null. The artist name arrives asynchronously
     * through the Rx stream.
     */
    private void showMusic(Music music) {
        if (playService != null && music != null) {
            binding.tvTitle.setText(music.getTitle());
            music.getArtistNameRx()
                    .subscribe(new SimpleObserver<String>() {
                        @Override
                        public void onNext(String s) {
                            super.onNext(s);
                            binding.tvArtist.setText(s);
                        }
                    });
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onMusicChanged(Music music) {
        showMusic(music);
    }

    /**
     * Rebuilds only while no surface has been accepted, giving the service a fresh surface to
     * take.
     */
    @Override
    public void onVideoStopped() {
        if (surfaceTexture == null) {
            setupTextureView(playService);
        }
    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onBufferingUpdate(int mode) {

    }

    @Override
    public void onProgressUpdate(int progress) {

    }

    @Override
    public void onPlayPaused() {

    }

    @Override
    public void onPlaybackStopped() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPlayModeChanged(PlayMode state) {

    }

    @Override
    public void onPlayListChanged() {

    }

    @Override
    public void onPlayerInfo(MediaPlayer player, int what, int extra) {

    }

    @Override
    public void onPlayCompleted() {

    }

    /**
     * Left empty so the back key cannot close the page; only the back icon or the slider can.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The slider's remove gesture closes the page, but only while the window is bright.
     */
    @Override
    public void onRemove() {
        if (dimmed)
            finish();
    }

    /**
     * Pauses playback only while the window is bright.
     */
    @Override
    public void onOpen() {
        if (dimmed)
            pauseMusic();
    }

    private void pauseMusic() {
        if (playService != null) {
            playService.pauseIfPlaying();
        }
    }

    @Override
    public void onDragStateChanged(int state) {
        // State 1 cancels the dim timer and sets full brightness at once, with no animation, so
        // the screen stays lit while dragging.
        if (state == 1) {
            handler.removeCallbacks(dimTask);
            WindowManager.LayoutParams params = window.getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                params.alpha = 0.9f;
                params.dimAmount = 1.f;
                window.setAttributes(params);
            } else {
                params.screenBrightness = 0.9f;
                window.setAttributes(params);
            }
        } else {
            // brighten() reschedules nothing when already bright, so the explicit repost restarts
            // the 3-second countdown either way.
            handler.removeCallbacks(dimTask);
            handler.postDelayed(dimTask, 3000);
            brighten();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // a double tap brings the screen back up
                long last = lastTapTime;
                lastTapTime = System.currentTimeMillis();
                // Example: taps at 1000 ms and 1200 ms differ by 200, which is under 300, so the
                // screen brightens. Resetting to 0 means a third tap at 1350 ms does not count as
                // a new double tap.
                if (lastTapTime - last < 300) {
                    lastTapTime = 0;
                    brighten();
                }

                break;
        }
        return super.onTouchEvent(event);
    }

}
