/*
 * Lays out the online music home list, giving each OnlineTypeData entry one of four row types.
 * Once there are two or more entries, getItemCount adds an extra daily row at position 1.
 * getItemViewType picks a type per position from the entry's style and place, createHolder
 * inflates the matching holder, and bindHolder maps each position back to an entry. setListener
 * must be called before the daily holder is created, because the listener is handed over only at
 * creation.
 */
package com.syrelia.playerfree.onlinemusic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.ItemOnlineMusicDailyLayoutBinding;
import com.syrelia.playerfree.databinding.ItemOnlineMusicLayoutBinding;
import com.syrelia.playerfree.net.onlinemodel.OnlineMusicBean;
import com.syrelia.playerfree.onlinemusic.holder.OnlineTypeHolder;
import com.syrelia.playerfree.onlinemusic.holder.OnlineTypeViewHolder;

public class OnlineMusicAdapter extends BaseRecyclerAdapter<OnlineMusicBean.OnlineTypeData> {

    private final int headerCount = 1;
    private final int footerCount = 1;

    private OnlineTypeViewHolder.ItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public int getItemCount() {
        // Null or empty gives 0 rows, and a single entry gives 1 row with no daily row; otherwise
        // one row is added, so 3 entries give 4 rows.
        if (items == null || items.size() == 0)
            return 0;
        if (items.size() == 1) {
            return items.size();
        }
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes: 1 for a common row, 2 for an entry with style 1, 3 for position 2, 4 for the
        // daily row at position 1; createHolder switches on the same codes.
        int viewtype = 0;
        switch (position) {
            case 0:
                if (items.get(0).getStyle() == 1) {
                    viewtype = 2;
                } else {
                    viewtype = 1;
                }
                break;
            case 1:
                viewtype = 4;
                break;
            default:
                int itemCount = items.size();

                // From position 2 on, a row shows entry position - 1, so position 3 shows entry 2;
                // style 1 takes priority over the position-2 case.
                if (position - 1 < itemCount) {
                    if (items.get(position - 1).getStyle() == 1) {
                        viewtype = 2;
                    } else if (position == 2) {
                        viewtype = 3;
                    } else {
                        viewtype = 1;
                    }
                } else {
                    viewtype = 1;
                }
                break;
        }
        return viewtype;
    }

    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 holder;
        switch (viewType) {
            case 2:
                ItemOnlineMusicLayoutBinding bannerBinding = ItemOnlineMusicLayoutBinding.inflate(LayoutInflater.from(parent.getContext()));
                holder = new OnlineTypeHolder(bannerBinding, true, false);
                break;
            case 3:
                ItemOnlineMusicLayoutBinding chartBinding = ItemOnlineMusicLayoutBinding.inflate(LayoutInflater.from(parent.getContext()));
                holder = new OnlineTypeHolder(chartBinding, false, true);
                break;
            case 4:
                ItemOnlineMusicDailyLayoutBinding dailyBinding = ItemOnlineMusicDailyLayoutBinding.inflate(LayoutInflater.from(parent.getContext()));
                OnlineTypeViewHolder onlineTypeViewHolder = new OnlineTypeViewHolder(dailyBinding);
                // The listener is read only here, so one set later reaches only daily holders
                // created after that.
                onlineTypeViewHolder.setItemClickListener(listener);
                holder = onlineTypeViewHolder;
                break;
            default:
                ItemOnlineMusicLayoutBinding commonBinding = ItemOnlineMusicLayoutBinding.inflate(LayoutInflater.from(parent.getContext()));
                holder = new OnlineTypeHolder(commonBinding, false, false);
                break;
        }
        // Each holder gets a reference back to this adapter.
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        super.bindHolder(holder, position);
        if (items != null && items.size() > 0) {
            int itemCount = items.size();
            switch (position) {
                case 0:
                // Positions 0 and 1 use their own index, so entry 1 feeds the daily row and also
                // position 2 (2 - 1); with 3 entries, rows 0 to 3 show entries 0, 1, 1, 2.
                case 1:
                    if (position < items.size()) {
                        holder.bind(items.get(position));
                    }
                    break;
                default:
                    // Skips binding for a position past the end of the list.
                    if (position - 1 < itemCount) {
                        holder.bind(items.get(position - 1));
                    }
                    break;
            }
        }
    }

    public void setListener(OnlineTypeViewHolder.ItemClickListener listener) {
        this.listener = listener;
    }
}
