/*
 * Draws a row of dots for a ViewPager's pages and highlights the current one. setViewPager
 * attaches a page listener that redraws on page changes. The data-set observer, once the adapter's
 * owner registers it, remeasures and redraws when the item count changes. getDotCount supplies the
 * count to both onMeasure and onDraw, using the banner adapter's real count instead of its endless
 * one.
 */
package com.syrelia.playerfree.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.syrelia.playerfree.onlinemusic.pager.BannerPagerAdapter;

/**
 * One dot per page of the given ViewPager, the current page's dot filled white.
 */
public class CircleIndicator extends View {

    private static final int SELECTED_COLOR = 0xFFFFFFFF;
    private static final int NORMAL_COLOR = 0x80FFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3 dp and 6 dp, converted once from the display density; at density 2 they are 6 px and 12
     * px.
     */
    private final float radius;
    private final float gap;
    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // A page change moves the highlight but keeps the dot count, so a redraw is enough.
            invalidate();
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The dot count sets the measured width, so a new count needs a layout pass and not
            // just a redraw.
            requestLayout();
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            // Detaches from the previous pager so its page changes no longer redraw this view. The
            // new viewPager must not be null.
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        requestLayout();
        invalidate();
    }

    /**
     * To be registered on the pager's adapter, so the dots follow its item count.
     */
    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    private int getDotCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        // The banner's adapter is endless; its dots are its real items.
        if (adapter instanceof BannerPagerAdapter) {
            return ((BannerPagerAdapter) adapter).getRealCount();
        }
        return adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getDotCount();
        // Example at density 2 with three dots: 3 x 12 + 2 x 12 = 60 px wide plus padding, and 12
        // px tall plus padding. With no dots the gap term stays 0.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getDotCount();
        if (count == 0) {
            return;
        }
        // The modulo maps an endless adapter's position onto a dot: with 5 dots, item 12 lights
        // dot 2.
        int current = viewPager.getCurrentItem() % count;
        float contentWidth = count * 2 * radius + (count - 1) * gap;
        // x starts at the centre of the first dot, with the row of dots centred between the
        // paddings.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
