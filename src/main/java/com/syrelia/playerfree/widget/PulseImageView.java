/*
 * Runs a scale animation on the image view itself, from normal size to 1.2 times and back, and
 * resets the scale whenever it is stopped or the view is detached.
 */
package com.syrelia.playerfree.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Toolbar icon that can draw attention to itself: while animating it grows and shrinks back, once
 * per second, for the number of pulses asked.
 */
public class PulseImageView extends AppCompatImageView {

    private static final long PULSE_DURATION = 500;

    private ObjectAnimator animator;

    public PulseImageView(Context context) {
        this(context, null);
    }

    public PulseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each pulse is two runs of 500 ms, out and back, so n pulses need 2n - 1 repeats: n = 3 gives
     * 5 repeats, six runs, three seconds. ObjectAnimator.INFINITE is passed through as is.
     */
    public void startAnimating(int repeatCount) {
        // Cancels any running pulse first, so calls never stack.
        stopAnimating();
        animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.2f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.2f));
        animator.setDuration(PULSE_DURATION);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(repeatCount == ObjectAnimator.INFINITE
                ? ObjectAnimator.INFINITE : (int) Math.min(Integer.MAX_VALUE, repeatCount * 2L - 1));
        animator.start();
    }

    public void stopAnimating() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimating();
        super.onDetachedFromWindow();
    }
}
