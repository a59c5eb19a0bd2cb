package com.syrelia.playerfree.locker.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Tells its observers whether the device is locked: Boolean true when the screen goes off, false
 * when the user unlocks.
 */
public class LockStateObservable extends ScreenEventObservable {

    private static LockStateObservable instance;

    private LockStateObservable(Context context) {
        super(context);
    }

    public static synchronized LockStateObservable getInstance(Context context) {
        if (instance == null) {
            instance = new LockStateObservable(context);
        }
        return instance;
    }

    @Override
    String[] actions() {
        return new String[]{Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT};
    }

    @Override
    Object toArg(String action) {
        return Boolean.valueOf(Intent.ACTION_SCREEN_OFF.equals(action));
    }
}
