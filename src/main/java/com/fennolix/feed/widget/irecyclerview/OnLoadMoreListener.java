package com.fennolix.feed.widget.irecyclerview;

/**
 * Told when an IRecyclerView with load-more enabled is scrolled to its footer.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
