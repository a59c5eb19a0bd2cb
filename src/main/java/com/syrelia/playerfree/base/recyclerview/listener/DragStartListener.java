/*
 * Callback through which a caller is asked to start dragging the given RecyclerView view holder.
 */
package com.syrelia.playerfree.base.recyclerview.listener;

import android.support.v7.widget.RecyclerView;

public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder holder);
}
