/*
 * Extends RecyclerView with a load-more footer. setIAdapter wraps the caller's adapter in an inner
 * adapter that appends one footer row while load-more is enabled and a footer view is set, and
 * that forwards the wrapped adapter's change events. A scroll listener added in the constructor
 * calls the OnLoadMoreListener on downward scrolls that reach the last row. Changing the footer
 * view or the enabled flag refreshes the whole list so the row count is recomputed.
 */
package com.fennolix.feed.widget.irecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * A RecyclerView that can show a load-more footer after the items of its adapter (set with
 * setIAdapter) and tells its OnLoadMoreListener when scrolled down to that footer.
 */
public class IRecyclerView extends RecyclerView {

    /**
     * The footer's view type; the wrapped adapter must not return this value from getItemViewType,
     * or its rows would be created as the footer.
     */
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE;

    private View loadMoreFooterView;
    private boolean loadMoreEnabled;
    private OnLoadMoreListener onLoadMoreListener;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires on every downward scroll step while the last row is visible, so the
                // listener may be called many times and must ignore repeats. getAdapter() is the
                // wrapper: with 20 items and a shown footer the count is 21, and showing row 20,
                // the footer, triggers it. Layout managers not deriving from LinearLayoutManager
                // never trigger it.
                if (dy > 0 && loadMoreEnabled && onLoadMoreListener != null
                        && getLayoutManager() instanceof LinearLayoutManager
                        && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setIAdapter(Adapter adapter) {
        setAdapter(new WrapperAdapter(adapter));
    }

    public void setLoadMoreFooterView(View view) {
        loadMoreFooterView = view;
        footerChanged();
    }

    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        footerChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * Before an adapter is set this does nothing; the new flag and view are still read later, when
     * the wrapper counts rows.
     */
    private void footerChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The given adapter's items, then the footer while load-more is enabled.
     */
    private class WrapperAdapter extends Adapter<ViewHolder> {

        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapperAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Positions pass through unchanged because the footer sits after every wrapped row.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        }

        private boolean isFooter(int position) {
            return position == adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + (loadMoreEnabled && loadMoreFooterView != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return isFooter(position) ? TYPE_LOAD_MORE_FOOTER : adapter.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOAD_MORE_FOOTER) {
                // One footer view instance serves every footer holder, so it is detached from any
                // earlier parent first; a view that has a parent cannot be added to another.
                ViewParent footerParent = loadMoreFooterView.getParent();
                if (footerParent instanceof ViewGroup) {
                    ((ViewGroup) footerParent).removeView(loadMoreFooterView);
                }
                return new ViewHolder(loadMoreFooterView) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The footer row has nothing to bind.
            if (!isFooter(position)) {
                adapter.onBindViewHolder(holder, position);
            }
        }
    }
}
