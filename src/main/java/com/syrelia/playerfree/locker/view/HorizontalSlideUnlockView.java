package com.syrelia.playerfree.locker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Slide-to-unlock track. Its first child is the handle, which follows the finger to the right;
 * let go at the right end of the track it unlocks, anywhere else it springs back.
 */
public class HorizontalSlideUnlockView extends FrameLayout {

    public interface OnUnlockListener {
        void onUnlockStart();

        void onUnlockCancel();

        void onUnlock();
    }

    private OnUnlockListener listener;
    private float downX;
    private boolean sliding;

    public HorizontalSlideUnlockView(Context context) {
        super(context);
    }

    public HorizontalSlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getAction() == MotionEvent.ACTION_DOWN && isOnHandle(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View handle = getChildAt(0);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isOnHandle(event)) {
                    return false;
                }
                sliding = true;
                // Takes the handle over from a spring-back that is still running.
                handle.animate().cancel();
                downX = event.getX() - handle.getTranslationX();
                // Keeps the pager around this view from taking the sideways drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onUnlockStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (sliding) {
                    handle.setTranslationX(Math.max(0, Math.min(event.getX() - downX, maxSlide())));
                }
                return sliding;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!sliding) {
                    return false;
                }
                sliding = false;
                boolean unlocked = event.getAction() == MotionEvent.ACTION_UP
                        && maxSlide() > 0 && handle.getTranslationX() >= maxSlide();
                handle.animate().translationX(0).start();
                if (listener != null) {
                    if (unlocked) {
                        listener.onUnlock();
                    } else {
                        listener.onUnlockCancel();
                    }
                }
                return true;
            default:
                return sliding;
        }
    }

    private boolean isOnHandle(MotionEvent event) {
        View handle = getChildAt(0);
        return handle != null
                && event.getX() >= handle.getLeft() + handle.getTranslationX()
                && event.getX() < handle.getRight() + handle.getTranslationX()
                && event.getY() >= handle.getTop() && event.getY() < handle.getBottom();
    }

    /**
     * Distance from the handle's laid-out place to the right end of the track.
     */
    private float maxSlide() {
        return getWidth() - getPaddingRight() - getChildAt(0).getRight();
    }
}
