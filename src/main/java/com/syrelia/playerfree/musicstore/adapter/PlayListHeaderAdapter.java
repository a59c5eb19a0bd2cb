/*
 * Shows selected Music entries in a RecyclerView, each drawn by a MusicCheckHolder inflated from
 * the selected-music item layout and linked to this adapter when created. Both bind entry points
 * cast to MusicCheckHolder and forward to the typed bindHolder. That method runs the base binding
 * and then hands the holder the music at that position.
 */
package com.syrelia.playerfree.musicstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.ItemSelectedMusicBinding;
import com.syrelia.playerfree.musicstore.holder.MusicCheckHolder;
import com.syrelia.playerfree.dao.entity.Music;

public class PlayListHeaderAdapter extends BaseRecyclerAdapter<Music> {

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        bindHolder((MusicCheckHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders always come from createHolder, which is why the cast to MusicCheckHolder holds.
        bindHolder((MusicCheckHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MusicCheckHolder createHolder(ViewGroup parent, int viewType) {
        MusicCheckHolder holder = new MusicCheckHolder(ItemSelectedMusicBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.setAdapter(this);
        return holder;
    }

    public void bindHolder(MusicCheckHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(items.get(position));
    }

}
