// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served here: the adapter whose rows can be dragged.
package com.chad.library.adapter.base;

import java.util.List;

/**
 * The callers only build it and bind rows; they turn no dragging on, so it binds like a
 * BaseQuickAdapter.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
