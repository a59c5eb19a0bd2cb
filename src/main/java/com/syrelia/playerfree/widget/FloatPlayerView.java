/*
 * Runs the floating player overlay: it shows the current track's cover or video surface,
 * play/next/close controls, a loading spinner, and a native ad with a skip countdown, all driven
 * by PlayService. The constructor registers the view as a service listener, inflates and wires the
 * popup layout and builds the countdown; from then on service callbacks such as onMusicChanged,
 * onPlayStarted, onPlayPaused and onPlayCompleted update the views and the ad state. Dragging
 * moves the overlay by changing the shared windowParams and passing them to
 * WindowManager.updateViewLayout; a fast drag adds two icon windows, and releasing over one opens
 * the screen lock or closes the overlay. setWindowParams must be called before the first touch,
 * because onTouchEvent and isOverlapping read windowParams. Ad clearing and refreshing go through
 * Handler messages, so pending requests can be cancelled and they run on the handler's looper.
 */
package com.syrelia.playerfree.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.Surface;
import android.view.TextureView;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.target.ViewTarget;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.ads.AdEventsListenerHolder;
import com.syrelia.playerfree.ads.AdFrequencyPolicy;
import com.syrelia.playerfree.ads.AdManager;
import com.syrelia.playerfree.ads.InterstitialAdHelper;
import com.syrelia.playerfree.ads.NativeAd2;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dialog.QuitRecommendDialog;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.locker.ScreenLockViewActivity;
import com.syrelia.playerfree.transform.BlurTransformation;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.playback.PlayerState;
import com.syrelia.playerfree.playback.WidgetStyle;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PlayServiceListener;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.Logger;
import com.syrelia.playerfree.util.PremiumManager;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.util.WindowUtils;

import rx.Observable;
import rx.Subscription;

import java.util.concurrent.TimeUnit;

/**
 * FloatPlayerView
 * 悬浮播放器窗口的视图实现
 */
@SuppressLint("ViewConstructor")
public class FloatPlayerView extends FrameLayout implements View.OnClickListener, PlayServiceListener {

    /**
     * Service that supplies the player state and receives the commands; the constructor registers
     * this view as its listener.
     */
    private PlayService playService;
    private View controlContainer;
    private ImageView thumbView;

    private ImageView playButton;
    private ProgressBar progressBar;

    /**
     * Non-null only after the service has accepted a Surface built from it. Null makes
     * onPlayStarted call initVideoSurface again.
     */
    private SurfaceTexture surfaceTexture;
    private ResizeTextureView surfaceView;
    /**
     * The widget style decides which controls show, whether touches drag the window or open the
     * play page, and whether ads may load (only PLAY and NONE).
     */
    private WidgetStyle playMode = WidgetStyle.NONE;

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;

    /**
     * Window position and raw pointer position at ACTION_DOWN; ACTION_MOVE adds the pointer's
     * travel since then to the start position.
     */
    private int startX;
    private int startY;
    private float touchDownRawX;
    private float touchDownRawY;

    /**
     * Time of the last ACTION_DOWN, used to detect a double tap; it is reset to 0 after a double
     * tap so that a third quick tap does not count again.
     */
    private long lastClickTime = 0L;

    /**
     * Screen size, read once in initScreenBounds and used to keep the dragged window on screen.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Inflated without attaching, so initVideoSurface adds it to this layout at index 0.
     */
    private final View popupView;
    /**
     * Hides youtubeFlagView after its delay; the delay switches between 3000 ms (onVideoStopped)
     * and 0 (onPlayPaused).
     */
    private HideViewTask hideTask;

    /**
     * Set when the slide-in starts and cleared only when the hide finishes, so showControls does
     * nothing while the container is visible or sliding out.
     */
    private boolean controlsShown;

    private View youtubeFlagView;

    /**
     * Both stay -1 until a drag is released away from the action icons; after that they hold the
     * window position at that release.
     */
    private float floatX = -1;
    private float floatY = -1;

    private Music currentMusic;
    private FrameLayout adsContainer;
    private NativeAd2 nativeAd;

    private boolean adShown = false;
    /**
     * Cold observable, so each subscription in showNativeAd counts down from 3 again.
     */
    private Observable<Integer> countdown;


