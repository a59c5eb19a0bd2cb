/*
 * Follows activity lifecycle callbacks to keep three lists: created non-ad activities, created ad
 * activities, and the class names of activities currently between start and stop. An activity
 * counts as an ad when its component class name equals one of four fixed names. From these lists
 * the tracker reports how many non-ad activities are alive, whether anything is started and
 * whether an ad activity is started, and it can finish all ad activities.
 */
package com.syrelia.playerfree.application;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import com.syrelia.playerfree.util.Logger;

import java.util.ArrayList;
import java.util.List;

 class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private final List<Activity> otherActivities = new ArrayList<>();

    /**
     * Holds one entry per start, so two started instances of one class give two entries; each stop
     * removes one matching entry.
     */
    private final List<String> startedActivityClassNames = new ArrayList<>();
    private String[] adActivityClassNames = {
            "com.google.android.gms.ads.AdActivity",
            "com.pingstart.adsdk.InterstitialAdActivit",
            "com.facebook.ads.InterstitialAdActivity",
            "com.syrelia.playerfree.activity.AdsNativeActivity"
    };
    private final List<Activity> adActivities = new ArrayList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (isAdActivity(activity)) {
            adActivities.add(activity);
        } else {
            otherActivities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityClassNames.add(activity.getComponentName().getClassName());
        Logger.log("ActivityLifecycle", "isTop: " + activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityClassNames.remove(activity.getComponentName().getClassName());
        Logger.log("ActivityLifecycle", "isTop: " + activity);
    }

    public boolean hasStartedActivities() {
        return startedActivityClassNames.size() > 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isAdActivity(activity)) {
            adActivities.remove(activity);
        } else {
            otherActivities.remove(activity);
        }
    }

    public int getActivityCount() {
        // Ad activities are left out of this count.
        return otherActivities.size();
    }

    private boolean isAdActivity(Activity activity) {
        boolean result = false;
        for (int i = 0; i < adActivityClassNames.length; i++) {
            ComponentName componentName = activity.getComponentName();
            // A null component name never matches.
            if (componentName != null && adActivityClassNames[i].equals(componentName.getClassName())) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void finishAdActivities() {
        // Only asks each ad activity to finish; the entries leave the list later through
        // onActivityDestroyed.
        for (int i = 0; i < adActivities.size(); i++) {
            adActivities.get(i).finish();
        }
    }

    public boolean hasVisibleAdActivities() {
        for (int i = 0; i < adActivities.size(); i++) {
            // Matching is by class name, so any started activity of the same class as a live ad
            // activity counts.
            if (startedActivityClassNames.contains(adActivities.get(i).getComponentName().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
