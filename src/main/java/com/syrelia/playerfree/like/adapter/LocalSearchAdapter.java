/*
 * Binds Music rows for a BaseQuickAdapter list. Each row gets a rounded cover loaded by Glide, the
 * title, a menu button click, an artist name filled in asynchronously, a video badge and a playing
 * indicator. setPlayingState stores which music id is current and whether playback is running.
 * Rows pick up that state the next time they are bound, because the method itself triggers no
 * redraw.
 */
package com.syrelia.playerfree.like.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DisplayUtils;

import java.util.List;

public class LocalSearchAdapter extends BaseQuickAdapter {

    /**
     * A value of -1 marks no row as current, unless some music id is itself -1.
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
        // Glide first shows a thumbnail at 60 percent size and cross-fades to the full image. It
        // uses the small default cover as both placeholder and error image, rounds the corners by
        // 4 dp and caches both source and transformed data on disk.
        Glide.with(iv)
                .load(CoverUtils.getCoverImage(music))
                .thumbnail(0.6f)
                .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions()
                .error(R.drawable.ic_default_cover_small)
                .placeholder(R.drawable.ic_default_cover_small)
                .transform(new RoundedCorners(DisplayUtils.dpToPx(4.0f)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(iv);
        helper.setVisible(R.id.iv_anim, true);
        // Registers the menu icon as a child click, so taps reach the adapter's child click
        // listener instead of the row's.
        helper.setText(R.id.tvName, music.getTitle()).addOnClickListener(R.id.ivMenu);
        // The artist name is filled in when the observable emits, not during this call, and only
        // while the row is still bound to this music.
        final Object bindTag = new Object();
        // Every bind stores a fresh tag object, so the callback below can compare by identity and
        // ignore a result that arrives after the recycled view was rebound.
        helper.itemView.setTag(R.id.tvAuthor, bindTag);
        music.getArtistNameRx().subscribe(new SimpleObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                if (helper.itemView.getTag(R.id.tvAuthor) == bindTag) {
                    helper.setText(R.id.tvAuthor, s);
                }
            }
        });
        helper.setVisible(R.id.iv_video, music.getMusicType() == Music.MusicType.VIDEO);
        // Only the row whose id equals playingMusicId is marked selected and shows the animation
        // icon.
        boolean isCurrentPlayMusic = playingMusicId == music.getMusicId();
        helper.itemView.setSelected(isCurrentPlayMusic);
        ImageView view = (ImageView) helper.getView(R.id.iv_anim);
        // The drawable is reset on every bind so the cast below gets an AnimationDrawable, which
        // requires that resource to inflate to one.
        view.setImageResource(R.drawable.playing_anim);
        view.setVisibility(isCurrentPlayMusic ? View.VISIBLE : View.INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) view.getDrawable();
        // Start or stop follows isPlaying for every row, including rows where the icon is hidden.
        if (isPlaying) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
    }

    /**
     * Callers must notify the adapter afterwards for the visible rows to show the new state.
     */
    public void setPlayingState(long playingMusicId, boolean isPlaying) {
        this.playingMusicId = playingMusicId;
        this.isPlaying = isPlaying;
    }
}