    private boolean vibrated; // 是否已经震动过一次，避免连续重复震动
    private Vibrator vibrator;
    /**
     * Tracks window attachment; it gates updateViewLayout during drags and decides whether
     * refreshNativeAd may keep or load an ad.
     */
    private boolean attached = false;
    /**
     * Created lazily by showActions and shown in their own overlay windows during a fast drag;
     * isOverlapping tests this view's centre against them.
     */
    private ImageView lowPowerIcon;
    private ImageView closeIcon;
    /**
     * One params object for both icon windows; showActions rewrites its gravity and animation
     * before each addView.
     */
    private WindowManager.LayoutParams menuLayoutParams;
    private View lowPowerButton;

    /**
     * Runnable that sets its view GONE. The poster reads the delay through getDelay, so setDelay
     * affects only the next post.
     */
    private static class HideViewTask implements Runnable {

        private View view;
        public long delayMillis = 3000;

        public HideViewTask(View view) {
            this.view = view;
        }

        public void setDelay(long millis) {
            this.delayMillis = millis;
        }

        public long getDelay() {
            return delayMillis;
        }

        @Override
        public void run() {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Message codes; each sender first removes pending copies, so at most one of each waits in the
     * queue.
     */
    private final int MSG_CLEAR_AD = 1;
    private final int MSG_REFRESH_AD = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this view. Besides
     * emptying the ad container and releasing the ad, MSG_CLEAR_AD reports the close to the
     * service and toggles play/pause, so each clear also changes playback state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CLEAR_AD:
                    //ads view removeView
                    adsContainer.removeAllViews();
                    releaseNativeAd();
                    if (playService != null) {
                        playService.onFloatAdClosed();
                        playService.togglePlayPause();
                    }
                    break;
                case MSG_REFRESH_AD:
                    refreshNativeAd();
                    break;
                default:
                    break;

            }
        }
    };
    private Subscription skipSubscription;

    /**
     * Order matters: popupView must exist before initViews, and initScreenBounds needs
     * youtubeFlagView from initViews to build hideTask before initVideoSurface adds the popup.
     */
    public FloatPlayerView(Context context, PlayService playService) {
        super(context);
        this.playService = playService;
        this.playService.addListener(this);

        // load popup view
        popupView = LayoutInflater.from(context).inflate(R.layout.popup_player_layout, this, false);
        initViews();
        initScreenBounds();
        // Interval ticks 0,1,2,3 map to 3,2,1,0; take(4) ends the stream after 0, so onCompleted
        // comes about 3 s after subscribing.
        countdown = Observable.interval(0, 1, TimeUnit.SECONDS).map(new rx.functions.Func1<Long, Integer>() {
            @Override
            public Integer call(Long aLong) {
                return 3 - aLong.intValue();
            }
        }).take(4);
    }

    /**
     * Finds the controls and sets click listeners, then syncs with the service. updateMusic runs
     * with reset=true, so it leaves thumb and surface visibility alone, and it runs while playMode
     * is still the initial NONE, because setPlayMode comes after.
     */
    private void initViews() {
        // controller views
        playButton = (ImageView)popupView.findViewById(R.id.play_button);
        thumbView = (ImageView)popupView.findViewById(R.id.thumb);
        playButton.setOnClickListener(this);
        popupView.findViewById(R.id.next_button).setOnClickListener(this);
        popupView.findViewById(R.id.close_button).setOnClickListener(this);
        lowPowerButton = popupView.findViewById(R.id.iv_low_power);
        lowPowerButton.setOnClickListener(this);

        // video surface view
        surfaceView = (ResizeTextureView) popupView.findViewById(R.id.surface_view);
        controlContainer = popupView.findViewById(R.id.control_container);
        progressBar = (ProgressBar)popupView.findViewById(R.id.progress);
        youtubeFlagView = popupView.findViewById(R.id.iv_youtube_flag);
        adsContainer = (FrameLayout) popupView.findViewById(R.id.float_ads_container);

        updateMusic(playService.getCurrentMusic(), true);
        setPlayMode(playService.getDisplayMode());
    }

    /**
     * FLOAT slides the controls in, and they hide themselves later. Any other mode hides them at
     * once and removes the drag icons through hideActions; if this view sits on an icon at that
     * moment, hideActions also runs that icon's action.
     */
    public void setPlayMode(WidgetStyle mode) {
        playMode = mode;
        if (mode == WidgetStyle.FLOAT) {
            showControls();
        } else {
            hideControls(false);
            hideActions();
        }

        // when widget size is very small,
        // hide controller views, and show play controller only
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)controlContainer.getLayoutParams();
        // In the LinearLayout, weight 0 collapses the control container for BANNER and PLAY; every
        // other mode gives it weight 2.5.
        params.weight = (mode == WidgetStyle.BANNER || mode == WidgetStyle.PLAY) ? 0 : 2.5f;

        if (mode != WidgetStyle.PLAY && playService != null &&
                playService.isPreparing2()) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(INVISIBLE);
        }
    }

    /**
     * The same params object is changed in place during drags and passed back to updateViewLayout.
     */
    public void setWindowParams(WindowManager manager, WindowManager.LayoutParams params) {
        windowManager = manager;
        windowParams = params;
    }

    /**
     * Runs only while no texture is held. Removing and re-adding popupView puts the TextureView
     * through a fresh attach, so it reports a new SurfaceTexture to the listener; on the first
     * call popupView is not yet a child, and removeView does nothing.
     */
    public void initVideoSurface(final PlayService playService) {
        if (surfaceTexture == null) {
            removeView(popupView);
            surfaceTexture = null;
            surfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                    // The texture is kept only if the service accepts the Surface; otherwise it
                    // stays null and the next onPlayStarted tries again. The thumbnail is hidden
                    // only if playback is already running; otherwise onPlayStarted sets
                    // visibility.
                    if (playService.setVideoSurface(new Surface(st))) {
                        surfaceTexture = st;
                        if (playService.isPlaying2()) {
                            thumbView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                    // Returning true lets the TextureView release the texture; showing the
                    // thumbnail covers the now-empty video area.
                    surfaceTexture = null;
                    thumbView.setVisibility(View.VISIBLE);
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture st) {

                }
            });

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
            addView(popupView, 0, params);
        }
    }

    private void initScreenBounds() {
        screenWidth = DisplayUtils.getScreenWidth();
        screenHeight = DisplayUtils.getScreenHeight();
        hideTask = new HideViewTask(youtubeFlagView);
        initVideoSurface(playService);
    }

    /**
     * In BANNER and PLAY modes a touch only acts on ACTION_UP, with a click sound and an attempt
     * to open the play page. In other modes the gestures drag the overlay, detect double taps and
     * show the action icons.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (playMode != WidgetStyle.BANNER && playMode != WidgetStyle.PLAY) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // The down event seeds the velocity tracker used by ACTION_MOVE, and vibrated
                    // is reset so the first overlap of this drag can vibrate.
                    velocityTracker.addMovement(event);
                    vibrated = false;
                    startX = windowParams.x;
                    startY = windowParams.y;
                    touchDownRawX = event.getRawX();
                    touchDownRawY = event.getRawY();

                    long lastTime = lastClickTime;
                    lastClickTime = System.currentTimeMillis();
                    // Example: downs at 1000 and 1250 ms differ by 250, under 300, so the play
                    // page opens. lastClickTime becomes 0, so a third down at 1400 gives 1400 and
                    // only shows the controls.
                    if (lastClickTime - lastTime < 300) {
                        lastClickTime = 0L;
                        openPlayPage();
                    } else {
                        showControls();
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    vibrated = false;
                    // hideActions returns false only when the release landed on an icon and its
                    // action ran; any other release, including one with no icons shown, stores the
                    // final window position.
                    if (hideActions()) {
                        floatX = windowParams.x;
                        floatY = windowParams.y;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Example: start x 100, down at raw x 500, pointer now at raw x 560, so newX
                    // is 160.
                    int newX = (int) (startX + event.getRawX() - touchDownRawX);
                    int newY = (int) (startY + event.getRawY() - touchDownRawY);
                    if (!actionsShown) {
                        velocityTracker.addMovement(event);
                        // Velocity in pixels per 100 ms; more than 10 on either axis shows the
                        // icons. The check stops once they are shown.
                        velocityTracker.computeCurrentVelocity(100);
                        float velocityX = velocityTracker.getXVelocity();
                        float velocityY = velocityTracker.getYVelocity();
                        if (Math.abs(velocityX) > 10 || Math.abs(velocityY) > 10) {
                            showActions();
                        }
                    }
                    // Clamps the window inside the screen. Example: screenWidth 1080, view width
                    // 400 and newX 900 give 680.
                    if (newX < 0) newX = 0;
                    if (newX > screenWidth - getWidth()) newX = screenWidth - getWidth();
                    if (newY < 0) newY = 0;
                    if (newY > screenHeight - getHeight()) newY = screenHeight - getHeight();
                    if (windowParams.x != newX || windowParams.y != newY) {
                        windowParams.x = newX;
                        windowParams.y = newY;
                        // WindowManager can only update a view that has been added to it, so the
                        // update waits for attachment.
                        if (attached) {
                            windowManager.updateViewLayout(this, windowParams);
                        }
                        // Vibrates once when the centre comes within half an icon's size. Between
                        // 0.5 and 1 nothing changes, and vibrated is reset only beyond 1, so
                        // jitter at the edge does not vibrate again. The pattern waits 100 ms,
                        // vibrates 100, waits 100, vibrates 100, and -1 means no repeat.
                        if (isOverlapping(lowPowerIcon, 0.5f) || isOverlapping(closeIcon, 0.5f)) {
                            if (!vibrated) {
                                if (vibrator == null) {
                                    vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                                }
                                if (vibrator != null) {
                                    vibrator.vibrate(new long[]{100, 100, 100, 100}, -1);
                                }
                                vibrated = true;
                            }
                        } else if (isOverlapping(lowPowerIcon, 1) || isOverlapping(closeIcon, 1)){

                        } else {
                            if (vibrated) {
                                vibrated = false;
                            }
                        }
                    }
                    break;
                }
                default:
                    // Other actions, such as ACTION_CANCEL, go to the FrameLayout handler.
                    return super.onTouchEvent(event);
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                playSoundEffect(SoundEffectConstants.CLICK);
                openPlayPage();
            }
        }
        return false;
    }

    /**
     * Each button sends one command to the service and logs an analytics event; the low-power
     * button opens the screen lock instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                closeFloatWindow();
                //统计2次点击动作
                AnalyticsTracker.getInstance().trackEvent(getContext(), "悬浮窗", "点击入口", "关闭按钮");
                // The toast shows on the first two closes only. Stored counts 0 and 1 become 1 and
                // 2 with a toast; at 2 the toast stops.
                int times = Prefs.getInt("CLICK_CLOSE_FLOAT_COUNT", 0);
                if (times < 2) {
                    Prefs.putInt("CLICK_CLOSE_FLOAT_COUNT", ++times);
                    Toast.makeText(getContext(), R.string.float_close_float_window_tips, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.next_button:
                if (playService != null) {
                    playService.playNext();
                }
                AnalyticsTracker.getInstance().trackEvent(getContext(), "悬浮窗", "点击入口", "下一曲");
                break;
            case R.id.play_button:
                if (playService != null) {
                    playService.togglePlayPause();
                }
                AnalyticsTracker.getInstance().trackEvent(getContext(), "悬浮窗", "点击入口", "暂停播放");
                break;
            case R.id.iv_low_power:
                openScreenLock();
                AnalyticsTracker.getInstance().trackEvent(getContext(), "悬浮窗省电按钮", "点击入口","点击悬浮窗省电按钮的次数");
                break;
            default:
                break;

        }
    }

    /**
     * Buffer reused by isOverlapping for getLocationOnScreen.
     */
    private int[] location = new int[2];

    /**
     * Hides the overlay through the service, then may show an interstitial.
     */
    private void closeFloatWindow() {
        if (playService != null) {
            playService.hideFloatWindow();
        }
        showCloseAd();
    }

    private void openScreenLock() {
        ScreenLockViewActivity.start(getContext(), true);
    }

    private void showCloseAd() {
        // With no stored rate the default 0 makes Math.random() < 0 false, so no ad is shown; a
        // rate of 0.3 shows one on about 30% of closes.
        float ratio = Prefs.getFloat("closefloat_inner_times_rate", 0f);
        boolean shouldAd = Math.random() < ratio;
        if (!PremiumManager.getInstance().isPremium() && shouldAd && !FreeMusicPlusApplication.getInstance().hasVisibleAdActivities()) {
            // The interstitial lives in a static field on the application, so it outlives this
            // view; it is created on first use.
            if (FreeMusicPlusApplication.closeFloatViewInterstitialAd == null) {
                FreeMusicPlusApplication.closeFloatViewInterstitialAd = InterstitialAdHelper.create(getContext().getApplicationContext(), R.array.close_floatview_intervatial_ad_ids);
            }

            // A loaded ad shows at once. When it closes, the helper is released and the field
            // nulled, so the next close builds a new one.
            FreeMusicPlusApplication.closeFloatViewInterstitialAd.setCallback(new AdEventsListenerHolder.ActionCallback() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (FreeMusicPlusApplication.closeFloatViewInterstitialAd != null) {
                        FreeMusicPlusApplication.closeFloatViewInterstitialAd.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (FreeMusicPlusApplication.closeFloatViewInterstitialAd != null) {
                        FreeMusicPlusApplication.closeFloatViewInterstitialAd.setCallback(null);
                        FreeMusicPlusApplication.closeFloatViewInterstitialAd.release();
                        FreeMusicPlusApplication.closeFloatViewInterstitialAd = null;
                    }
                }
            });
            // A load starts only when the helper reports ready.
            if (FreeMusicPlusApplication.closeFloatViewInterstitialAd.ready) {
                FreeMusicPlusApplication.closeFloatViewInterstitialAd.release();
                FreeMusicPlusApplication.closeFloatViewInterstitialAd.load();
            }
        }
    }

    /**
     * Does nothing while QuitRecommendDialog reports it is showing, or in PLAY mode. NEW_TASK lets
     * the activity start from a non-Activity context; CLEAR_TOP removes any activities above an
     * existing PlayActivity in its task.
     */
    private void openPlayPage() {
        if (!QuitRecommendDialog.isShowing && playMode != WidgetStyle.PLAY) {
            Intent intent = new Intent(getContext(), PlayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(intent);
        }
    }

    /**
     * The animated path slides up 30 dp over 300 ms. Resetting the translation afterwards lets
     * showControls start again from a known offset, and controlsShown clears only at the end.
     */
    private void hideControls(boolean animated) {
        if (controlContainer != null) {
            if (animated) {
                controlContainer.animate().translationY(-WindowUtils.dpToPx(playService, 30f))
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                controlContainer.setVisibility(View.INVISIBLE);
                                controlContainer.setTranslationY(0);
                                controlsShown = false;
                            }
                        }).start();
            } else {
                controlContainer.setVisibility(View.INVISIBLE);
                controlContainer.setTranslationY(0);
                controlsShown = false;
            }

        }
    }
    /**
     * 显示操作条
     */
    private void showControls() {
        // Slides in from 30 dp above over 300 ms, then posts hideControls(true) 3 s after the
        // slide-in ends.
        if (playMode == WidgetStyle.BANNER || playMode == WidgetStyle.FLOAT_NO_CONTROLLER ||
                playMode == WidgetStyle.PLAY) return;
        if (!controlsShown) {
            controlsShown = true;
            controlContainer.setTranslationY(-WindowUtils.dpToPx(playService, 30f));
            controlContainer.setVisibility(View.VISIBLE);
            controlContainer.animate().translationY(0)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            popupView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideControls(true);
                                }
                            }, 3000);
                        }
                    })
                    .start();
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        updateMusic(music, false);
    }

    /**
     * A null track is ignored. The play button's image level is the PlayerState ordinal, so the
     * drawable's levels follow that enum order. This method can show the spinner but never hides
     * it. With reset false, a video track shows the surface only while playing. Every non-null
     * call ends in refreshNativeAd.
     */
    private void updateMusic(Music music, boolean reset) {
        if (music == null) return;
        playButton.setImageLevel(playService.getPlayerState().ordinal());
        if (playService.isPreparing2() &&
                playMode != WidgetStyle.PLAY) {
            progressBar.setVisibility(VISIBLE);
        }
        updateCover(music);
        if (!reset) {
            if (music.getMusicType() == Music.MusicType.VIDEO) {
                boolean playing = playService.isPlaying2();
                thumbView.setVisibility(playing ? View.INVISIBLE : View.VISIBLE);
                surfaceView.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
            } else {
                thumbView.setVisibility(View.VISIBLE);
                surfaceView.setVisibility(View.INVISIBLE);
            }
        }
        refreshNativeAd();
    }

    private void refreshNativeAd(){
        // Ads run only in PLAY and NONE modes; FLOAT, for example, returns here.
        if (playMode != WidgetStyle.PLAY && playMode != WidgetStyle.NONE) {
            return;
        }
        boolean videoPlaying = isVideoPlaying();
        // When the track is not video or the view is detached, a showing ad is removed and
        // MSG_CLEAR_AD is queued, which releases it and toggles playback.
        if (!videoPlaying || !attached) {
            // 不是视频，或者播放界面是View隐藏状态，则隐藏广告
            if (adsContainer != null && adsContainer.getChildCount() > 0) {
                adsContainer.removeAllViews();
                if (handler != null) {
                    handler.removeMessages(MSG_CLEAR_AD);
                    handler.removeMessages(MSG_REFRESH_AD);
                }
                handler.sendEmptyMessage(MSG_CLEAR_AD);
            }
        } else {
            // An existing ad is replaced only when it reports ready.
            if (nativeAd != null) {
                if (nativeAd.ready) {
                    if (adsContainer.getChildCount() > 0) {
                        adsContainer.removeAllViews();
                    }
                    if (handler != null) {
                        handler.removeMessages(MSG_CLEAR_AD);
                        handler.removeMessages(MSG_REFRESH_AD);
                    }
                    releaseNativeAd();
                    loadNativeAd();
                }
            } else {
                // 否则加载广告
                loadNativeAd();
            }
        }
    }

    /**
     * The preference holds "count,rate", for example "3,0.5", which gives count 3 and rate 0.5 for
     * AdFrequencyPolicy. Any other number of parts leaves both at 0. A non-numeric part throws
     * NumberFormatException. load only starts the fetch; onPlayCompleted shows the ad once
     * isLoaded is true.
     */
    public void loadNativeAd() {
        String rate_str = Prefs.getString("float_native_rate_of_day", "0,0");
        String[] arr = rate_str.split(",");
        Float rate = 0.0f;
        int count = 0;
        if (arr.length == 2) {
            count = Integer.valueOf(arr[0]);
            rate = Float.valueOf(arr[1]);
        }
        if (AdFrequencyPolicy.shouldShow(rate, count)) {
            nativeAd = AdManager.createNativeAd(getContext(), R.array.float_native_ad_ids);
            nativeAd.load();
        }
    }

    /**
     * Inflates the ad layout into adsContainer and starts the skip countdown. Only onPlayCompleted
     * calls it, after the ad has loaded.
     */
    private void showNativeAd() {
        if (nativeAd != null) {
            nativeAd.show(R.layout.float_native_layout, adsContainer);
            adShown = true;

            adsContainer.setVisibility(View.VISIBLE);
            ImageView iv = (ImageView) adsContainer.findViewById(R.id.music_lib_ads_cover_img);
            View coverMock = adsContainer.findViewById(R.id.cover_mock);

            // Blurs the ad's cover image with radius 25 and sets it as the mock view's background;
            // this needs both views and a visible image.
            if (coverMock != null && iv != null && iv.getVisibility() == VISIBLE) {
                com.bumptech.glide.Glide.with(getContext().getApplicationContext()).load(iv.getDrawable())
                        .apply(new com.bumptech.glide.request.RequestOptions().transform(new BlurTransformation(getContext().getApplicationContext(), 25)))
                        .into(new ViewTarget<View, Drawable>(coverMock) {
                            @Override
                            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                this.view.setBackground(resource);
                            }
                        });
            }

            final TextView skipButton = (TextView) adsContainer.findViewById(R.id.skip_btn);
            // Ticks are produced on the io scheduler and observed on the main thread, so setText
            // runs on the UI thread; the button shows 3, 2, 1, 0.
            skipSubscription = countdown.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Integer>() {
                @Override
                public void onNext(Integer seconds) {
                    super.onNext(seconds);
                    skipButton.setText(String.format(getResources().getString(R.string.skip_text), seconds));
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    if (handler != null) {
                        handler.removeMessages(MSG_CLEAR_AD);
                        handler.removeMessages(MSG_REFRESH_AD);
                        // Clear is queued before refresh: clearing nulls nativeAd, so
                        // refreshNativeAd then takes the load branch and fetches the next ad.
                        handler.sendEmptyMessage(MSG_CLEAR_AD);
                        handler.sendEmptyMessage(MSG_REFRESH_AD);
                    }
                }
            });
            // A skip tap stops the countdown and queues the same clear and refresh as a finished
            // countdown.
            skipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (skipSubscription != null) {
                        skipSubscription.unsubscribe();
                    }
                    if (handler != null) {
                        handler.removeMessages(MSG_CLEAR_AD);
                        handler.removeMessages(MSG_REFRESH_AD);
                        handler.sendEmptyMessage(MSG_CLEAR_AD);
                        handler.sendEmptyMessage(MSG_REFRESH_AD);
                    }
                }
            });

        }
    }

    /**
     * Safe to call with no ad, and always resets adShown.
     */
    private void releaseNativeAd() {
        if (nativeAd != null) {
            nativeAd.release();
            nativeAd.setCallback(null);
            nativeAd = null;
        }
        adShown = false;
    }

    /**
     * True whenever the current track is a video, whether or not it is playing; false without a
     * service or track.
     */
    public boolean isVideoPlaying() {
        boolean playing;
        if (playService != null) {
            Music music = playService.getCurrentMusic();
            playing = (music != null && music.getMusicType() == Music.MusicType.VIDEO);
        } else {
            playing = false;
        }
        return playing;
    }

    /**
     * 更新歌曲的封面
     */
    private void updateCover(Music music) {
        // Reloads only when the track differs by equals. Example: a second onMusicChanged for the
        // same track keeps the cover and does not restart the crossfade.
        if (currentMusic != null && currentMusic.equals(music)) return;
        currentMusic = music;
        com.bumptech.glide.Glide.with(this).clear(thumbView);
        com.bumptech.glide.Glide.with(this).load(CoverUtils.getCoverImage(music))
                .apply(new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .error(R.drawable.play_page_default_cover) // 使用默认的封面图片
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                .into(thumbView);
    }

    /**
     * Besides the button and spinner, this rebuilds the surface if onVideoStopped or a destroyed
     * texture cleared it, chooses surface or cover by track type, and restarts the flag timer.
     */
    @Override
    public void onPlayStarted() {
        playButton.setImageLevel(PlayerState.STATE_PLAYING.ordinal());
        progressBar.setVisibility(INVISIBLE);
        if (surfaceTexture == null) {
            initVideoSurface(playService);
        }
        boolean video = playService.getCurrentMusic().getMusicType() == Music.MusicType.VIDEO;
        thumbView.setVisibility(video ? View.INVISIBLE : View.VISIBLE);
        surfaceView.setVisibility(video ? View.VISIBLE : View.INVISIBLE);
        startHideTimer();
    }

    /**
     * Shows the flag and reposts the hide with the current delay, cancelling any pending one.
     * Example: after a pause the delay is 0, so on resume the flag hides on the next loop pass.
     */
    private void startHideTimer() {
        youtubeFlagView.setVisibility(View.VISIBLE);
        youtubeFlagView.removeCallbacks(hideTask);
        youtubeFlagView.postDelayed(hideTask, hideTask.getDelay());
    }

    @Override
    public void onPlayPaused() {
        // A showing ad makes the pause report onFloatAdShown to the service 30 ms later.
        playButton.setImageLevel(PlayerState.STATE_PAUSE.ordinal());
        progressBar.setVisibility(INVISIBLE);
        youtubeFlagView.removeCallbacks(hideTask);
        // After a pause the hide delay is 0, so on the next play the flag is hidden at once.
        // onVideoStopped restores the 3 s delay for a new track.
        hideTask.setDelay(0);
        youtubeFlagView.setVisibility(View.VISIBLE);
        if (adsContainer != null && adsContainer.getChildCount() > 0) {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playService.onFloatAdShown();
                    }
                }, 30);
            }
        }
    }

    @Override
    public void onPlayModeChanged(PlayMode mode) {

    }

    @Override
    public void onBufferingUpdate(int mode) {

    }

    @Override
    public void onProgressUpdate(int currentProgress) {

    }

    /**
     * Only place an ad is shown: in PLAY or NONE mode, when a loaded ad is ready at track end.
     */
    @Override
    public void onPlayCompleted() {
        progressBar.setVisibility(INVISIBLE);
        if (playMode == WidgetStyle.PLAY || playMode == WidgetStyle.NONE) {
            if (nativeAd != null && nativeAd.isLoaded()) {
                showNativeAd();
                Logger.log("auto_ads", "FloatNative Show");
                if (playService != null) {
                    playService.onFloatAdShown();
                }
            }
        }
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPlaybackStopped() {

    }

    @Override
    public void onPlayListChanged() {

    }

    @Override
    public void onPlayerInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // The spinner appears on buffering start, except in PLAY mode, and hides on
                // buffering end.
                if (playMode != WidgetStyle.PLAY) {
                    progressBar.setVisibility(VISIBLE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                progressBar.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Clearing the texture makes the next onPlayStarted rebuild the surface, and the flag goes
     * back to the full 3 s delay.
     */
    @Override
    public void onVideoStopped() {
        surfaceTexture = null;
        hideTask.setDelay(3000);
    }

    /**
     * Returns -1 until a drag has been released away from the icons.
     */
    public float getFloatX() {
        return floatX;
    }

    public float getFloatY() {
        return floatY;
    }

    /**
     * attached becomes false first, so any later refreshNativeAd call will not load an ad. Queued
     * messages and the countdown are cancelled, so nothing touches the views after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (handler != null) {
            handler.removeMessages(MSG_CLEAR_AD);
            handler.removeMessages(MSG_REFRESH_AD);
        }
        if (skipSubscription != null) {
            skipSubscription.unsubscribe();
        }
        // The countdown can no longer clear a shown ad, so it is cleared here, without touching
        // playback.
        if (adsContainer != null && adsContainer.getChildCount() > 0) {
            adsContainer.removeAllViews();
            if (playService != null) {
                playService.onFloatAdClosed();
            }
        }
        releaseNativeAd();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    /**
     * True while both icon windows are added; it keeps showActions from adding a view twice, which
     * WindowManager rejects with an exception.
     */
    private boolean actionsShown = false;
    private void showActions() {
        if (actionsShown) {
            return;
        }
        if (menuLayoutParams == null) {
            menuLayoutParams = new WindowManager.LayoutParams();
            // Window type by API level: TYPE_PHONE from 24, TYPE_TOAST from 19 to 23,
            // TYPE_SYSTEM_ALERT below 19. FLAG_NOT_FOCUSABLE keeps key input away from the icons.
            if (Build.VERSION.SDK_INT >= 19) {
                if (Build.VERSION.SDK_INT >= 24) {
                    menuLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    menuLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            } else {
                menuLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            menuLayoutParams.format = 1; // PixelFormat.RGBA_8888
            menuLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            menuLayoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            menuLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            menuLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (lowPowerIcon == null) {
            lowPowerIcon = new ImageView(getContext());
            lowPowerIcon.setImageResource(R.drawable.icon_float_action_low_power);
        }
        if (closeIcon == null) {
            closeIcon = new ImageView(getContext());
            closeIcon.setImageResource(R.drawable.icon_float_action_close);
        }
        // The low-power icon goes top-centre with the top enter animation, then the close icon
        // bottom-centre with the bottom one.
        menuLayoutParams.windowAnimations = R.style.FloatEnterTop;
        menuLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        windowManager.addView(lowPowerIcon, menuLayoutParams);
        menuLayoutParams.windowAnimations = R.style.FloatEnterBottom;
        menuLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        windowManager.addView(closeIcon, menuLayoutParams);

        actionsShown = true;
    }

    /**
     * Obtained once for this view; it gets the down event and the moves made before the icons
     * appear.
     */
    private VelocityTracker velocityTracker = VelocityTracker.obtain();
    /**
     * Removes both icon windows, then checks the release point, low-power first, so it wins if
     * both overlap. It returns false after running an icon's action and true otherwise, including
     * when no icons were shown.
     */
    private boolean hideActions() {
        if (actionsShown) {
            windowManager.removeView(lowPowerIcon);// 删除view
            windowManager.removeView(closeIcon);// 删除view
            actionsShown = false;

            if (isOverlapping(lowPowerIcon, 0.5f)) {
                openScreenLock();
                AnalyticsTracker.getInstance().trackEvent(getContext(), "手势悬浮窗", "点击入口", "手势悬浮窗省电模式");
                return false;
            } else if (isOverlapping(closeIcon, 0.5f)) {
                closeFloatWindow();
                AnalyticsTracker.getInstance().trackEvent(getContext(), "手势悬浮窗", "点击入口", "手势悬浮窗关闭");
                return false;
            }
        }
        return true;
    }

    /**
     * Compares this window's centre (windowParams position plus half its size) with the icon's
     * centre on screen. Both axis distances must be under d times the icon's smaller side.
     * Example: a 120×100 icon at (480, 40) has centre (540, 90); with d 0.5 the window centre must
     * be within 50 px on each axis. Returns false for a null icon or a location with a 0
     * coordinate.
     */
    private boolean isOverlapping(View view, float d) {
        if (view != null) {
            view.getLocationOnScreen(location);
            if (location[0] != 0 && location[1] != 0) {
                int centerX = windowParams.x + getWidth() / 2;
                int centerY = windowParams.y + getHeight() / 2;

                int width = view.getWidth();
                int height = view.getHeight();
                int cx = location[0] + width / 2;
                int cy = location[1] + height / 2;
                // 使用最小的直径
                width = Math.min(width, height);
                return Math.abs(centerY - cy) < width*d && Math.abs(centerX - cx) < width*d;
            }
        }
        return false;
    }
}
