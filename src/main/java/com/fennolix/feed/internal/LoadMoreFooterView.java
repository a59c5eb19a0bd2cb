package com.fennolix.feed.internal;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Footer at the end of an IRecyclerView: shows its content while a page loads and tells whether
 * another page may be asked for. getLayoutId() runs inside the constructor.
 */
public abstract class LoadMoreFooterView extends FrameLayout {

    private LoadMoreStatuses.LoadMoreState status;

    public LoadMoreFooterView(Context context) {
        super(context);
        inflate(context, getLayoutId(), this);
        setStatus(LoadMoreStatuses.LoadMoreState.GONE);
    }

    protected abstract int getLayoutId();

    public void setStatus(LoadMoreStatuses.LoadMoreState status) {
        this.status = status;
        setVisibility(status == LoadMoreStatuses.LoadMoreState.LOADING ? VISIBLE : INVISIBLE);
    }

    /**
     * False while a page loads and once the end is reached.
     */
    public boolean canLoadMore() {
        return status == LoadMoreStatuses.LoadMoreState.GONE;
    }
}
