package com.syrelia.playerfree.musicstore.holder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.d.a.c.d.c.c_2;
import com.d.a.e_2;
import com.d.a.g.g;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.databinding.ItemMusicBinding;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DensityUtils;

/**
 * Music Holder
 */
public class MusicHolder extends BaseViewHolder2<Music, ItemMusicBinding> {

    public MusicHolder(ItemMusicBinding binding) {
        super(binding);
    }

    @Override
    public void bind(Music data) {
        super.bind(data);
        // The small default cover is passed to both g calls. The size passed is 64 x 36 dp
        // converted to pixels.
        e_2.a(itemView)
                .a(CoverUtils.getCoverImage(data))
                .a(new g()
                        .b(R.drawable.ic_default_cover_small)
                        .a(R.drawable.ic_default_cover_small)
                        .a(DensityUtils.dp2px(64.0F), DensityUtils.dp2px(36.0F))
                )
                .a(new c_2().c())
                .a(binding.ivCover);
        //加下载标识
        if (data.isDownloaded(context)) {
            // The downloaded flag goes at the start of the artist text. Otherwise all compound
            // drawables are cleared, so a reused row drops the flag.
            binding.tvArtist.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_downloaded_flag, 0, 0, 0);
        } else {
            binding.tvArtist.setCompoundDrawables(null, null, null, null);
        }
        binding.tvTitle.setText(data.getTitle());
        // The artist name is filled in only when the observable emits; until then tvArtist keeps
        // its previous text.
        data.getArtistNameRx()
                .a(new SimpleObserver<String>() {
                    @Override
                    public void onNext(String data) {
                        super.onNext(data);
                        binding.tvArtist.setText(data);
                    }
                });
        // Clicks on the more button are reported with that button as the view. They are ignored
        // without an adapter or listener.
        binding.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.getOnItemClickListener() != null) {
                    adapter.getOnItemClickListener().onItemClick(v, getLayoutPosition());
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
        // bind leaves selection and the playing mark untouched; they change only here. playing
        // drives visibility and selection, while used alone decides whether the animation runs.
        itemView.setSelected(playing);
        binding.ivPlaying.setImageResource(R.drawable.playing_anim);
        binding.ivPlaying.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        // The cast relies on playing_anim, set on the line above, being an AnimationDrawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) binding.ivPlaying.getDrawable();
        if (used) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
    }
}
