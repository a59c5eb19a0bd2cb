/*
 * Shows the ringing alarm: on view creation it binds to PlayService, fills in the snooze label,
 * cover and current time, and starts looping animations. Playback, vibration and a five-minute
 * auto-close begin once the service is connected and an alarm is held, whichever comes last. An
 * AlarmClock posted on the EventBus with a different time replaces the one shown. Video goes
 * through a TextureView whose texture is cached so it can be attached whether it or the service
 * arrives first. Snooze taps, screen lock and home-key reports all end in snooze(), and onDestroy
 * undoes every registration made earlier.
 */
package com.syrelia.playerfree.alarm;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.bumptech.glide.Glide;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.alarm.receiver.HomeKeyObserver;
import com.syrelia.playerfree.base.BaseFragment;
import com.syrelia.playerfree.databinding.FragmentAlarmBinding;
import com.syrelia.playerfree.dao.entity.AlarmClock;
import com.syrelia.playerfree.locker.receiver.LockScreenObservable;
import com.syrelia.playerfree.locker.receiver.LockStateObservable;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PlaybackListener;
import com.syrelia.playerfree.util.AnimatorUtils;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.util.TimeFormatUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闹铃提醒页面
 */
public class AlarmFragment extends BaseFragment<FragmentAlarmBinding> implements ServiceConnection,
        View.OnClickListener, Observer, PlaybackListener {

    /**
     * Message code for the auto-close; startPlayback posts it delayed and onDestroy drops it.
     */
    private static final int DISMISS = 1;
    private AlarmClock alarmClock;
    private PlayService playService;
    /**
     * True only when bindService returned true, so onDestroy unbinds only a binding that was
     * actually made.
     */
    private boolean serviceBound;
    /**
     * Latest texture from the TextureView, or null once destroyed; kept so that whichever of
     * texture and service arrives second can attach it.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * When true, snooze() only closes the screen without scheduling a repeat.
     */
    private boolean snoozeDisabled;
    private AnimatorSet scaleAnimator;
    private AnimatorSet rotateAnimator;
    private Vibrator vibrator;

    /**
     * Created on the fragment's thread, so DISMISS is handled there; finishing the activity ends
     * the alarm screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DISMISS) {
                getActivity().finish();
            }
        }
    };

    /**
     * Values go straight into fields rather than arguments; alarmClock may be null, in which case
     * alarm info and playback wait for a clock from the EventBus.
     */
    public static AlarmFragment newInstance(AlarmClock alarmClock, boolean snoozeDisabled) {
        AlarmFragment fragment = new AlarmFragment();
        fragment.alarmClock = alarmClock;
        fragment.snoozeDisabled = snoozeDisabled;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each of these registrations is removed in onDestroy; update() tells the three sources
        // apart by their type.
        LockScreenObservable.getInstance(getActivity()).addObserver(this);
        LockStateObservable.getInstance(getActivity()).addObserver(this);
        HomeKeyObserver.getInstance(getActivity()).addObserver(this);
        EventBus.getDefault().register(this);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

    }

    /**
     * bindService returns at once; playback starts later in onServiceConnected, not here.
     */
    private void initView() {
        binding.animView.start();
        Intent service = new Intent(getActivity(), PlayService.class);
        serviceBound = getActivity().bindService(service, this, Context.BIND_AUTO_CREATE);
        bindAlarmInfo();
        startScaleAnimation();
        startRotateAnimation();
    }

    private void bindAlarmInfo() {
        if (alarmClock != null) {
            setupTextureListener();
            // Only a positive interval shows the snooze text, so with -1 the text below is set on
            // a hidden view.
            binding.alarmSnoozeTxt.setVisibility(alarmClock.getNapInterval() > 0 ? View.VISIBLE : View.GONE);
            binding.alarmSnoozeTxt.setOnClickListener(this);
            int napInterval = alarmClock.getNapInterval();
            if (napInterval == -1) {
                binding.alarmSnoozeTxt.setText(getContext().getString(R.string.no));
            } else if (napInterval == 1) {
                binding.alarmSnoozeTxt.setText(getContext().getString(R.string.alarm_snooze_txt,
                        getContext().getString(R.string.minute, 1)));
            } else {
                binding.alarmSnoozeTxt.setText(getContext().getString(R.string.alarm_snooze_txt,
                        getContext().getString(R.string.minutes, napInterval)));
            }
            // Local tracks use album art from the album id, rings use the placeholder drawable,
            // anything else loads its cover path; a null result leaves the image view untouched.
            Object cover = null;
            if (alarmClock.getIsLocal()) {
                cover = CoverUtils.getAlbumArt(alarmClock.getAlbumId());
            } else if (alarmClock.isRing()) {
                cover = R.drawable.img_video_place_holder;
            } else {
                cover = alarmClock.getCoverPath();
            }

            if (cover != null) {
                Glide.with(binding.alarmCover).load(cover).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.drawable.img_video_place_holder)
                        .error(R.drawable.img_video_place_holder))
                        .into(binding.alarmCover);
            }
            // Shows the current clock time, not the alarm's set hour and minute.
            updateTime();
        }
    }

    private void setupTextureListener() {
        // Registered each time alarm info is bound, replacing any earlier listener.
        binding.alarmVideo.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                surfaceTexture = surface;
                // Does nothing until the service is connected; onServiceConnected attaches the
                // cached texture at that point.
                attachSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                surfaceTexture = null;
                // Returning true lets the TextureView release the texture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * A clock with a different hour or minute, or any clock when none is held, replaces the
     * current one and restarts playback. One with the same time is ignored, so the clock already
     * ringing keeps the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNext(AlarmClock alarmClock) {
        if (this.alarmClock == null || alarmClock.getHour() != this.alarmClock.getHour() ||
                alarmClock.getMinute() != this.alarmClock.getMinute()) {
            this.alarmClock = alarmClock;
            bindAlarmInfo();
            startPlayback(this.alarmClock.getRingUrl());
        }
    }

    /**
     * Without a connected service this does nothing; onServiceConnected calls it again for the
     * held clock.
     */
    public void startPlayback(String url) {
        if (playService != null) {
            if (alarmClock.getVibrate()) {
                // The pattern alternates off and on: wait 1 s, vibrate 2 s, pause 1 s, vibrate 2
                // s; repeat index 0 loops from the start until cancel().
                long[] pattern = {1000, 2000, 1000, 2000};
                vibrator.vibrate(pattern, 0);
            } else {
                vibrator.cancel();
            }
            // Clearing the pending DISMISS first restarts the window, so each new clock gets a
            // full 300,000 ms (five minutes) before the activity finishes.
            handler.removeMessages(DISMISS);
            handler.sendEmptyMessageDelayed(DISMISS, 300 * 1000);
            // Exactly one of the cover and the video view is visible, chosen by isVideo.
            binding.alarmCover.setVisibility(alarmClock.isVideo() ? View.GONE : View.VISIBLE);
            binding.alarmVideo.setVisibility(!alarmClock.isVideo() ? View.GONE : View.VISIBLE);
            // 本地文件不存在时改用默认铃声
            if (!alarmClock.isRing() && (url == null || !new File(url).exists()) && Prefs.getDefaultRing() != null) {
                // Example: a non-ring clock whose url is null, with a default ring saved, plays
                // the default ring's URL through playUri.
                String backup = Prefs.getDefaultRing().getUrl();
                playService.playUri(backup);
            } else if (alarmClock.isRing()) {
                playService.playUri(url);
            } else {
                // Reached by a non-ring whose file exists, and also by one whose file is missing
                // when no default ring is saved.
                playService.playPath(url);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Expects the binder to be PlayService's LocalBinder, as a same-process bound service
        // returns.
        playService = ((PlayService.LocalBinder) service).getService();
        // Passes null when the texture is not yet available, which attachSurface ignores.
        attachSurface(surfaceTexture);
        playService.setPlaybackListener(this);
        if (alarmClock != null) {
            startPlayback(alarmClock.getRingUrl());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        playService = null;
    }

    @Override
    public void onBindingDied(ComponentName name) { }

    private void attachSurface(SurfaceTexture surface) {
        if (playService != null && surface != null) {
            // A new Surface wraps the texture on every call, including each refreshSurface request
            // from the service.
            playService.setVideoSurface(new Surface(surface));
        }
    }

    @Override
    public void refreshSurface() {
        attachSurface(surfaceTexture);
    }

    @Override
    public void onPlaying() { }

    @Override
    public void onPaused() { }

    @Override
    public void onStopped() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // playService is null before connection and after disconnect; in those cases no stop is
        // done here, but the binding is still released.
        if (playService != null) {
            playService.stopPlayback();
            playService.setPlaybackListener(null);
        }
        if (serviceBound) {
            getActivity().unbindService(this);
            serviceBound = false;
        }
        LockScreenObservable.getInstance(getActivity()).deleteObserver(this);
        LockStateObservable.getInstance(getActivity()).deleteObserver(this);
        HomeKeyObserver.getInstance(getActivity()).deleteObserver(this);
        EventBus.getDefault().unregister(this);
        AnimatorUtils.cancelAnimator(scaleAnimator);
        AnimatorUtils.cancelAnimator(rotateAnimator);
        // Drops the pending DISMISS so the activity is not finished after this fragment is gone.
        handler.removeCallbacksAndMessages(null);
        // Stops the looping vibration started in startPlayback, which otherwise repeats until
        // cancelled.
        vibrator.cancel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.alarm_snooze_txt) {
            snooze();
        }
    }

    /**
     * Runs on a tap, a screen lock or a home-key report; it always finishes the activity, and
     * schedules a repeat only when snooze is allowed and the interval is positive.
     */
    public void snooze() {
        if (!snoozeDisabled && alarmClock.getNapInterval() > 0) {
            Intent intent = new Intent("com.syrelia.playerfree.local.ACTION_ALARM_OPEN");
            intent.putExtra("alarm_clock_id", alarmClock.getId());
            // The request code is the negated id hash, while schedule() uses the positive one, so
            // the snooze PendingIntent does not replace the clock's regular one.
            PendingIntent pi = PendingIntent.getBroadcast(getActivity(), -alarmClock.getId().hashCode(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // Example: an interval of 10 gives 60 * 1000 * 10 = 600,000 ms, ten minutes from now.
            long triggerAtMillis = System.currentTimeMillis() + 60 * 1000 * alarmClock.getNapInterval();
            AlarmScheduler.getInstance().setAlarm(am, triggerAtMillis, pi);
        }
        getActivity().finish();
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (observable instanceof LockScreenObservable) {
            updateTime();
        } else if (observable instanceof LockStateObservable) {
            // The arg is cast to Boolean, so these sources must pass one; an unlock (false) does
            // nothing.
            boolean isLocked = ((Boolean) arg).booleanValue();
            if (isLocked) {
                snooze();
            }
        } else if (observable instanceof HomeKeyObserver) {
            // Both values of the flag lead to snooze.
            boolean canceled = ((Boolean) arg).booleanValue();
            if (canceled) {
                snooze();
            } else {
                snooze();
            }
        }
    }

    private void updateTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        binding.alarmTime.setText(TimeFormatUtils.twoDigits(hour) + ":" + TimeFormatUtils.twoDigits(minute));
    }

    public void startScaleAnimation() {
        scaleAnimator = new AnimatorSet();
        ObjectAnimator alarmClockScaleX = ObjectAnimator.ofFloat(binding.alarmTime, "scaleX", 1.0f, 1.15f, 1f);
        alarmClockScaleX.setInterpolator(new AccelerateDecelerateInterpolator());
        alarmClockScaleX.setRepeatMode(ObjectAnimator.RESTART);
        alarmClockScaleX.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator alarmClockScaleY = ObjectAnimator.ofFloat(binding.alarmTime, "scaleY", 1.0f, 1.15f, 1f);
        alarmClockScaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        alarmClockScaleY.setRepeatMode(ObjectAnimator.RESTART);
        alarmClockScaleY.setRepeatCount(ObjectAnimator.INFINITE);
        // The set's 400 ms overrides each child's duration, so one 1.0 → 1.15 → 1.0 pulse takes
        // 400 ms and restarts forever.
        scaleAnimator.setDuration(400);
        scaleAnimator.play(alarmClockScaleX).with(alarmClockScaleY);
        scaleAnimator.start();
    }

    /**
     * Three rings spin at constant speed: outer clockwise every 3 s, middle counter-clockwise (360
     * to 0) every 4 s, image clockwise every 10 s; the set gives no duration, so each keeps its
     * own.
     */
    private void startRotateAnimation() {
        rotateAnimator = new AnimatorSet();
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(binding.alarmOuter,
                "rotation", 0f, 360f);
        outAnimator.setDuration(3000);
        outAnimator.setRepeatMode(ObjectAnimator.RESTART);
        outAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        outAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator midAnimator = ObjectAnimator.ofFloat(binding.alarmMiddle,
                "rotation", 360f, 0f);
        midAnimator.setDuration(4000);
        midAnimator.setRepeatMode(ObjectAnimator.RESTART);
        midAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        midAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator imgAnimator = ObjectAnimator.ofFloat(binding.alarmImg,
                "rotation", 0f, 360f);
        imgAnimator.setDuration(10000);
        imgAnimator.setRepeatMode(ObjectAnimator.RESTART);
        imgAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        imgAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.playTogether(outAnimator, midAnimator, imgAnimator);
        rotateAnimator.start();
    }

}
