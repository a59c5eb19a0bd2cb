/*
 * Runs a full-screen player page over the keyguard, built as a two-page ViewPager. The second page
 * holds the playback controls; swiping the first page most of the way into view finishes the
 * activity. After binding to PlayService, the activity registers itself for track, state and
 * progress callbacks and mirrors them into the seek bar, time labels, title, play icon, and either
 * a cover image or a TextureView that carries video frames. Native ads share the binding and a
 * main-thread Handler: a top ad with a countdown for video tracks, and a bottom ad for online
 * tracks that closes after five seconds. In low power mode the window stays on and its brightness
 * is animated down three seconds after each brightening; a double tap brings it back up. onDestroy
 * undoes the registrations made in onCreate and onServiceConnected.
 */
package com.syrelia.playerfree.locker;

import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.ads.AdEventsListenerHolder;
import com.syrelia.playerfree.ads.AdFrequencyPolicy;
import com.syrelia.playerfree.ads.AdManager;
import com.syrelia.playerfree.ads.NativeAd2;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.databinding.ScreenLockLayoutBinding;
import com.syrelia.playerfree.databinding.ScreenLockMainViewBinding;
import com.syrelia.playerfree.transform.BlurTransformation;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.locker.adapter.ViewListAdapter;
import com.syrelia.playerfree.locker.launch.CameraLauncher;
import com.syrelia.playerfree.locker.receiver.LockScreenObservable;
import com.syrelia.playerfree.locker.receiver.UserPresentObservable;
import com.syrelia.playerfree.locker.service.LockerServiceManager;
import com.syrelia.playerfree.locker.service.ScreenLockService;
import com.syrelia.playerfree.locker.view.ScreenLockViewPager;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.playback.PlayerState;
import com.syrelia.playerfree.playback.WidgetStyle;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PlayServiceListener;
import com.syrelia.playerfree.util.AppStatus;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DeviceUtils;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.Logger;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.util.TimeUtils;
import com.syrelia.playerfree.utils.report.YtPowerJudge;
import com.syrelia.playerfree.widget.ResizeTextureView;

import rx.functions.Func1;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own service connection, click, touch, seek bar, Observer, locker and
 * playback listener, so every callback below acts on the same fields rather than on separate
 * helper objects.
 */
