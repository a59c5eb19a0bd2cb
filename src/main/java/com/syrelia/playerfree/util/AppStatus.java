package com.syrelia.playerfree.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether an activity of this app is started, that is the app is in the foreground. It
 * counts through activity lifecycle callbacks, so the Application registers getInstance() with
 * registerActivityLifecycleCallbacks; until then isActive is false.
 */
public class AppStatus implements Application.ActivityLifecycleCallbacks {
    private static final AppStatus INSTANCE = new AppStatus();

    private int startedCount;

    public static AppStatus getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
