/*
 * Drives ItemTouchHelper for a list: vertical drags reorder rows and a horizontal swipe in either
 * direction dismisses one. The listener receives adapter positions. Holders that implement
 * ItemStateListener get onItemSelected when a drag or swipe begins, and onItemClear once the row
 * is released.
 */
package com.syrelia.playerfree.base.recyclerview.listener;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets rows be dragged up and down and swiped sideways. Moves and swipes go to the
 * ItemTouchListener; a row holder that is an ItemStateListener hears when its drag or swipe starts
 * and ends.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchListener listener;

    public ItemTouchHelperCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag directions come first and swipe directions second. START and END follow the layout
        // direction.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The listener's result is returned as is. True tells the helper the row has moved to the
        // target's position.
        return listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swipe direction is ignored, so both sides dismiss the row the same way.
        listener.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When a gesture ends, the helper reports IDLE with a null holder, so only non-idle states
        // notify.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs once the drag or swipe and its animation have ended. The row is restored
        // first, and only then is the holder told.
        if (viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemClear();
        }
    }
}
