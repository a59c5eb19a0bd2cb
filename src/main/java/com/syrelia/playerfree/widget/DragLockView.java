/*
 * Lets the first child, the handle, be dragged only horizontally inside the padding, through a
 * ViewDragHelper that gets both intercepted and direct touch events. onLayout records the handle's
 * laid-out left edge, and onViewReleased uses it both as the place to settle back to and as the
 * anchor of the open and remove thresholds. The settle animation is stepped frame by frame from
 * computeScroll. The helper's state changes and the release outcome go to the optional
 * DragListener.
 */
package com.syrelia.playerfree.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root of the lock bar. Its first child is the handle, which can be dragged sideways. Released
 * more than halfway towards the left edge it opens, towards the right edge it removes; either way
 * it slides back to where it was laid out.
 */
public class DragLockView extends FrameLayout {

    /**
     * onDragStateChanged gets the ViewDragHelper states: 0 idle, 1 dragging, 2 settling.
     */
    public interface DragListener {
        void onRemove();

        void onOpen();

        /**
         * Called on every helper state change, including the return to idle after the slide back
         * ends.
         */
        void onDragStateChanged(int state);
    }

    private final ViewDragHelper dragHelper;
    private DragListener dragListener;
    /**
     * The handle's left edge from the last layout; it stays 0 until a layout runs with a child
     * present.
     */
    private int handleStartLeft;

    public DragLockView(Context context) {
        this(context, null);
    }

    public DragLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getChildAt(0);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth() - child.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the handle between the left and right padding; for example, width 400, no
                // padding and a 100 px handle allow 0 to 300.
                return Math.max(getPaddingLeft(), Math.min(left, getWidth() - getPaddingRight() - child.getWidth()));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return child.getTop();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // The position is read before the settle starts, so the thresholds judge where the
                // finger let go.
                int left = releasedChild.getLeft();
                int leftEnd = getPaddingLeft();
                int rightEnd = getWidth() - getPaddingRight() - releasedChild.getWidth();
                dragHelper.settleCapturedViewAt(handleStartLeft, releasedChild.getTop());
                invalidate();
                if (dragListener != null) {
                    // Each threshold lies halfway between the start and one end. With start 100,
                    // left end 0 and right end 300, a release below 50 opens, above 200 removes,
                    // and anything between only slides back.
                    if (left < (handleStartLeft + leftEnd) / 2) {
                        dragListener.onOpen();
                    } else if (left > (handleStartLeft + rightEnd) / 2) {
                        dragListener.onRemove();
                    }
                }
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (dragListener != null) {
                    dragListener.onDragStateChanged(state);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 0) {
            handleStartLeft = getChildAt(0).getLeft();
        }
    }

    public void setOnDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Touches away from the handle go on to the views and the screen below.
        return dragHelper.getCapturedView() != null;
    }

    @Override
    public void computeScroll() {
        // True while the handle is still moving; the invalidation brings another computeScroll on
        // the next frame.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
