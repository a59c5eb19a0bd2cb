package com.syrelia.playerfree.play.adapter;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.databinding.HolderPlayingBinding;
import com.syrelia.playerfree.observer.SimpleObserver;

/**
 * Rows of the play queue: title, artist, the playing mark on the current row and a remove
 * button. A tap on a row goes to OnItemClickListener2.onItemClick, a tap on the remove button to
 * OnItemClickListener.onItemRemoveClick.
 */
public class PlayingMusicAdapter extends BaseRecyclerAdapter<Music> {

    private int playingPosition = -1;
    private boolean playing;

    /**
     * Only stores the state; rows show it on their next bind, so the caller notifies the change.
     */
    public void setPlayingPosition(int position, boolean playing) {
        this.playingPosition = position;
        this.playing = playing;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HolderPlayingBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.holder_playing, parent, false);
        return new PlayingHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PlayingHolder) holder, position);
    }

    public void bindHolder(PlayingHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(getItem(position));
        holder.setPlaying(position == playingPosition, playing);
    }

    static class PlayingHolder extends BaseViewHolder2<Music, HolderPlayingBinding> {

        private final TextView tvTitle;
        private final TextView tvArtist;
        private final ImageView ivPlaying;

        PlayingHolder(HolderPlayingBinding binding) {
            super(binding);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvArtist = (TextView) itemView.findViewById(R.id.tv_artist);
            ivPlaying = (ImageView) itemView.findViewById(R.id.iv_playing);
            itemView.findViewById(R.id.iv_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null && adapter.getOnItemClickListener() != null) {
                        adapter.getOnItemClickListener().onItemRemoveClick(v, getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void bind(final Music music) {
            super.bind(music);
            tvTitle.setText(music.getTitle());
            tvArtist.setText("");
            music.getArtistNameRx().subscribe(new SimpleObserver<String>() {
                @Override
                public void onNext(String artistName) {
                    // A recycled row may show another track by the time the name arrives.
                    if (item == music) {
                        tvArtist.setText(artistName);
                    }
                }
            });
        }

        /**
         * current marks the row of the current track; playing runs its animation.
         */
        void setPlaying(boolean current, boolean playing) {
            itemView.setSelected(current);
            ivPlaying.setImageResource(R.drawable.playing_anim);
            ivPlaying.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
            AnimationDrawable animation = (AnimationDrawable) ivPlaying.getDrawable();
            if (current && playing) {
                animation.start();
            } else {
                animation.stop();
            }
        }
    }
}
