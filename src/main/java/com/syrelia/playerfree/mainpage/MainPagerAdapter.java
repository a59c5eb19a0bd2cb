/*
 * Supplies a pager with one page per PageEntry, in list order, returning each entry's fragment; a
 * null list gives zero pages.
 */
package com.syrelia.playerfree.mainpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主界面Pager适配器
 *
 */

public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<PageEntry> fragments;

    public MainPagerAdapter(FragmentManager fm, List<PageEntry> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {

        // The pager asks only for positions below getCount(), so the index is in range; the
        // entry's title is not read here.
        return fragments.get(position).fragment;
    }

    @Override
    public int getCount() {

        return fragments == null ? 0 : fragments.size();
    }
}
