/*
 * Splash screen that may show a native ad with a skip countdown before opening MainActivity. A
 * SplashHandler that holds the activity weakly drives the flow. MSG_SHOW_AD, posted after each
 * resume, loads settings, starts PreloadService and, with a probability taken from Prefs, requests
 * the ad. MSG_PAY_AD opens the main screen and finishes. A fallback MSG_PAY_AD is queued 4 seconds
 * after creation. A loaded ad cancels it and leaves the move to the 3-2-1-0 countdown or to a skip
 * tap. An ad click cancels it until the user returns. onDestroy clears the pending messages, the
 * ad and the countdown.
 */
package com.syrelia.playerfree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.transition.TransitionManager;
import android.util.Log;
import android.view.View;

import com.appsflyer.adx.custom.Util;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.ads.AdEventsListenerHolder;
import com.syrelia.playerfree.ads.AdManager;
import com.syrelia.playerfree.ads.NativeAd2;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.databinding.ActivitySplashBinding;
import com.syrelia.playerfree.mainpage.MainActivity;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.playback.WidgetStyle;
import com.syrelia.playerfree.service.PreloadService;
import com.syrelia.playerfree.settings.SettingsManager;
import com.syrelia.playerfree.util.Logger;
import com.syrelia.playerfree.util.Prefs;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscription;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity<ActivitySplashBinding> {
    /**
     * The splash native ad. loadSplashAd creates it only once, and onDestroy releases it and sets
     * the field to null.
     */
    private NativeAd2 adManager;
    private static final int SPLASH_DELAY_TIME = 2000;
    private static final String tag = "SplashActivity";
    private static final int MSG_SHOW_AD = 1;
    private static final int MSG_PAY_AD = 2;
    /**
     * A static nested handler holding the activity through a WeakReference. onDestroy sets the
     * field to null, which is why each caller checks it.
     */
    private Handler handler = new SplashHandler(this);
    /**
     * Set when the ad is clicked; onResume then moves on to the main screen. Each MSG_SHOW_AD
     * resets it to false.
     */
    private boolean adClicked = false;

    /**
     * Constraints cloned from the ad layout file. They are applied to rootLayout once the ad
     * loads, switching the screen to the ad arrangement.
     */
    private android.support.constraint.ConstraintSet splashAdView;
    private Subscription skipTimer;
    private Observable<Integer> countdownObservable;


    private void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fullScreen = false;
        super.onCreate(savedInstanceState);
        Util.initSDK();
        // Fallback: 2 × 2000 = 4000 ms after creation the app moves to MainActivity, unless an ad
        // load or click removes this message first.
        handler.sendEmptyMessageDelayed(MSG_PAY_AD, SPLASH_DELAY_TIME * 2);

        splashAdView = new android.support.constraint.ConstraintSet();
        splashAdView.clone(getApplicationContext(), R.layout.activity_splash_ad);

        // counts 3, 2, 1, 0 once per second
        countdownObservable = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long next) {
                        // interval(0, 1, SECONDS) emits 0, 1, 2, 3 at 0 s, 1 s, 2 s and 3 s,
                        // mapped here to 3, 2, 1, 0. take(4) then completes, about three seconds
                        // after the ad appears.
                        return 3 - next.intValue();
                    }
                })
                .take(4);
        reportLockState();
    }

    /**
     * Sends one analytics event whose value is one of two labels, chosen by settings_safe_lock_key
     * (default true).
     */
    private void reportLockState() {
        AnalyticsTracker.getInstance().trackEvent(getApplicationContext(),
                "锁屏音乐开关", "开关状态",
                Prefs.getBoolean("settings_safe_lock_key", true) ? "开启" : "关闭");
    }

    private void loadSplashAd() {
        if (adManager == null) {
            adManager = AdManager.createNativeAd(getApplicationContext(), R.array.splash_native_ad_ids);
        }
        // The listener is set and load started only when ready is already true. Otherwise no ad
        // is requested and the fallback stays queued.
        if (adManager.ready) {
            adManager.setCallback(new AdEventsListenerHolder.ActionCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    adClicked = true;
                    // A click stops the countdown and removes the fallback, so nothing navigates
                    // until onResume sees adClicked.
                    if (skipTimer != null) {
                        skipTimer.unsubscribe();
                    }
                    if (handler != null) {
                        handler.removeMessages(MSG_PAY_AD);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad is not shown when it loads after the activity started finishing, for
                    // example after skip or back.
                    if (!isFinishing()) {
                        if (handler != null) {
                            handler.removeMessages(MSG_PAY_AD);
                        }

                        if (adManager != null) {
                            adManager.show(R.layout.splash_ads_layout, ((ActivitySplashBinding) binding).adsLayout);
                        }
                        ((ActivitySplashBinding) binding).skipBtn.setVisibility(View.VISIBLE);
                        // The timer ticks on the io scheduler, and values are delivered on the
                        // main thread because onNext sets the button text.
                        skipTimer = countdownObservable.subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new SimpleObserver<Integer>() {
                                    @Override
                                    public void onNext(Integer value) {
                                        super.onNext(value);
                                        ((ActivitySplashBinding) binding).skipBtn.setText(String.format(getResources().getString(R.string.skip_text), value));
                                    }

                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                        if (handler != null) {
                                            Logger.info(tag, "onCompleted() ");
                                            handler.sendEmptyMessage(MSG_PAY_AD);
                                        }
                                    }
                                });

                        ((ActivitySplashBinding) binding).skipBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (skipTimer != null) {
                                    skipTimer.unsubscribe();
                                }
                                if (handler != null) {
                                    handler.sendEmptyMessage(MSG_PAY_AD);
                                    Logger.info(tag, "on Skip Click");
                                }
                            }
                        });
                        // beginDelayedTransition must come before applyTo so the constraint change
                        // is animated instead of snapping.
                        TransitionManager.beginDelayedTransition(((ActivitySplashBinding) binding).rootLayout);
                        splashAdView.applyTo(((ActivitySplashBinding) binding).rootLayout);
                    }
                }
            });
            adManager.load();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back after an ad click goes straight to the main screen.
        if (adClicked) {
            handler.sendEmptyMessage(MSG_PAY_AD);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Removing first keeps at most one MSG_SHOW_AD queued. The preload and the ad roll run
        // again on every resume of this screen.
        handler.removeMessages(MSG_SHOW_AD);
        handler.sendEmptyMessage(MSG_SHOW_AD);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(tag, "onDestory");
        TransitionManager.endTransitions(((ActivitySplashBinding) binding).rootLayout);
        ((ActivitySplashBinding) binding).skipBtn.setOnClickListener(null);
        if (handler != null) {
            // A null token removes every queued message and callback, so no MSG_PAY_AD fires after
            // destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (adManager != null) {
            adManager.setCallback(null);
            adManager.release();
            adManager = null;
        }

        if (skipTimer != null) {
            if (!skipTimer.isUnsubscribed()) {
                skipTimer.unsubscribe();
            }
            skipTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Pending moves are dropped, and one immediate move to the main screen is queued before
        // the default back handling finishes this activity.
        if (handler != null) {
            handler.removeMessages(MSG_PAY_AD);
            handler.sendEmptyMessage(MSG_PAY_AD);
        }

        super.onBackPressed();
    }

    static class SplashHandler extends Handler {
        WeakReference<SplashActivity> activityRef = null;

        SplashHandler(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity was already collected, the message is ignored.
            SplashActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_SHOW_AD:
                        Logger.error("splashhahaha", Thread.currentThread().getName());
                        SettingsManager.getInstance().load(activity.getApplicationContext());

                        Intent loadMediaIntent = new Intent(activity, PreloadService.class);
                        loadMediaIntent.setAction("INIT_SPLASH");
                        activity.startService(loadMediaIntent);
                        activity.adClicked = false;
                        // Math.random() returns a value in [0, 1). With a rate of 0.3 the ad is
                        // requested about 30% of the time; the default of 1.0 always requests it,
                        // and 0 never does.
                        float r = Prefs.getFloat("splash_inner_times_rate", 1.0f);
                        if (Math.random() < r) {
                            activity.loadSplashAd();
                        }
                        break;
                    case MSG_PAY_AD:
                        // navigateToMain uses FLAG_ACTIVITY_SINGLE_TOP, so a MainActivity already
                        // at the top of the task is reused rather than stacked.
                        activity.navigateToMain();
                        activity.finish();
                        Logger.info(tag, "Start MainActivity");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected WidgetStyle getWidgetStyle() {
        return WidgetStyle.FLOAT;
    }
}
