package com.fennolix.feed.land;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Starts a load when the landing list is scrolled down to its last position (the footer). No
 * other load starts until setLoading(false).
 */
public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {

    private boolean loading;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (loading || dy <= 0) {
            return;
        }
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        int last = -1;
        for (int position : layoutManager.findLastVisibleItemPositions(null)) {
            last = Math.max(last, position);
        }
        if (last >= layoutManager.getItemCount() - 1) {
            loading = true;
            onLoadStart();
            onLoadMore();
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public abstract void onLoadStart();

    public abstract void onLoadMore();
}
