package com.syrelia.playerfree.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame around an ad cover. Once its animator is enabled, a soft light band sweeps across the
 * children from left to right, over and over, until the view is detached.
 */
public class GradientLayout extends FrameLayout {

    private static final long SWEEP_DURATION = 2000;

    private final Paint paint = new Paint();
    private final Matrix shaderMatrix = new Matrix();
    private ValueAnimator animator;
    private float sweepProgress;
    private boolean mAnimatorEnable;

    public GradientLayout(Context context) {
        this(context, null);
    }

    public GradientLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmAnimatorEnable(boolean enable) {
        mAnimatorEnable = enable;
        if (enable) {
            startAnimator();
        } else {
            stopAnimator();
        }
        invalidate();
    }

    private void startAnimator() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWEEP_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The band is one view wide: transparent, light in the middle, transparent.
        paint.setShader(new LinearGradient(0, 0, w, 0,
                new int[]{0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAnimatorEnable && paint.getShader() != null) {
            // Moves the band from fully left of the view to fully right of it.
            shaderMatrix.setTranslate((2 * sweepProgress - 1) * getWidth(), 0);
            paint.getShader().setLocalMatrix(shaderMatrix);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimatorEnable) {
            startAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }
}
