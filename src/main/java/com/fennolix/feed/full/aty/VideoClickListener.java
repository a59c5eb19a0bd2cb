package com.fennolix.feed.full.aty;

import com.fennolix.data.model.FeedItem;

/**
 * Told when a video row is tapped.
 */
public interface VideoClickListener {
    void onVideoClick(FeedItem item);
}
