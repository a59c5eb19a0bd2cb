/*
 * Pairs a page title with the fragment shown for it; the pager adapter reads only the fragment.
 */
package com.syrelia.playerfree.mainpage;

import android.support.v4.app.Fragment;

/**
 * 表示Pager每一项的实体类
 * 包含一个fragment
 * 一个fragment对应的标题
 *
 */

public class PageEntry {
    public String title;
    public Fragment fragment;

    public PageEntry(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }
}
