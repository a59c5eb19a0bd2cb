/*
 * A single process-wide observable for Intent.ACTION_SCREEN_OFF; observers get a null argument
 * because toArg is not overridden.
 */
package com.syrelia.playerfree.locker.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Tells its observers that the screen went off (the device locks).
 */
public class LockScreenObservable extends ScreenEventObservable {

    private static LockScreenObservable instance;

    private LockScreenObservable(Context context) {
        super(context);
    }

    /**
     * Only the first caller's context is used; the base class keeps its application context.
     */
    public static synchronized LockScreenObservable getInstance(Context context) {
        if (instance == null) {
            instance = new LockScreenObservable(context);
        }
        return instance;
    }

    @Override
    String[] actions() {
        return new String[]{Intent.ACTION_SCREEN_OFF};
    }
}
