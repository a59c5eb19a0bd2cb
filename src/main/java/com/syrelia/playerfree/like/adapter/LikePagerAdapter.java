/*
 * Feeds a ViewPager with the fragments held in a list of page entries, one page per entry, and a
 * null list gives zero pages. getItem returns the stored fragment instance instead of building a
 * new one.
 */
package com.syrelia.playerfree.like.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrelia.playerfree.mainpage.PageEntry;

import java.util.List;

public class LikePagerAdapter extends FragmentPagerAdapter {

    private List<PageEntry> fragments;

    public LikePagerAdapter(FragmentManager fm, List<PageEntry> pageEntries) {
        super(fm);

        fragments = pageEntries;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position).fragment;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
