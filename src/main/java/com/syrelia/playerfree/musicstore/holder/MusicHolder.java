/*
 * Binds one song row of a playlist: a cover sized to 64 by 36 dp, a downloaded flag beside the
 * artist, the title, the artist name from an observable, a more button and a video marker. The
 * playing state is not set in bind; the adapter calls setPlaying separately, which switches the
 * row's selected state and the playing animation. Clicks on ivMore reach the adapter listener as
 * child clicks with the row's layout position.
 */
package com.syrelia.playerfree.musicstore.holder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.databinding.HolderPlaylistDetailBinding;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DisplayUtils;

/**
 * Music Holder
 */
public class MusicHolder extends BaseViewHolder2<Music, HolderPlaylistDetailBinding> {

    public MusicHolder(HolderPlaylistDetailBinding binding) {
        super(binding);
    }

    @Override
    public void bind(final Music data) {
        super.bind(data);
        // The small default cover is passed to both placeholder and error. The size passed is 64 x 36 dp
        // converted to pixels.
        Glide.with(itemView)
                .load(CoverUtils.getCoverImage(data))
                .apply(new RequestOptions()
                        .error(R.drawable.ic_default_cover_small)
                        .placeholder(R.drawable.ic_default_cover_small)
                        .override(DisplayUtils.dpToPx(64.0F), DisplayUtils.dpToPx(36.0F))
                )
                .transition(new DrawableTransitionOptions().crossFade())
                .into(binding.ivCover);
        //加下载标识
        if (data.isDownloaded(context)) {
            // With the flag, the drawable is drawn at its intrinsic size. Otherwise all compound
            // drawables are cleared, so a reused row drops the flag.
            binding.tvArtist.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_downloaded_flag, 0, 0, 0);
        } else {
            binding.tvArtist.setCompoundDrawables(null, null, null, null);
        }
        binding.tvTitle.setText(data.getTitle());
        data.getArtistNameRx()
                .subscribe(new SimpleObserver<String>() {
                    @Override
                    public void onNext(String name) {
                        super.onNext(name);
                        // Written only while the holder still holds this song, so a late name from
                        // an earlier bind is dropped.
                        if (item == data) binding.tvArtist.setText(name);
                    }
                });
        binding.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the adapter or its listener is absent, the click is ignored. The position is
                // read at click time, so it follows later moves of the row.
                if (adapter != null && adapter.getOnItemClickListener() != null) {
                    adapter.getOnItemClickListener().onItemChildClick(v, getLayoutPosition());
                }
            }
        });
        //显示视频的标识
        binding.ivVideo.setVisibility(data.getMusicType() == Music.MusicType.VIDEO ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 为当前播放状态设置
     */
    public void setPlaying(boolean playing, boolean used) {
        // playing sets the row's selected state and whether the indicator is visible, while used
        // separately decides whether the animation runs, so playing true with used false shows a
        // still indicator. The drawable is set again before the cast, which relies on playing_anim
        // being an AnimationDrawable.
        itemView.setSelected(playing);
        binding.ivPlaying.setImageResource(R.drawable.playing_anim);
        binding.ivPlaying.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) binding.ivPlaying.getDrawable();
        if (used) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
    }
}
