package com.fennolix.feed.ad;

import com.google.android.gms.ads.formats.NativeAd;
import com.fennolix.data.model.FeedItem;

import java.util.List;

/**
 * Ad inserter.
 *
 */

public interface AdInserter {
    /**
     * Insert ad into a suitable position within target data collection.
     * @param input Input admob Ad.
     * @param target Target data collection.
     */
    int insert(NativeAd input, List<FeedItem> target);
}
