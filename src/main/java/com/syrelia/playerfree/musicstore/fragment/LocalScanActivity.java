/*
 * Scans for local music on an IO thread while a toolbar icon spins, then shows how many songs were
 * found. onCreate logs an analytics event and starts the endless rotation. It then subscribes to
 * an observable that calls MusicHelper.scanLocalMusic, holds the result for two seconds and
 * delivers it on the main thread. onNext shows the count and completion stops the spinner.
 * onDestroy unsubscribes and cancels the animator.
 */
package com.syrelia.playerfree.musicstore.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.databinding.ActivityLocalScanBinding;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.MusicHelper;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocalScanActivity extends BaseActivity<ActivityLocalScanBinding> {

    private Subscription subscription;
    private ObjectAnimator rotationAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "\u672c\u5730\u626b\u63cf", "\u70b9\u51fb\u5165\u53e3", "\u91cd\u65b0\u626b\u63cf\u97f3\u4e50\u5e93");

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        startRotation();

        // The subscription is kept so onDestroy can cancel it. delay(2L, SECONDS) holds both the
        // list and the completion for two seconds after the scan returns, so the spinner always
        // turns for at least that long.
        subscription = Observable.create(new Observable.OnSubscribe<List<Music>>() {
            @Override
            public void call(Subscriber<? super List<Music>> subscriber) {
                subscriber.onNext(MusicHelper.scanLocalMusic(getApplicationContext()));
                subscriber.onCompleted();
            }
        }).delay(2L, TimeUnit.SECONDS).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<List<Music>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Completion follows onNext, so the count is already visible when the spinner
                // stops.
                stopRotation();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error path calls onCompleted() itself, so the rotation stops on failure too. The
                // count then reads zero.
                onCompleted();
                showScanCount(0);
            }

            @Override
            public void onNext(List<Music> list) {
                super.onNext(list);
                // A null list is shown as 0 songs instead of throwing.
                int count = list == null ? 0 : list.size();
                showScanCount(count);
            }
        });

        handleNotificationIntent();
    }

    private void handleNotificationIntent() {
        // Only a non-empty extra value is logged, and it is used as the event's label.
        String fromNotification = getIntent().getStringExtra("come_from_notification");
        if (!TextUtils.isEmpty(fromNotification)) {
            AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "\u63a8\u9001\u901a\u77e5\u70b9\u51fb", "\u70b9\u51fb\u5165\u53e3", fromNotification);
        }
    }

    private void showScanCount(int count) {
        binding.scanCountText.setVisibility(View.VISIBLE);
        binding.scanCountText.setText(getString(R.string.local_scan_music_count, count));
    }

    private void startRotation() {
        // Rotates the icon from 0 to 360 degrees once per second, linearly and with infinite
        // repeats. It turns at a constant speed until cancel() is called.
        rotationAnimator = ObjectAnimator.ofFloat(binding.scanIcon, "rotation", 0f, 360f);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(1000);
        rotationAnimator.start();
    }

    private void stopRotation() {
        // Null only if startRotation has not run. cancel() on an animator that is not running does
        // nothing, so both onCompleted and onDestroy can call this.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_scan;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unsubscribing stops the delayed result from reaching the views after the activity is
        // destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        stopRotation();
    }
}
