package com.fennolix.feed.internal;

/**
 * States of a list's load-more footer.
 */
public final class LoadMoreStatuses {

    private LoadMoreStatuses() {
    }

    public enum LoadMoreState {
        /** Nothing is loading; scrolling to the end may load more. */
        GONE,
        /** A page is loading. */
        LOADING,
        /** There is nothing more to load. */
        THE_END
    }
}
