/*
 * Draws one white circle centred in the view, with its radius and transparency driven by a
 * repeating 0-to-1 animator whose value onDraw reads.
 */
package com.syrelia.playerfree.widget.alarm;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ringing alarm's pulse: once started, a circle grows from the centre and fades, over and over,
 * until the view leaves the window.
 */
public class AlarmAnimView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public AlarmAnimView(Context context) {
        this(context, null);
    }

    public AlarmAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    /**
     * Does nothing while an animator exists, so repeated calls do not start a second loop.
     */
    public void start() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the animator lets a later start() create a new one after the view is attached
        // again.
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At fraction 0.5 the alpha is 127 and the radius a quarter of the smaller side; at 1 the
        // circle reaches the nearer edge fully transparent.
        paint.setAlpha((int) (255 * (1 - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f * fraction, paint);
    }
}
