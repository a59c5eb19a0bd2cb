/*
 * Shows a capped number of daily song rows, all built with the same holder type. Each holder gets
 * the click listener at creation and, when bound, the whole item list rather than one item.
 */
package com.syrelia.playerfree.onlinemusic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.ItemOnlineMusicDaliyBinding;
import com.syrelia.playerfree.onlinemusic.holder.DailySongViewHolder;
import com.syrelia.playerfree.onlinemusic.holder.OnlineTypeViewHolder;

public class OnlineSectionAdapter extends BaseRecyclerAdapter {

    private OnlineTypeViewHolder.ItemClickListener listener;

    /**
     * Row cap set by the constructor; getItemCount ignores it when the list holds exactly two
     * items.
     */
    private int limit;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setListener(OnlineTypeViewHolder.ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DailySongViewHolder) holder, position);
    }

    public OnlineSectionAdapter(int limit) {
        this.limit = limit;
    }

    public DailySongViewHolder createHolder(ViewGroup parent, int viewType) {
        ItemOnlineMusicDaliyBinding headBinding = ItemOnlineMusicDaliyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        DailySongViewHolder dailySongViewHolder = new DailySongViewHolder(headBinding);
        dailySongViewHolder.setListener(listener);
        return dailySongViewHolder;
    }

    public void bindItem(DailySongViewHolder holder, int position) {
        super.bindHolder(holder, position);
        // super.bindHolder is named directly because the override below routes back into this
        // method, and calling it unqualified would loop.
        holder.bind(items);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        // Exactly two items always give two rows, even above the limit; otherwise the count is the
        // smaller of size and limit, so 5 items with a limit of 3 give 3 rows.
        if (items.size() == 2) {
            return items.size();
        }
        return items.size() > limit ? limit : items.size();
    }

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        bindItem((DailySongViewHolder) holder, position);
    }
}
