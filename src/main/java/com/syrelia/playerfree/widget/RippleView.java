package com.syrelia.playerfree.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.syrelia.playerfree.R;

/**
 * Container of a toolbar icon that shows the theme's borderless ripple over its child when
 * pressed. The ripple is the foreground, so a background set in the layout stays.
 */
public class RippleView extends FrameLayout {

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackgroundBorderless});
        setForeground(a.getDrawable(0));
        a.recycle();
    }

    /**
     * Plays the ripple from the centre once every GUIDE_INTERVAL ms, to lead the eye to the child,
     * until stopGuide.
     */
    public void startGuide() {
        if (!guiding) {
            guiding = true;
            post(guideRunnable);
        }
    }

    public void stopGuide() {
        guiding = false;
        removeCallbacks(guideRunnable);
        setPressed(false);
    }

    private static final long GUIDE_INTERVAL = 1500;

    private boolean guiding;

    private final Runnable guideRunnable = new Runnable() {
        @Override
        public void run() {
            drawableHotspotChanged(getWidth() / 2f, getHeight() / 2f);
            setPressed(true);
            setPressed(false);
            postDelayed(this, GUIDE_INTERVAL);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        stopGuide();
        super.onDetachedFromWindow();
    }
}