public class ScreenLockViewActivity extends BaseActivity<ScreenLockLayoutBinding>
        implements ServiceConnection, View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, Observer,
        ScreenLockService.ScreenLockCallback,
        LockerServiceManager.LockerServiceListener, PlayServiceListener,
        PlayServiceListener.PlayServiceProgressListener {

    private LayoutInflater layoutInflater;
    private ViewListAdapter lockPagerAdapter;
    /**
     * Set in initViews and nulled by closeView2 and onDestroy; pauseAds, resumeAds and refreshAds
     * do nothing once it is null.
     */
    private LockerServiceManager lockerService;
    private ScreenLockViewPager lockViewPager;

    /**
     * Null until onServiceConnected; the playback callbacks only arrive after the listeners are
     * added there, which is why most of them dereference it without a check.
     */
    private PlayService playService;
    /**
     * Binding for the player page inflated in initViews, separate from the activity layout binding
     * named in the class's type parameter.
     */
    private ScreenLockMainViewBinding binding;
    /**
     * Static so that start can skip a second launch; it is set before the launch and in onStart,
     * and cleared in onStop and closeView2.
     */
    public static boolean running = false;

    /**
     * True while the thumb is being dragged, so onProgressUpdate does not pull the bar away from
     * the user's finger.
     */
    private boolean userSeeking;
    /**
     * Last position written to the time label. It is reset to 0 on each track change, and
     * onPlayStarted reads 0 as "playing from the start".
     */
    private int lastProgress;

    /**
     * Non-null only after PlayService has accepted a Surface built on it; onPlayStarted rebuilds
     * the video view whenever it is null.
     */
    private SurfaceTexture videoSurface;

    /**
     * Created once on the first setupVideoSurface call and then only detached and re-added, so its
     * texture listener keeps the PlayService captured on that first call.
     */
    private ResizeTextureView videoView;

    private ValueAnimator brightnessAnimator;

    private Window window;

    /**
     * Time of the previous ACTION_DOWN, used by onTouch to detect a double tap.
     */
    private long lastTouchTime;
    /**
     * Read from the launch intent in onCreate; it gates keep-screen-on, the dim and brighten
     * animations, and which of app name or background view is shown.
     */
    private boolean lowPowerMode;
    /**
     * brightenScreen sets this to true and dimScreen only runs while it is true and then clears
     * it, so true means the window is bright with a dim still to come.
     */
    private boolean dimmed = false;

    /**
     * Track whose cover was last loaded; loadCover skips a track equal to this one.
     */
    private Music currentMusic;

    private boolean initialized = false;

    /**
     * True between onResume and onPause; the bottom ad and the reporter calls only run while it
     * holds.
     */
    private boolean resumed = false;

    private YtPowerJudge lockScreenReporter;
    /**
     * Set only in initReporters. Once onMusicChanged sees a non-video track it stays false for the rest
     * of this activity's life.
     */
    private boolean reporterReady = false;


    /**
     * floatAd is the top ad shown in lockAdsContainer for video tracks, and playAd is the bottom
     * ad shown in lockCoverAdsContainer for online tracks.
     */
    private NativeAd2 floatAd,playAd;

    /**
     * Base Glide options built once in getCoverOptions and reused for each cover load.
     */
    private RequestOptions coverOptions;

    /**
     * Built once in initReporters; each subscription in showTopAd starts its own countdown from 3.
     */
    private rx.Observable<Integer> countdownObservable;

    /**
     * Only one countdown is kept; showTopAd, updateTopAd and releaseTopAd unsubscribe the previous
     * one before it is replaced or dropped.
     */
    private Subscription countdownSubscription;

    /**
     * Set when the top ad is shown and cleared in releaseTopAd.
     */
    private boolean floatAdShown = false;



    /**
     * The close codes remove the ad views and release the ad, and the refresh codes run the
     * matching update method, which loads a new ad once the old one is gone.
     */
    private final int MSG_CLOSE_FLOAT_AD = 1;
    private final int MSG_REFRESH_TOP_AD = 2;
    private final int MSG_CLOSE_PLAY_AD = 3;
    private final int MSG_REFRESH_BOTTOM_AD = 4;



    /**
     * Created as a field, so it uses the main Looper; every ad close and refresh goes through it
     * and runs on the main thread in the order sent. For example, a countdown ending sends a close
     * and then a refresh, so the old top ad is released before updateTopAd loads the next one.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CLOSE_FLOAT_AD:
                    binding.lockAdsContainer.removeAllViews();
                    releaseTopAd();
                    // onPrepared pauses playback while the top ad is shown, so closing the ad
                    // toggles a paused video track back to playing; a non-video track is left as
                    // it is.
                    if (playService != null) {
                        playService.onFloatAdClosed();
                        if (playService.isPaused2() && isVideoMusic()) {
                            playService.togglePlayPause();
                        }
                    }
                    break;
                // releaseTopAd has just set floatAd to null, so updateTopAd takes its load branch
                // for a video track.
                case MSG_REFRESH_TOP_AD:
                    updateTopAd();
                    break;
                case MSG_CLOSE_PLAY_AD:
                    binding.lockCoverAdsContainer.removeAllViews();
                    binding.lockCoverAdsContainer.setVisibility(View.GONE);
                    releaseBottomAd();
                    break;
                case MSG_REFRESH_BOTTOM_AD:
                    updateBottomAd();
                default:
                    break;
            }
        }
    };

    /**
     * Posted by brightenScreen three seconds after each brightening.
     */
    private Runnable dimRunnable = new Runnable() {
        @Override
        public void run() {
            dimScreen();
        }
    };

    public ScreenLockViewActivity() {
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed; the binder arrives in onServiceConnected, and
     * onDestroy unbinds.
     */
    private void bindPlayService() {
        Intent intent = new Intent(this, PlayService.class);
        bindService(intent, this, BIND_AUTO_CREATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readLowPowerExtra();
        window = getWindow();
        // These flags show the window above the lock screen, dismiss a keyguard that needs no
        // credential, and hide the status bar.
        window.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Only low power mode keeps the screen on, since dimScreen then lowers the window
        // brightness instead of letting the screen time out.
        if (lowPowerMode) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        hideSystemUi();
        initReporters();
        initViews();
        refreshAds();
        bindPlayService();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        releaseIdlePlayer();
        Logger.log("mUnlockInnerAdsManager","onBackPressed()");
    }

    /**
     * Stops playback only when all three hold: AppStatus reports the app inactive,
     * isKeyguardSecure2 reports false, and the service is bound. In any other case the music keeps
     * playing after the lock screen goes away.
     */
    private void releaseIdlePlayer() {
        boolean keyguardSecured = DeviceUtils.isKeyguardSecure2(getApplicationContext());
        if(!AppStatus.getInstance().isActive()
                && !keyguardSecured
                && playService != null){
            playService.stopPlaying();
        }
    }

    private void readLowPowerExtra() {
        Intent intent = getIntent();
        // A missing intent or missing extra leaves lowPowerMode false.
        if (intent != null){
            lowPowerMode = intent.getBooleanExtra(LOW_POWER_MODE_KEY, false);
        }
    }

    /**
     * From API 19 the immersive sticky flag hides the navigation and status bars and lets them
     * reappear only briefly after a swipe from the edge.
     */
    protected void hideSystemUi() {
        if (android.os.Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_lock_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LockScreenObservable.getInstance(getApplicationContext()).deleteObserver(this);
        UserPresentObservable.getInstance(getApplicationContext()).deleteObserver(this);
        if (lockerService != null) {
            // The casts pick the overload, because the activity implements several listener
            // interfaces and a bare null or this would be ambiguous.
            lockerService.setListener((LockerServiceManager.LockerServiceListener) null);
            lockerService = null;
        }
        if (playService != null) {
            playService.removeListener((PlayServiceListener) this);
        }
        if (playService != null) {
            playService.removeListener((PlayServiceListener.PlayServiceProgressListener) this);
            playService.setScreenLockCallback((ScreenLockService.ScreenLockCallback) null);
        }
        unbindService(this);
        if (handler != null) {
            handler.removeMessages(MSG_CLOSE_FLOAT_AD);
            handler.removeMessages(MSG_REFRESH_TOP_AD);
            handler.removeMessages(MSG_REFRESH_BOTTOM_AD);
            handler.removeMessages(MSG_CLOSE_PLAY_AD);
        }

        releaseTopAd();
        releaseBottomAd();
        if (lockScreenReporter != null){
            reporterReady = false;
            lockScreenReporter.reset();
            lockScreenReporter = null;
        }
    }

    /**
     * Registers for the lock and user-present observables that update() dispatches on. It also
     * prepares the top-ad countdown and decides once whether the reporter is used.
     */
    private void initReporters() {
        layoutInflater = LayoutInflater.from(this);
        LockScreenObservable.getInstance(getApplicationContext()).addObserver(this);
        UserPresentObservable.getInstance(getApplicationContext()).addObserver(this);
        // Counts down 3, 2, 1, 0 once per second
        countdownObservable = rx.Observable
                .interval(0,1, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        // interval emits 0, 1, 2, 3 and this maps them to 3, 2, 1, 0; take(4)
                        // completes right after the 0, about three seconds after subscribing,
                        // because the first value comes with no delay.
                        return 3 - aLong.intValue();
                    }
                })
                .take(3 + 1);

        lockScreenReporter = YtPowerJudge.getInstance();
        // The result is fixed here for the activity's life, apart from onMusicChanged clearing it.
        reporterReady = lockScreenReporter.shouldJudge(getApplicationContext());
    }

    private static final String LOW_POWER_MODE_KEY = "low_power_mode_key";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers without an activity context launch it, and CLEAR_TASK
     * together with NEW_TASK replaces any task already holding the activity. running is set at
     * once so a second call before onStart does not launch again.
     */
    public static void start(Context context, boolean lowPowerMode) {
        if (!running) {
            Intent intent = new Intent(context, ScreenLockViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(LOW_POWER_MODE_KEY, lowPowerMode);
            context.startActivity(intent);
            running = true;
        }
    }

    /**
     * Fades from 0.9 to 0.1 over 500 ms, using window alpha from API 24 and screenBrightness below
     * it. Clearing dimmed first makes a repeated post of dimRunnable do nothing until the next
     * brighten.
     */
    private void dimScreen() {
        if (lowPowerMode && dimmed) {
            dimmed = false;
            brightnessAnimator = ValueAnimator.ofFloat(0.9f, 0.1f);
            brightnessAnimator.setDuration(500);
            brightnessAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        attributes.alpha = alpha;
                        attributes.dimAmount = 0.1f;
                        window.setAttributes(attributes);
                    } else {
                        // Use screenBrightness on older devices.
                        attributes.screenBrightness = alpha;
                        window.setAttributes(attributes);
                    }
                }
            });
            brightnessAnimator.start();
        }
    }

    /**
     * The pending dim is removed before a new one is posted, so only one is ever queued. For
     * example, a double tap at t=0 fades 0.1 to 0.9 by t=500, and the posted dim fades back to 0.1
     * between t=3000 and t=3500.
     */
    private void brightenScreen() {
        if (lowPowerMode && !dimmed) {
            handler.removeCallbacks(dimRunnable);
            handler.postDelayed(dimRunnable, 3000);
            dimmed = true;
            brightnessAnimator = ValueAnimator.ofFloat(0.1f, 0.9f);
            brightnessAnimator.setDuration(500);
            brightnessAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        attributes.alpha = alpha;
                        attributes.dimAmount = 1f;
                        window.setAttributes(attributes);
                    } else {
                        // Use screenBrightness on older devices.
                        attributes.screenBrightness = alpha;
                        window.setAttributes(attributes);
                    }
                }
            });
            brightnessAnimator.start();
        }
    }

    /**
     * Builds a two-page pager: page 0 is the slide item and page 1 is the player page; the locker
     * service also attaches its view to the player page root.
     */
    private void initViews() {
        lockerService = LockerServiceManager.getInstance(getApplicationContext());
        lockerService.setListener((LockerServiceManager.LockerServiceListener) ScreenLockViewActivity.this);
        View lockView = layoutInflater.inflate(R.layout.screenlock_slide_item, null);
        binding = ScreenLockMainViewBinding.inflate(layoutInflater, null);
        // Low power mode swaps the app name for the background view on the player page.
        if(lowPowerMode){
            binding.appName.setVisibility(View.GONE);
            binding.background.setVisibility(View.VISIBLE);
        }else{
            binding.appName.setVisibility(View.VISIBLE);
            binding.background.setVisibility(View.GONE);
        }

        bindControlListeners(binding);
        PackageManager packageManager = getPackageManager();
        CharSequence application_name = getApplicationInfo().loadLabel(packageManager);
        if (application_name != null) {
            binding.appName.setText(application_name.toString());
        }

        ImageView mainBg = (ImageView) findViewById(R.id.screen_lock_main_bg);
        lockViewPager = (ScreenLockViewPager) findViewById(R.id.screen_lock_viewpager);
        // A failure to read the wallpaper is only logged, leaving the main background without it.
        try {
            Drawable wallpaperDrawable = WallpaperManager.getInstance(getApplicationContext()).getDrawable();
            mainBg.setImageDrawable(wallpaperDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<View> list = new ArrayList<>();
        list.add(lockView);
        list.add(binding.getRoot());
        lockPagerAdapter = new ViewListAdapter();
        lockPagerAdapter.setViews(list);
        lockViewPager.setAdapter(lockPagerAdapter);
        // Starting on page 1 means the user unlocks by swiping toward page 0.
        lockViewPager.setCurrentItem(1);

        lockViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While dragging from page 1 to page 0, position is 0 and the offset falls from 1
                // toward 0, so below 0.3 means more than 70 percent of page 0 is on screen. For
                // example, an offset of 0.25 shows 75 percent of page 0 and closes the activity.
                if (position == 0 && positionOffset < 0.3) {
                    closeView2();
                    releaseIdlePlayer();
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        lockerService.attachView((ConstraintLayout) binding.getRoot());
        // onTouch returns false, so the pager still receives every touch for swiping.
        lockViewPager.setOnTouchListener(this);
    }

    /**
     * Calls the locker service's screen-locked hook and then its user-present hook, in that order.
     */
    public void refreshAds() {
        pauseAds();
        resumeAds();
    }

    @Override
    public void onUnlockStart() {

    }

    @Override
    public void finishIfIdle() {
        if (playService != null && (playService.isPaused2() || playService.isIdle())){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        brightenScreen();
        if (playService != null) {
            playService.setWidgetStyle(WidgetStyle.NONE);
            setupVideoSurface(playService);
        }
        resumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        running = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playService != null) {
            playService.setWidgetStyle(WidgetStyle.FLOAT);
        }
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        running = false;
    }

    /**
     * The locker listener is detached and running cleared before finish, so start can launch a new
     * instance without waiting for onStop. The service is also told the lock screen is no longer
     * showing.
     */
    public void closeView2() {
        if (lockerService != null) {
            lockerService.setListener((LockerServiceManager.LockerServiceListener) null);
            lockerService = null;
        }
        running = false;
        if (playService != null){
            playService.setLockScreenShowing(false);
        }
        finish();
        Logger.log("mUnlockInnerAdsManager","closeView()");
    }

    @Override
    public void setPagingEnabled(boolean enable) {
        lockViewPager.setPagingEnabled(enable);
    }

    @Override
    public void onUnlockCancel() {
    }

    @Override
    public void onCameraClick() {
        CameraLauncher.launchCamera(getApplicationContext(), false);
        closeView2();
    }

    public void pauseAds() {
        if (lockerService != null) {
            lockerService.onScreenLocked();
        }
    }

    public void resumeAds() {
        if (lockerService != null) {
            lockerService.onUserPresent();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof LockScreenObservable) {
            pauseAds();
        } else if (observable instanceof UserPresentObservable) {
            resumeAds();
        }
    }

    private void bindControlListeners(ScreenLockMainViewBinding binding) {
        if (binding != null) {
            binding.lockerPageController.ivPlay.setOnClickListener(this);
            binding.lockerPageController.ivPrev.setOnClickListener(this);
            binding.lockerPageController.ivNext.setOnClickListener(this);
            binding.lockerPageController.sbProgress.setOnSeekBarChangeListener(this);
            // Called before the service connects, so the play button starts activated until
            // updateTrackInfo sets its real level.
            binding.lockerPageController.ivPlay.setActivated(true);
        }
    }

    /**
     * Progress callbacks only start after these listeners are added. updateTrackInfo is passed
     * true here, so cover and video visibility are left to onPlayStarted and the surface callback.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        playService = ((PlayService.LocalBinder) service).getService();
        if (playService != null) {
            setupVideoSurface(playService);
            playService.setWidgetStyle(WidgetStyle.NONE);
            playService.addListener((PlayServiceListener) this);
            playService.addListener((PlayServiceListener.PlayServiceProgressListener) this);
            playService.setScreenLockCallback((ScreenLockService.ScreenLockCallback) this);
            updateTrackInfo(playService.getCurrentMusic(), true);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == binding.lockerPageController.sbProgress) {
            if (Math.abs(progress - lastProgress) < 1000) return;
            binding.lockerPageController.tvCurrentTime.setText(TimeUtils.formatTime("mm:ss", progress));
            lastProgress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar == binding.lockerPageController.sbProgress) {
            userSeeking = true;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (playService == null) {
            return;
        }
        if (seekBar == binding.lockerPageController.sbProgress) {
            userSeeking = false;

            if (playService.isPlaying2() || playService.isPaused2()) {
                int progress = seekBar.getProgress();
                playService.seekTo(progress);
            } else {
                seekBar.setProgress(0);
            }
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        updateTrackInfo(music, false);
        if (isVideoMusic()){
            if (lockScreenReporter != null && music != null && resumed && reporterReady){
                lockScreenReporter.onMusicChanged(music,getApplicationContext());
            }
        }else{
            reporterReady = false;
        }
    }

    @Override
    public void onPlayStarted() {
        binding.lockerPageController.ivPlay.setImageLevel(PlayerState.STATE_PLAYING.ordinal());
        binding.lockerPageController.progress.setVisibility(View.INVISIBLE);
        binding.lockerPageController.sbProgress.setMax(playService.getDuration());
        binding.lockerPageController.tvTotalTime.setText(TimeUtils.formatTime("mm:ss", playService.getDuration()));
        binding.lockerPageController.sbProgress.setSecondaryProgress(0);

        if (videoSurface == null) {
            setupVideoSurface(playService);
        }

        boolean isVideoType = playService.getCurrentMusic().getMusicType() == Music.MusicType.VIDEO;
        binding.ivCover.setVisibility(isVideoType ? View.INVISIBLE : View.VISIBLE);
        videoView.setVisibility(isVideoType ? View.VISIBLE : View.INVISIBLE);

        if (reporterReady && lockScreenReporter != null && lastProgress == 0 && resumed){
            lockScreenReporter.setStartTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onPlayPaused() {
        binding.lockerPageController.ivPlay.setImageLevel(PlayerState.STATE_PAUSE.ordinal());
        binding.lockerPageController.progress.setVisibility(View.GONE);
        binding.lockerPageController.ivPlay.setVisibility(View.VISIBLE);

        if ((binding.lockAdsContainer != null)
                && (binding.lockAdsContainer.getChildCount() > 0)
                && handler != null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playService.onFloatAdShown();
                }
            },30L);
        }
        if (reporterReady && lockScreenReporter != null){
            lockScreenReporter.reset();
        }
    }

    @Override
    public void onProgressUpdate(int position) {
        if (!userSeeking)
            binding.lockerPageController.sbProgress.setProgress(position);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (percent > 0)
            binding.lockerPageController.sbProgress.setSecondaryProgress(binding.lockerPageController.sbProgress.getMax() * percent / 100);

    }

    @Override
    public void onPrepared() {
        binding.lockerPageController.sbProgress.setMax(playService.getDuration());
        binding.lockerPageController.sbProgress.setProgress(playService.getPosition());
        binding.lockerPageController.sbProgress.setSecondaryProgress(0);
        binding.lockerPageController.tvCurrentTime.setText(R.string.play_time_start);
        binding.lockerPageController.tvTotalTime.setText(TimeUtils.formatTime("mm:ss", playService.getDuration()));

        if (isVideoMusic()) {

            if (AppSettings.isDownloadEnabled() && floatAd != null && floatAd.isLoaded()) {
                showTopAd();
                if (playService != null) {
                    playService.pauseIfPlaying();
                }
            }
        }
    }

    @Override
    public void onPlayListChanged() {

    }

    @Override
    public void onPlayCompleted() {

    }

    @Override
    public void onPlayModeChanged(PlayMode mPlayMode) {

    }

    @Override
    public void onPlaybackStopped() {
        binding.lockerPageController.tvTitle.setText("");
        binding.lockerPageController.sbProgress.setProgress(0);
        binding.lockerPageController.sbProgress.setSecondaryProgress(0);
    }

    @Override
    public void onPlayerInfo(MediaPlayer mediaPlayer, int percent, int extra) {
        switch (percent) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                binding.lockerPageController.progress.setVisibility(View.VISIBLE);
                binding.lockerPageController.ivPlay.setImageLevel(PlayerState.STATE_PREPARING.ordinal());
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                binding.lockerPageController.progress.setVisibility(View.INVISIBLE);
                binding.lockerPageController.ivPlay.setImageLevel(playService.getPlayerState().ordinal());
                break;
        }
    }

    @Override
    public void onVideoStopped() {
        videoSurface = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                togglePlayback();
                break;
            case R.id.iv_next:
                playNext();
                break;
            case R.id.iv_prev:
                playPrevious();
                break;
        }
    }

    private void togglePlayback() {
        if (playService != null) {
            playService.togglePlayPause();
        }
    }

    private void playNext() {
        if (playService != null) {
            playService.playNext();
        }
    }

    private void playPrevious() {
        if (playService != null) {
            playService.playPrevious();
        }
    }

    /**
     * Resets the controls from the service's current duration, position and state, and resets
     * lastProgress so onPlayStarted can tell a fresh start. When useSavedTime is true the cover
     * and video visibility are left unchanged. Both ads are re-evaluated at the end against the
     * service's current track.
     */
    private void updateTrackInfo(Music music, boolean useSavedTime) {
        loadCover(music);
        if (playService != null && music != null) {
            binding.lockerPageController.tvTitle.setText(music.getTitle());
            lastProgress = 0;
            binding.lockerPageController.tvCurrentTime.setText(R.string.play_time_start);
            binding.lockerPageController.sbProgress.setMax(playService.getDuration());
            binding.lockerPageController.sbProgress.setProgress(playService.getPosition());
            binding.lockerPageController.sbProgress.setSecondaryProgress(0);
            binding.lockerPageController.tvTotalTime.setText(TimeUtils.formatTime("mm:ss", playService.getDuration()));

            if (playService.isPreparing2()) {
                binding.lockerPageController.progress.setVisibility(View.VISIBLE);
            }

            // The PlayerState ordinal is used as the image level, so reordering that enum changes
            // which icon level is shown.
            binding.lockerPageController.ivPlay.setImageLevel(playService.getPlayerState().ordinal());
            if (!useSavedTime) {
                if (music.getMusicType() == Music.MusicType.VIDEO) {
                    boolean isPlaying = playService.isPlaying2();
                    binding.ivCover.setVisibility(isPlaying ? View.INVISIBLE : View.VISIBLE);
                    videoView.setVisibility(isPlaying ? View.VISIBLE : View.INVISIBLE);
                } else {
                    binding.ivCover.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.INVISIBLE);
                }
            }
            updateTopAd();
            updateBottomAd();
        }
    }

    /**
     * Does nothing while downloads are disabled. For a video track, a missing ad is loaded and a
     * ready one is replaced after clearing its views, messages and countdown; an existing ad that
     * is not ready is left alone. For any other track a top ad on screen is removed.
     */
    private void updateTopAd() {
        if (AppSettings.isDownloadEnabled()) {
            if (isVideoMusic()) {
                if (floatAd != null) {
                    if (floatAd.ready) {
                        if (binding.lockAdsContainer.getChildCount() > 0) {
                            binding.lockAdsContainer.removeAllViews();
                        }
                        if (handler != null) {
                            handler.removeMessages(MSG_CLOSE_FLOAT_AD);
                            handler.removeMessages(MSG_REFRESH_TOP_AD);
                        }
                        if (countdownSubscription != null) {
                            countdownSubscription.unsubscribe();
                            countdownSubscription = null;
                        }
                        loadTopAd();
                    }
                } else {
                    loadTopAd();
                }
            } else {
                if (binding.lockAdsContainer.getChildCount() > 0) {
                    binding.lockAdsContainer.removeAllViews();
                    if (handler != null) {
                        handler.removeMessages(MSG_CLOSE_FLOAT_AD);
                        handler.removeMessages(MSG_REFRESH_TOP_AD);
                    }
                    // Posting the close also releases the ad; the handler leaves playback alone
                    // for a non-video track.
                    handler.sendEmptyMessage(MSG_CLOSE_FLOAT_AD);
                }
            }
        }
    }
    /**
     * Also requires the activity to be resumed. For an online track, a missing ad is loaded, a
     * ready ad is replaced, and a loaded ad is shown; for any other track the shown ad is closed
     * through MSG_CLOSE_PLAY_AD.
     */
    private void updateBottomAd() {
        if (AppSettings.isDownloadEnabled() && resumed) {
            if (isOnlineMusic()) {
                if (playAd != null) {
                    if (playAd.ready) {
                        if (binding.lockCoverAdsContainer.getChildCount() > 0) {
                            binding.lockCoverAdsContainer.removeAllViews();
                        }
                        // Drops a pending auto-close so it cannot hide the ad that is about to
                        // load.
                        handler.removeMessages(MSG_CLOSE_PLAY_AD);
                        loadBottomAd();
                    } else if (playAd.isLoaded()){
                        showBottomAd();
                    }
                } else {
                    loadBottomAd();
                }
            } else {
                if (binding.lockCoverAdsContainer.getChildCount() > 0) {
                    binding.lockCoverAdsContainer.removeAllViews();
                    handler.removeMessages(MSG_CLOSE_PLAY_AD);
                    handler.sendEmptyMessage(MSG_CLOSE_PLAY_AD);
                }
            }
        }
    }

    /**
     * Reads a "days,rate" preference and asks AdFrequencyPolicy whether to load. The default "0,0"
     * gives 0 and 0.0, and any value that does not split into exactly two parts also keeps those
     * defaults; "3,0.5" gives days 3 and rate 0.5. Loading does not show the ad: onPrepared shows
     * it on the next prepared video track.
     */
    public void loadTopAd() {

        String showPrefRateStr = Prefs.getString("float_native_rate_of_day", "0,0");
        String[] showPrefRates = showPrefRateStr.split(",");
        int days = 0;
        Float rate = 0f;
        if (showPrefRates.length == 2) {
            days = Integer.valueOf(showPrefRates[0]);
            rate = Float.valueOf(showPrefRates[1]);
        }
        if (AdFrequencyPolicy.shouldShow(rate, days)) {
            floatAd = AdManager.createNativeAd(getApplicationContext(),R.array.float_native_ad_ids);
            floatAd.load();
        }
    }


    /**
     * Math.random() is in [0, 1), so a rate of 0 never loads, a rate of 1 always loads, and 0.3
     * loads about three times in ten. The loaded callback shows the ad only if the track is still
     * online and the activity still resumed.
     */
    private void loadBottomAd() {
        double showPrefRate = Prefs.getFloat("play_native_times_rate", 0F);
        boolean show = Math.random() < showPrefRate;
        if (show) {
            playAd = AdManager.createNativeAd(getApplicationContext(),R.array.play_native_ad_ids);
            playAd.setCallback(new AdEventsListenerHolder.ActionCallback(){
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (isOnlineMusic() && resumed){
                        showBottomAd();
                    }
                }
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });
            playAd.load();
        }
    }

    /**
     * False while unbound or when the service has no current track.
     */
    public boolean isOnlineMusic() {
        boolean isOnline = false;
        if (playService != null) {
            Music playMusic = playService.getCurrentMusic();
            if (playMusic != null && playMusic.getMusicType() == Music.MusicType.ONLINE) {
                isOnline = true;
            }
        }
        return isOnline;
    }

    /**
     * Same rule as isOnlineMusic, for the VIDEO type.
     */
    public boolean isVideoMusic() {
        boolean isVideo = false;
        if (playService != null) {
            Music playMusic = playService.getCurrentMusic();
            if (playMusic != null && playMusic.getMusicType() == Music.MusicType.VIDEO) {
                isVideo = true;
            }
        }
        return isVideo;
    }

    /**
     * The callback is cleared and the field nulled, so a late load cannot show a released ad and
     * the next update loads a fresh one.
     */
    private void releaseBottomAd() {
        if (playAd != null) {
            playAd.release();
            playAd.setCallback(null);
            playAd = null;
        }
    }
    /**
     * The countdown is stopped first so its onCompleted cannot post another close for an ad that
     * is already released.
     */
    private void releaseTopAd() {
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
            countdownSubscription = null;
        }
        if (floatAd != null) {
            floatAd.release();
            floatAd.setCallback(null);
            floatAd = null;
        }
        floatAdShown = false;
    }
    /**
     * Inflates the ad into the top container and copies a blurred version of its cover image onto
     * the cover_mock view behind it. It then runs the countdown on the skip label; the countdown
     * ending or a tap on skip closes the ad and asks for the next one.
     */
    private void showTopAd() {
        if (floatAd != null) {
            floatAd.show(R.layout.float_native_layout, binding.lockAdsContainer);
            floatAdShown = true;

            binding.lockAdsContainer.setVisibility(View.VISIBLE);

            ImageView coverImg = (ImageView) binding.lockAdsContainer
                    .findViewById(R.id.music_lib_ads_cover_img);

            View convertMock = binding.lockAdsContainer
                    .findViewById(R.id.cover_mock);

            // The blurred copy is only made when the ad layout has both views and the cover image
            // is visible.
            if (convertMock != null && coverImg != null
                    && coverImg.getVisibility() == View.VISIBLE){
                com.bumptech.glide.Glide.with(getApplicationContext())
                        .load(coverImg.getDrawable())
                        .apply(new RequestOptions().transform(new BlurTransformation(getApplicationContext(),25)))
                        .into(new ViewTarget<View, Drawable>(convertMock) {
                            @Override
                            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> glideAnimation) {
                                this.view.setBackground(resource);
                            }
                        });
            }


            final TextView skipText = (TextView) binding.lockAdsContainer.findViewById(R.id.skip_btn);

            // Only one countdown may drive the skip label, so a previous one is stopped before a
            // new subscription.
            if (countdownSubscription != null) {
                countdownSubscription.unsubscribe();
            }
            // Emissions are delivered on the main thread, so onNext can set the label text
            // directly.
            countdownSubscription = countdownObservable
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<Integer>(){
                        @Override
                        public void onNext(Integer currentTime) {
                            super.onNext(currentTime);
                            String skipString = String.format(getResources().getString(R.string.skip_text),currentTime);
                            skipText.setText(skipString);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            // The close is sent before the refresh, so the handler releases this
                            // ad before updateTopAd loads the next one.
                            if (handler != null){
                                handler.removeMessages(MSG_CLOSE_FLOAT_AD);
                                handler.removeMessages(MSG_REFRESH_TOP_AD);
                                handler.sendEmptyMessage(MSG_CLOSE_FLOAT_AD);
                                handler.sendEmptyMessage(MSG_REFRESH_TOP_AD);
                            }
                        }
                    });

            // A tap ends the countdown early and runs the same close-then-refresh sequence as its
            // completion.
            skipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countdownSubscription != null){
                        countdownSubscription.unsubscribe();
                    }
                    if (handler != null) {
                        handler.removeMessages(MSG_CLOSE_FLOAT_AD);
                        handler.removeMessages(MSG_REFRESH_TOP_AD);
                        handler.sendEmptyMessage(MSG_CLOSE_FLOAT_AD);
                        handler.sendEmptyMessage(MSG_REFRESH_TOP_AD);
                    }
                }
            });
        }
    }
    /**
     * Replaces any views already in the bottom container, shows the ad with a blurred copy of its
     * cover behind it, and closes it 5000 ms later through MSG_CLOSE_PLAY_AD, which hides the
     * container and releases the ad.
     */
    private void showBottomAd() {
        if (playAd != null) {

            if (binding.lockCoverAdsContainer.getChildCount() > 0) {
                binding.lockCoverAdsContainer.removeAllViews();
            }
            playAd.show(R.layout.play_native_circle_layout, binding.lockCoverAdsContainer);
            ImageView coverImg = (ImageView) binding.lockCoverAdsContainer
                    .findViewById(R.id.music_lib_ads_cover_img);
            View convertMock = binding.lockCoverAdsContainer
                    .findViewById(R.id.cover_mock);

            if (convertMock != null && coverImg != null
                    && coverImg.getVisibility() == View.VISIBLE){
                com.bumptech.glide.Glide.with(getApplicationContext())
                        .load(coverImg.getDrawable())
                        .apply(new RequestOptions().transform(new BlurTransformation(getApplicationContext(),25)))
                        .into(new ViewTarget<View, Drawable>(convertMock) {
                            @Override
                            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> glideAnimation) {
                                this.view.setBackground(resource);
                            }
                        });
            }

            binding.lockCoverAdsContainer.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(MSG_CLOSE_PLAY_AD,5000);
        }
    }


    /**
     * Null tracks and tracks equal to currentMusic are skipped, so repeated callbacks for one
     * track do not reload its cover. A video cover is sized to 80 percent of the screen width at
     * 16:9; a screen 1080 wide gives 864 by 486. Other covers use the square play_cover_size.
     */
    private void loadCover(Music music) {
        if (music == null || (currentMusic != null && currentMusic.equals(music))) return;
        currentMusic = music;
        boolean isVideo = music.getMusicType() == Music.MusicType.VIDEO;
        binding.playView.setVisibility(View.VISIBLE);

        RequestOptions coverOptions;
        if (isVideo) {
            int width = (int) (DisplayUtils.getScreenWidth() * 0.8);
            coverOptions = getCoverOptions(width, width * 9 / 16);
            binding.ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            int coverSize = (int) getResources().getDimension(R.dimen.play_cover_size);
            coverOptions = getCoverOptions(coverSize, coverSize);
            binding.ivCover.setScaleType(ImageView.ScaleType.CENTER);
        }
        // Clearing first cancels any earlier load so it cannot finish on top of this cover.
        com.bumptech.glide.Glide.with(this).clear(binding.ivCover);
        com.bumptech.glide.Glide.with(this).load(CoverUtils.getCoverImage(music))
                .apply(coverOptions)
                .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                .into(binding.ivCover);
    }

    /**
     * Detaches the video view and forgets the old surface. Re-adding the TextureView makes it
     * create a new SurfaceTexture, which onSurfaceTextureAvailable hands to the service. Index 0
     * puts the view below the other children of playView.
     */
    private void setupVideoSurface(final PlayService playService) {
        binding.playView.removeView(videoView);
        videoSurface = null;
        if (videoView == null) {
            videoView = new ResizeTextureView(this);
            videoView.setBackgroundColor(Color.TRANSPARENT);
            videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                    // The surface is recorded only when the service accepts it, and the cover is
                    // hidden only if a video track is already playing.
                    if (playService.setVideoSurface(new Surface(surfaceTexture))) {
                        videoSurface = surfaceTexture;
                        if (playService.isPlaying2()) {
                            Music music = playService.getCurrentMusic();
                            if (music != null && music.getMusicType() == Music.MusicType.VIDEO) {
                                binding.ivCover.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    videoSurface = null;
                    // Returning true lets the view release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                }
            });
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        binding.playView.addView(videoView, 0, lp);
    }

    @Override
    protected WidgetStyle getWidgetStyle() {
        return WidgetStyle.NONE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A double tap brightens the screen in low power mode
                long prevTime = lastTouchTime;
                lastTouchTime = System.currentTimeMillis();
                if (lastTouchTime - prevTime < 300) {
                    lastTouchTime = 0;
                    brightenScreen();
                }
                break;
        }
        return false;
    }

    /**
     * The shared options give a centre crop in RGB_565, the default locker cover as placeholder
     * and error image, and full disk caching; each call applies the requested override size.
     */
    private RequestOptions getCoverOptions(int w, int h) {
        if (coverOptions == null) {
            coverOptions = new RequestOptions().centerCrop().format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                    .error(R.mipmap.img_locker_default_cover)
                    .placeholder(R.mipmap.img_locker_default_cover)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        }
        return coverOptions.override(w, h);
    }

    @Override
    public void onPreparing() {
        binding.lockerPageController.progress.setVisibility(View.VISIBLE);
        binding.lockerPageController.ivPlay.setImageLevel(PlayerState.STATE_PREPARING.ordinal());
        binding.lockerPageController.ivPlay.setClickable(false);
    }

    @Override
    public void onPreparingFinished() {
        binding.lockerPageController.ivPlay.setClickable(true);
    }

}
