/*
 * Thin instance wrapper that passes the result holder, subtype and callback straight to
 * VPFeedData.load.
 */
package com.fennolix;

import com.fennolix.data.model.FeedItem;
import com.fennolix.data.model.Result;

import java.util.List;

public class FeedDataModel {

    public FeedDataModel() {

    }

    public void load(Result<List<FeedItem>> feedData, String subtype, final IVPFeedCallback callback) {
        VPFeedData.load(feedData, subtype, callback);
    }


}
