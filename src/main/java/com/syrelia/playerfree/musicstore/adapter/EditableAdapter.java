/*
 * Shows the rows of a playlist (PlayMusicTable entries) and lets the user reorder them by
 * dragging, saving the new order through the DAO session. Binding a row attaches a touch listener
 * to its cover view that starts a drag on the first touch. The drag helper then reports moves and
 * dismissals back through the ItemTouchListener methods. Each move rewrites every row's order
 * field and stores all rows in one transaction.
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
import com.syrelia.playerfree.databinding.HolderPlaylistManagerBinding;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.musicstore.holder.PlayMusicTableHolder;


public class EditableAdapter extends BaseRecyclerAdapter<PlayMusicTable> implements ItemTouchListener {

    private DaoSession daoSession;
    private final DragStartListener dragHelper;

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        bindHolder((PlayMusicTableHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PlayMusicTableHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public EditableAdapter(DaoSession daoSession, DragStartListener dragHelper) {
        super();
        this.dragHelper = dragHelper;
        this.daoSession = daoSession;
    }

    public PlayMusicTableHolder createHolder(ViewGroup parent, int viewType) {
        return new PlayMusicTableHolder(HolderPlaylistManagerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public void bindHolder(final PlayMusicTableHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(items.get(position));
        // Touching the cover starts a drag at ACTION_DOWN, so no long press is needed; returning
        // false leaves the event unconsumed for the view's other handling.
        holder.getCoverView().setOnTouchListener(new View.OnTouchListener() {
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
        // The row is taken out and put back at the target, so the rows in between shift by one
        // for both neighbouring and distant positions.
        items.add(toPosition, items.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        // Orders are rewritten from the new list positions rather than swapped; e.g. moving A from
        // 0 to 2 in [A, B, C] gives [B, C, A] with orders 0, 1, 2.
        for (int i = 0; i < items.size(); i++) {
            ((PlayMusicTable) items.get(i)).setPlayMusicOrder(i);
        }
        // updateInTx writes every row in one transaction, so the rewritten orders are saved
        // together rather than one row at a time.
        daoSession.getPlayMusicTableDao().updateInTx(items);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Dismissing only drops the row from the list and the view; no database row is changed
        // here.
        items.remove(position);
        notifyItemRemoved(position);
    }

}
