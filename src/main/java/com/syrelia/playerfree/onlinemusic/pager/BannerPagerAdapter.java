/*
 * Turns a fixed list of banner views into a pager that seems endless. The page count is
 * Integer.MAX_VALUE, and each page position maps to a view by position modulo the real count. The
 * same view is reused for many positions, so each view is moved to the container when needed, and
 * a map of its last position keeps a late destroy from removing a view that was reattached for
 * another page.
 */
package com.syrelia.playerfree.onlinemusic.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.syrelia.playerfree.onlinemusic.holder.OnlineBannerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * viewpager adapter for banner
 */

public class BannerPagerAdapter extends PagerAdapter {
    private List<OnlineBannerHolder.BindingHolder> items = new ArrayList<>();
    /**
     * Item count at the last setItems; every position lookup divides by it, so it must be above
     * zero before the pager asks for pages.
     */
    private int realCount;
    // Latest page position each shared view was attached for.
    private final Map<View, Integer> boundPositions = new HashMap<>();

    public int getRealCount() {
        return realCount;
    }

    public void setItems(List<OnlineBannerHolder.BindingHolder> newItems) {
        items.clear();
        items.addAll(newItems);
        realCount = items.size();

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A huge count keeps scrolling going in both directions without reaching an end.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With 3 items, position 7 maps to item 1. With 0 items, this throws ArithmeticException.
        int realPosition = position % realCount;

        View itemView = items.get(realPosition).binding.getRoot();
        // The view may since have been attached for another position; keep it in that case.
        if (Integer.valueOf(position).equals(boundPositions.get(itemView))) {
            boundPositions.remove(itemView);
            container.removeView(itemView);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = position % realCount;

        View itemView = items.get(realPosition).binding.getRoot();
        // The view may still be attached from another page, and a view can have only one parent.
        if (itemView.getParent() != null) {
            ((ViewGroup) itemView.getParent()).removeView(itemView);
        }

        container.addView(itemView);
        // Records the page this view now belongs to, so destroyItem for its older page leaves it
        // in place.
        boundPositions.put(itemView, position);

        return items.get(realPosition).binding.getRoot();
    }
}
