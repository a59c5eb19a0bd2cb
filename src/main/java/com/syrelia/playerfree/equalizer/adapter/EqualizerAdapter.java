/*
 * Builds recommendation rows by inflating HolderRecommendBinding into EqualizerViewHolder
 * instances and binding each one to the RecommendItem at its position in the inherited items list.
 * Both binding entry points cast the holder and pass it to the typed bindHolder, which runs the
 * base bindHolder before the holder's own bind.
 */
package com.syrelia.playerfree.equalizer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.HolderRecommendBinding;
import com.syrelia.playerfree.dialog.RecommendItem;
import com.syrelia.playerfree.equalizer.holder.EqualizerViewHolder;

public class EqualizerAdapter extends BaseRecyclerAdapter {


    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        // The cast relies on every holder having been made by createHolder; any other holder type
        // throws ClassCastException.
        bindHolder((EqualizerViewHolder)holder,position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((EqualizerViewHolder)holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public EqualizerViewHolder createHolder(ViewGroup parent, int viewType) {
        return new EqualizerViewHolder(HolderRecommendBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));

    }

    public void bindHolder(EqualizerViewHolder holder, int position) {
        super.bindHolder(holder,position);
        // items must hold RecommendItem objects, because any other element type fails this cast.
        holder.bind((RecommendItem) items.get(position));
    }
}
