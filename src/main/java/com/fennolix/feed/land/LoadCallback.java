/*
 * Callback signalling that a load either finished or failed.
 */
package com.fennolix.feed.land;

public interface LoadCallback<T> {

    void onLoaded();

    void onError();
}
