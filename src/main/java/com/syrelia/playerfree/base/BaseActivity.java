package com.syrelia.playerfree.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.syrelia.playerfree.playback.WidgetStyle;
import com.syrelia.playerfree.theme.impl.ThemeImageLoader;

/**
 * Sets the content view from the layout that a subclass names and keeps its binding in binding.
 */
public abstract class BaseActivity<B extends ViewDataBinding> extends AppCompatActivity {

    /**
     * When true, onCreate lets the content extend under a translucent status bar. Subclasses that
     * want the plain status bar set it to false before calling super.onCreate.
     */
    protected boolean fullScreen = true;

    /**
     * When true, onResume shows the current theme image as the window background.
     */
    protected boolean themeEnabled = true;

    /**
     * When true, a fling to the right that starts at the left edge closes this screen, unless it
     * is the first screen of its task.
     */
    protected boolean swipeBackEnabled = true;

    protected B binding;

    private GestureDetector swipeBackDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        binding = DataBindingUtil.setContentView(this, getLayoutId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (themeEnabled) {
            ThemeImageLoader.getInstance().loadTheme(this, new ThemeImageLoader.ImageLoadListener() {
                @Override
                public void onDrawableLoaded(final Drawable drawable) {
                    // Glide may call back on its own thread; the window is changed on the main one.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getWindow().setBackgroundDrawable(drawable);
                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (swipeBackEnabled && !isTaskRoot()) {
            if (swipeBackDetector == null) {
                swipeBackDetector = new GestureDetector(this, new SwipeBackListener());
            }
            swipeBackDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The content layout.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * The style the play widget takes while this screen is in front.
     */
    protected WidgetStyle getWidgetStyle() {
        return WidgetStyle.FLOAT;
    }

    /**
     * The tag under which a FragmentPagerAdapter of the given ViewPager keeps its page's fragment.
     */
    protected String getFragmentTag(int viewPagerId, long itemId) {
        return "android:switcher:" + viewPagerId + ":" + itemId;
    }

    private class SwipeBackListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
            float density = getResources().getDisplayMetrics().density;
            int width = getResources().getDisplayMetrics().widthPixels;
            // Starts within 24dp of the left edge and travels a third of the screen, mostly sideways.
            if (down != null && down.getX() < 24 * density && up.getX() - down.getX() > width / 3f
                    && Math.abs(velocityX) > Math.abs(velocityY)) {
                finish();
                return true;
            }
            return false;
        }
    }
}
