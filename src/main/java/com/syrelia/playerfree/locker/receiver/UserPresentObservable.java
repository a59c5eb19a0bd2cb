/*
 * A single process-wide observable for Intent.ACTION_USER_PRESENT; observers get a null argument
 * because toArg is not overridden.
 */
package com.syrelia.playerfree.locker.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Tells its observers that the user unlocked the device.
 */
public class UserPresentObservable extends ScreenEventObservable {

    private static UserPresentObservable instance;

    private UserPresentObservable(Context context) {
        super(context);
    }

    /**
     * Only the first caller's context is used; the base class keeps its application context.
     */
    public static synchronized UserPresentObservable getInstance(Context context) {
        if (instance == null) {
            instance = new UserPresentObservable(context);
        }
        return instance;
    }

    @Override
    String[] actions() {
        return new String[]{Intent.ACTION_USER_PRESENT};
    }
}
