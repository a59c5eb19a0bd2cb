/*
 * Wraps an ad in an AdItem and adds it to a feed list.
 */
package com.fennolix.feed.ad;

import com.google.android.gms.ads.formats.NativeAd;
import com.fennolix.data.model.AdItem;
import com.fennolix.data.model.FeedItem;

import java.util.List;

/**
 * Default ad inserter.
 *
 */

public class DefaultAdInserter implements AdInserter {
    @Override
    public int insert(NativeAd input, List<FeedItem> target) {
        int insert;

        if (target != null && target.size() != 0){
            AdItem ad = new AdItem();
            ad.setAdObject(input);

            int size = target.size();

            // E.g. 5 items: the ad lands at index 2 and the rest shift; 2 items: appended at index
            // 2. A null or empty list is left unchanged and gives -1.
            if (size >= 3){
                insert = 2;
                target.add(insert, ad);
            } else {
                target.add(ad);
                insert = target.size() - 1;
            }
        } else {
            insert = -1;
        }
        return insert;
    }
}
