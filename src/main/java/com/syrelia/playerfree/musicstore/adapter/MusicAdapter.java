/*
 * Lists Music entries in a RecyclerView with MusicHolder rows and marks the track that is
 * currently playing. setPlaybackState stores the current music id and the playing and paused
 * flags. Each bind then compares the row's music id with that id, so the marker changes only after
 * the affected rows are rebound. removeMusic keeps the view in step by notifying the removed
 * position.
 */
package com.syrelia.playerfree.musicstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.HolderPlaylistDetailBinding;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.musicstore.holder.MusicHolder;

public class MusicAdapter extends BaseRecyclerAdapter<Music> {

    private long currentMusicId = -1;
    private boolean playing;
    private boolean paused;

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        bindHolder((MusicHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MusicHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MusicHolder createHolder(ViewGroup parent, int viewType) {
        MusicHolder holder = new MusicHolder(HolderPlaylistDetailBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.setAdapter(this);
        return holder;
    }

    public void bindHolder(MusicHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind((Music) items.get(position));
        // A row shows as playing only when playback is on and its id equals the current one; e.g.
        // with playing true and current id 7, only the row for music 7 gets true, while the paused
        // flag is passed to every row unchanged.
        holder.setPlaying(playing && currentMusicId == ((Music) items.get(position)).getMusicId(), paused);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void removeMusic(Music music) {
        if (items.contains(music)) {
            // The index is read before removal so notifyItemRemoved gets the row's old position.
            int position = items.indexOf(music);
            items.remove(music);
            notifyItemRemoved(position);
        }
    }

    public void setPlaybackState(long musicId, boolean playing, boolean paused) {
        currentMusicId = musicId;
        this.playing = playing;
        this.paused = paused;
    }

}
