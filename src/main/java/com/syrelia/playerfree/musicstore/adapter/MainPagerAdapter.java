/*
 * Supplies a pager with ready-made fragments and tab titles, both taken from the same list of
 * PageEntry objects so page i and title i always come from one entry.
 */
package com.syrelia.playerfree.musicstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syrelia.playerfree.mainpage.PageEntry;

import java.util.List;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private List<PageEntry> pages;

    public MainPagerAdapter(FragmentManager fm, List<PageEntry> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int i) {
        return pages.get(i).fragment;
    }

    @Override
    public int getCount() {
        // A null list means no pages; the pager asks getItem and getPageTitle only for indexes
        // below this count.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

}
