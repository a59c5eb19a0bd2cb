/*
 * Shows a list of Music rows using DownloadMusicHolder views inflated from the liking layout. Both
 * framework bind entry points cast the holder and route to the typed bindHolder, which runs the
 * base binding and then fills the row from items. addMusic and removeMusic edit the list without
 * notifying the view, so callers must refresh it themselves.
 */
package com.syrelia.playerfree.like.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.HolderLikingBinding;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.like.holder.DownloadMusicHolder;

import java.util.ArrayList;

public class LikeMusicAdapter extends BaseRecyclerAdapter<Music> {

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        bindHolder((DownloadMusicHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DownloadMusicHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DownloadMusicHolder createHolder(ViewGroup parent, int viewType) {
        DownloadMusicHolder holder = new DownloadMusicHolder(HolderLikingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.setAdapter(this);
        return holder;
    }

    public void bindHolder(DownloadMusicHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(items.get(position));
    }

    public boolean removeMusic(Music music) {
        // Returns true only when the music was present and removed; a null list or a null argument
        // gives false.
        return items != null && music != null && items.contains(music) && items.remove(music);
    }

    public boolean addMusic(Music music) {
        // Creates the list on first use and refuses null or duplicate entries; returns true only
        // when the music was appended.
        if (items == null) {
            items = new ArrayList<>();
        }
        return music != null && !items.contains(music) && items.add(music);
    }
}
