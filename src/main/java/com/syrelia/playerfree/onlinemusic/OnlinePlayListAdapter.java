/*
 * Feeds a RecyclerView with playlist rows and ad rows taken from BaseRecyclerAdapter's shared
 * items list. getItemViewType picks the ad layout when an item is an AdPlayListData and the song
 * layout otherwise, createHolder inflates the matching binding, and binding hands the item at that
 * position to the holder's own bind method.
 */
package com.syrelia.playerfree.onlinemusic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.AdsEmptyLayoutBinding;
import com.syrelia.playerfree.databinding.ItemSecondMusicBinding;
import com.syrelia.playerfree.net.onlinemodel.AdPlayListData;
import com.syrelia.playerfree.onlinemusic.holder.AdsViewHolder;
import com.syrelia.playerfree.onlinemusic.holder.PlayListViewHolder;

public class OnlinePlayListAdapter extends BaseRecyclerAdapter {
    /**
     * Compile-time constant values, which lets the switch in createHolder use them as case labels.
     */
    private final int typeSong = 0;
    private final int typeAd = 1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 holder = null;
        switch (viewType) {
            case typeAd:
                AdsEmptyLayoutBinding binding = AdsEmptyLayoutBinding.inflate(LayoutInflater.from(parent.getContext()),
                        parent, false);
                // Unlike song holders, ad holders are not given an adapter reference.
                holder = new AdsViewHolder(binding);
                break;
            case typeSong:
                ItemSecondMusicBinding viewDataBinding = ItemSecondMusicBinding
                        .inflate(LayoutInflater.from(parent.getContext()), parent, false);
                holder = new PlayListViewHolder(viewDataBinding);
                holder.setAdapter(this);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, the list [song, ad, song] yields the view types 0, 1, 0.
        return items.get(position) instanceof AdPlayListData ? typeAd : typeSong;
    }

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        // The base-class bind runs first, then the holder receives its item.
        super.bindHolder(holder, position);
        holder.bind(items.get(position));
    }
}
