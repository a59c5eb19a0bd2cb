package com.syrelia.playerfree.like.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.d.a.c.b.h;
import com.d.a.c.d.a.t;
import com.d.a.e_2;
import com.d.a.g.g;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DisplayUtils;

import java.util.List;

/**
 * Binds Music rows, marking the row whose id equals playingMusicId as selected and showing the
 * playing animation on it.
 */
public class LocalSearchAdapter extends BaseQuickAdapter {

    /**
     * No row is marked as playing until setPlayingState is called, provided no music id is -1.
     */
    private long playingMusicId = -1;
    private boolean isPlaying;

    public LocalSearchAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMusic(helper, (Music) item);
    }

    protected void bindMusic(final BaseViewHolder helper, Music music) {
        ImageView iv = ((ImageView) helper.getView(R.id.ivCover));
        e_2.a(iv)
                .a(CoverUtils.getCoverImage(music))
                .a(0.6f)
                .a(new com.d.a.c.d.c.c_2().c())
                .a(new g()
                .b(R.drawable.ic_default_cover_small)
                .a(R.drawable.ic_default_cover_small)
                .a(new t(DisplayUtils.dp(4.0f)))
                .b(h.a)).a(iv);
        helper.setVisible(R.id.iv_anim, true);
        helper.setText(R.id.tvName, music.getTitle()).addOnClickListener(R.id.ivMenu);
        // The artist name is filled in whenever the observable emits, not during this call.
        music.getArtistNameRx().a(new SimpleObserver<String>() {
            @Override
            public void a(String s) {
                super.a(s);
                helper.setText(R.id.tvAuthor, s);
            }
        });
        helper.setVisible(R.id.iv_video, music.getMusicType() == Music.MusicType.VIDEO);
        boolean isCurrentPlayMusic = playingMusicId == music.getMusicId();
        helper.itemView.setSelected(isCurrentPlayMusic);
        ImageView view = (ImageView) helper.getView(R.id.iv_anim);
        // The resource is set on every bind so the cast below gets an AnimationDrawable. Start or
        // stop follows isPlaying on every row, visible or not.
        view.setImageResource(R.drawable.playing_anim);
        view.setVisibility(isCurrentPlayMusic ? View.VISIBLE : View.INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) view.getDrawable();
        if (isPlaying) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
    }

    /**
     * Only stores the state. Rows show it once they are bound again.
     */
    public void setPlayingState(long playingMusicId, boolean isPlaying) {
        this.playingMusicId = playingMusicId;
        this.isPlaying = isPlaying;
    }
}
