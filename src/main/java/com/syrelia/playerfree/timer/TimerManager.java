package com.syrelia.playerfree.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.service.PlayService;

import java.util.ArrayList;
import java.util.List;

/**
 * The sleep timer. While it runs, listeners get the time left once a second; when it ends, music
 * playback stops and listeners are told.
 */
public class TimerManager {

    /**
     * The reason given to onTimerFinished when the time has run out.
     */
    public static final int REASON_TIME_UP = 0;

    public interface TimerListener {
        /**
         * @param millis time left
         * @param stage  the stage given to start, e.g. the choice the timer was started from
         */
        void onTimerTick(long millis, int stage);

        void onTimerReset();

        void onTimerFinished(int reason);
    }

    private static TimerManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TimerListener> listeners = new ArrayList<>();
    private long endTime;
    private int stage;
    private boolean running;

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                finish();
            } else {
                for (TimerListener listener : new ArrayList<>(listeners)) {
                    listener.onTimerTick(left, stage);
                }
                handler.postDelayed(this, Math.min(1000, left));
            }
        }
    };

    private TimerManager() {
    }

    public static synchronized TimerManager getInstance() {
        if (instance == null) {
            instance = new TimerManager();
        }
        return instance;
    }

    public void addListener(TimerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TimerListener listener) {
        listeners.remove(listener);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Starts the timer anew, replacing one that runs.
     */
    public void start(long millis, int stage) {
        handler.removeCallbacks(tickTask);
        this.stage = stage;
        endTime = SystemClock.elapsedRealtime() + millis;
        running = true;
        tickTask.run();
    }

    /**
     * Stops the timer without stopping the music.
     */
    public void cancel() {
        handler.removeCallbacks(tickTask);
        running = false;
        for (TimerListener listener : new ArrayList<>(listeners)) {
            listener.onTimerReset();
        }
    }

    private void finish() {
        running = false;
        PlayService.sendAction(FreeMusicPlusApplication.getInstance(), "com.syrelia.playerfree.ACTION_MEDIA_STOP");
        for (TimerListener listener : new ArrayList<>(listeners)) {
            listener.onTimerFinished(REASON_TIME_UP);
        }
    }
}
