/*
 * Pages a fixed list of ready-made views, using each view itself as its page key. The list is
 * copied on setViews, and pages are added to and removed from the pager container by position.
 */
package com.syrelia.playerfree.locker.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewListAdapter extends PagerAdapter {

    private List<View> views;

    public ViewListAdapter() {
        this.views = new ArrayList<>();
    }

    /**
     * Copies the given views, so later changes to the caller's list have no effect here.
     */
    public void setViews(List<View> views) {
        this.views.clear();
        this.views.addAll(views);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        // Returning the view itself is what lets isViewFromObject match by identity.
        return views.get(position);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

}
