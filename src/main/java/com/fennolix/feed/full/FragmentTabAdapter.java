/*
 * Backs a view pager with a list of fragments that only grows, plus optional tab titles.
 * addFragments appends and notifies the pager. getPageTitle falls back to "Unknown Title" when
 * titles is unset or shorter than the fragment list; for example, two titles and three fragments
 * gives the fallback at position 2.
 */
package com.fennolix.feed.full;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles;

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragments(List<Fragment> cs){
        fragments.addAll(cs);
        notifyDataSetChanged();
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && titles.length > position ? titles[position] : "Unknown Title";
    }
}
