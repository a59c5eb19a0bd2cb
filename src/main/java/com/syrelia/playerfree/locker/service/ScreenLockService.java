package com.syrelia.playerfree.locker.service;

import android.app.Service;

import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.locker.ScreenLockViewActivity;
import com.syrelia.playerfree.locker.receiver.LockScreenObservable;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of the play service that talks to the lock-screen player while it is open. When the screen
 * goes off while music plays and the lock-screen setting is on, it opens the lock-screen player.
 */
public abstract class ScreenLockService extends Service {

    public interface ScreenLockCallback {
        /**
         * The lock screen closes itself when nothing is playing.
         */
        void finishIfIdle();
    }

    private ScreenLockCallback screenLockCallback;
    private boolean lockScreenShowing;

    private final Observer screenOffObserver = new Observer() {
        @Override
        public void update(Observable observable, Object arg) {
            if (AppSettings.isSafeLockEnabled() && isPlaying2()) {
                lockScreenShowing = true;
                ScreenLockViewActivity.start(ScreenLockService.this, false);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LockScreenObservable.getInstance(this).addObserver(screenOffObserver);
    }

    @Override
    public void onDestroy() {
        LockScreenObservable.getInstance(this).deleteObserver(screenOffObserver);
        super.onDestroy();
    }

    /**
     * Whether music is playing now.
     */
    public abstract boolean isPlaying2();

    public void setScreenLockCallback(ScreenLockCallback screenLockCallback) {
        this.screenLockCallback = screenLockCallback;
    }

    public void setLockScreenShowing(boolean lockScreenShowing) {
        this.lockScreenShowing = lockScreenShowing;
    }

    /**
     * Called when music playback stops, so an open lock screen can close.
     */
    protected void finishLockScreenIfIdle() {
        if (screenLockCallback != null) {
            screenLockCallback.finishIfIdle();
        }
    }
}
