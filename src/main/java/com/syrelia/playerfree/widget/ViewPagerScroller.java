package com.syrelia.playerfree.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Scroller that pages a ViewPager over a set duration instead of the pager's own. attachTo puts it
 * in place of the pager's scroller; it throws when the pager's field cannot be reached.
 */
public class ViewPagerScroller extends Scroller {

    private int scrollDuration = 250;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void attachTo(ViewPager viewPager) throws NoSuchFieldException, IllegalAccessException {
        Field field = ViewPager.class.getDeclaredField("mScroller");
        field.setAccessible(true);
        field.set(viewPager, this);
    }
}
