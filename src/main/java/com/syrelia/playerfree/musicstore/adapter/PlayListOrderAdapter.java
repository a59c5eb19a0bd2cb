/*
 * Lets the user reorder playlists by dragging their PlayListCardHolder rows. Binding a row
 * attaches a touch listener to its action view that hands the holder to the drag helper at the
 * first touch; the helper then calls onItemMove and onItemDismiss. Each move swaps the order
 * values of the two positions, reorders the list and sets a flag that callers can read through
 * isMoved.
 */
package com.syrelia.playerfree.musicstore.adapter;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.base.recyclerview.listener.DragStartListener;
import com.syrelia.playerfree.base.recyclerview.listener.ItemTouchListener;
import com.syrelia.playerfree.databinding.ItemSelectedMusicBinding;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.musicstore.holder.PlayListCardHolder;


public class PlayListOrderAdapter extends BaseRecyclerAdapter<PlayList> implements ItemTouchListener {

    /**
     * Becomes true on the first move and is not cleared anywhere in this class.
     */
    private boolean moved;

    private final DragStartListener dragHelper;

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        bindHolder((PlayListCardHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PlayListCardHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PlayListOrderAdapter(DragStartListener dragHelper) {
        super();
        this.dragHelper = dragHelper;
    }

    public PlayListCardHolder createHolder(ViewGroup parent, int viewType) {
        PlayListCardHolder holder = new PlayListCardHolder(ItemSelectedMusicBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.setAdapter(this);
        return holder;
    }

    public void bindHolder(final PlayListCardHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(items.get(position));
        // Starting the drag at ACTION_DOWN means a touch on the action view alone begins
        // reordering; returning false leaves the event for other handling.
        holder.getActionView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    dragHelper.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        ((PlayList) items.get(fromPosition)).setPlayListOrder(toPosition);
        ((PlayList) items.get(toPosition)).setPlayListOrder(fromPosition);
        items.add(toPosition, items.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        moved = true;
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Only the list and view lose the row; its order value is not touched here.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public boolean isMoved() {
        return moved;
    }

}
