/*
 * Finds the Activity behind a context by unwrapping ContextWrappers, then uses that Activity to
 * hide its support action bar or its status and navigation bars. Both hiders do nothing when no
 * Activity is found.
 */
package com.solrilia.videoplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

public class PlayerUtils {

    /**
     * The Activity a view's context belongs to, or null.
     */
    public static Activity scanForActivity(Context context) {
        // Walks down the chain of wrappers through getBaseContext; a context that is neither an
        // Activity nor a wrapper, null included, ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Hides the bar only for an AppCompatActivity that has a support action bar; any other
     * Activity, or none, is left as it is.
     */
    public static void hideActionBar(Context context) {
        Activity activity = scanForActivity(context);
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }

    /**
     * Hides the status and navigation bars.
     */
    public static void hideSystemBar(Context context) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Immersive sticky keeps both bars hidden, and a swipe from the edge shows them only
            // for a moment.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
