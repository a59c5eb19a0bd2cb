package com.syrelia.playerfree.locker.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the lock screen whose swiping can be switched off, e.g. while another control of the
 * page takes a sideways drag.
 */
public class ScreenLockViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public ScreenLockViewPager(Context context) {
        super(context);
    }

    public ScreenLockViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
