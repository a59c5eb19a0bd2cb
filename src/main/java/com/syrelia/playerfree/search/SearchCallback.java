/*
 * Single callback through which the search list reports a chosen keyword.
 */
package com.syrelia.playerfree.search;

public interface SearchCallback {

    void onKeywordSelected(String keyword, boolean saveIt);
}
