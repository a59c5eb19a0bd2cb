/*
 * Adjusts an activity's window: hides the action bar, sets fullscreen and immersive system UI
 * flags, and converts units and colors. Most methods find the Activity through getActivity or
 * getAppCompatActivity, which unwrap wrapper contexts until an activity turns up and return null
 * when none does.
 */
package com.syrelia.playerfree.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

public class WindowUtils {
    public static void applyFullScreen(Context context, boolean hideActionBar, boolean visibleStatus) {
        if (hideActionBar) {
            AppCompatActivity activity = getAppCompatActivity(context);
            if (activity != null) {
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    // Disabling the animation first makes the bar disappear at once instead of
                    // sliding out.
                    actionBar.setShowHideAnimationEnabled(false);
                    actionBar.hide();
                }
            }
        }
        // When visibleStatus is true, the window gets FLAG_FULLSCREEN, which hides the status bar.
        // It also gets FLAG_LAYOUT_NO_LIMITS, which lets the window lay out past the screen edges.
        if (visibleStatus) {
            if (context instanceof FragmentActivity) {
                ((FragmentActivity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((FragmentActivity) context).getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                getActivity(context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity(context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Recurses through each base context, so an activity wrapped in several
            // ContextWrappers is still found. A chain whose innermost context is not an Activity
            // yields null.
            return getActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    public static void setImmersiveMode(Context context) {
        // API 19 and above get sticky immersive mode, where swiped-in bars hide again by
        // themselves. Older versions only hide the navigation bar.
        int systemUiVisibility = Build.VERSION.SDK_INT >= 19 ?
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION :
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        WindowUtils.getActivity(context).getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    public static void clearImmersiveMode(Context context) {
        // Resets all system UI flags to visible, undoing setImmersiveMode.
        WindowUtils.getActivity(context).getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static void setFullscreenFlag(Context context) {
        WindowManager.LayoutParams params = WindowUtils.getActivity(context).getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Changes to the attributes object take effect only once it is passed back through
        // setAttributes.
        WindowUtils.getActivity(context).getWindow().setAttributes(params);
    }

    public static AppCompatActivity getAppCompatActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return getAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }

        return null;
    }

    public static int dpToPx(Context context, float dp) {
        // Truncates toward zero: 10 dp at density 2.625 is 26.25, which becomes 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static WindowManager getWindowManager(Context mContext) {
        return (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /******************** 按比例缩放颜色的透明度 ****************************/

    public static int adjustColorAlpha(int originColor, float factor) {
        int red = Color.red(originColor);
        int green = Color.green(originColor);
        int blue = Color.blue(originColor);

        int originAlpha = Color.alpha(originColor);
        // Only the alpha is scaled, and the result is truncated; for example, alpha 200 with
        // factor 0.5 gives 100. A factor between 0 and 1 keeps it within 0..255.
        int alpha = (int) (factor * originAlpha);

        return Color.argb(alpha, red, green, blue);
    }
}
