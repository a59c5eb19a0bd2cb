/*
 * Builds the rows of a RecyclerView of PlayList items from holder_playlist. Each row shows only
 * the list's display name. bindHolder from BaseRecyclerAdapter runs on each bind before the name
 * is set; the class comment says taps reach OnItemClickListener2.onItemClick.
 */
package com.syrelia.playerfree.play.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.databinding.HolderPlaylistBinding;

/**
 * The playlists a song can be added to, one name a row. A tap on a row goes to
 * OnItemClickListener2.onItemClick.
 */
public class PlayListAdapter extends BaseRecyclerAdapter<PlayList> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent; the RecyclerView adds the row itself.
        HolderPlaylistBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.holder_playlist, parent, false);
        return new PlayListNameHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlayListNameHolder nameHolder = (PlayListNameHolder) holder;
        // Base binding runs first, then the holder fills in the row from the item at this
        // position.
        bindHolder(nameHolder, position);
        nameHolder.bind(getItem(position));
    }

    static class PlayListNameHolder extends BaseViewHolder2<PlayList, HolderPlaylistBinding> {

        private final TextView tvName;

        PlayListNameHolder(HolderPlaylistBinding binding) {
            super(binding);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void bind(PlayList playList) {
            super.bind(playList);
            // The text comes from getDisPlayName with the holder's context, not from the stored
            // name field directly.
            tvName.setText(playList.getDisPlayName(context));
        }
    }
}
