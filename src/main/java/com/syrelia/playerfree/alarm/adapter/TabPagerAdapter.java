/*
 * Supplies a fixed list of fragments to a ViewPager, with tab titles taken by position. The page
 * count comes from the fragment list alone.
 */
package com.syrelia.playerfree.alarm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    //Tab标题
    private List<String> titles;
    //Fragment列表
    private List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList){
        super(fm);
        this.fragments = fragmentList;
        this.titles = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null titles give empty tab labels; otherwise titles needs at least as many entries as
        // fragments.
        return titles==null?"":titles.get(position);
    }
}
