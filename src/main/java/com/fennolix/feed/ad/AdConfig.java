package com.fennolix.feed.ad;

/**
 * Config for ad.
 *
 */

public interface AdConfig {
    /**
     * Wether show ad or not.
     * @return Ad flags.
     */
    int getAdFlags();
}
