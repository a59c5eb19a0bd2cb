/*
 * Renders songs in a draggable list built on BaseItemDraggableAdapter, which calls convert for
 * each row. bindMusic loads the cover with Glide, sets title, artist, downloaded flag and video
 * marker, and drives a playing animation from the state stored by setPlaybackState. The artist
 * name arrives asynchronously, so each row view is tagged with its Music and the late result is
 * applied only if the tag still matches.
 */
package com.syrelia.playerfree.musicstore.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DisplayUtils;

import java.util.List;

public class SongsAdapter extends BaseItemDraggableAdapter<Music, BaseViewHolder> {

    private long currentMusicId = -1;
    private boolean active;
    private boolean playing;

    public SongsAdapter(int layoutResId, List<Music> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, Music music) {
        bindMusic(holder, music);
    }

    protected void bindMusic(final BaseViewHolder holder, final Music music) {
        ImageView ivCover = holder.getView(R.id.ivCover);
        // Covers are scaled to 24 dp square with 4 dp rounded corners, and the same default image
        // shows while loading and on failure.
        Glide.with(ivCover)
                .load(CoverUtils.getCoverImage(music))
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_cover_small)
                        .error(R.drawable.ic_default_cover_small)
                        .override(DisplayUtils.dpToPx(24.0F), DisplayUtils.dpToPx(24.0F))
                        .transform(new RoundedCorners(DisplayUtils.dpToPx(4.0F))))
                .into(ivCover);
        holder
                .setText(R.id.tvName, music.getTitle())
                .addOnClickListener(R.id.ivMenu);
        // Rows are recycled, so the tag marks which Music the view currently shows; the check in
        // onNext drops names that arrive after the view was rebound to another song.
        holder.itemView.setTag(R.id.tvAuthor, music);
        music.getArtistNameRx().subscribe(new SimpleObserver<String>() {
            @Override
            public void onNext(String artistName) {
                super.onNext(artistName);
                if (holder.itemView.getTag(R.id.tvAuthor) == music) {
                    holder.setText(R.id.tvAuthor, artistName);
                }
            }
        });
        TextView tvAuthor = holder.getView(R.id.tvAuthor);
        if (music.isDownloaded(mContext)) {
            tvAuthor.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_downloaded_flag, 0, 0, 0);
        } else {
            // Clearing the drawables matters because a recycled row may still carry the downloaded
            // icon from its previous song.
            tvAuthor.setCompoundDrawables(null, null, null, null);
        }
        holder.setVisible(R.id.iv_video, music.getMusicType() == Music.MusicType.VIDEO);
        ImageView ivAnim = (ImageView) holder.itemView.findViewById(R.id.iv_anim);
        ivAnim.setImageResource(R.drawable.playing_anim);
        // The marker and selected state need both active and a matching id; e.g. with active true
        // and id 7, only the row for music 7 shows it.
        boolean visible = active && currentMusicId == music.getMusicId();
        ivAnim.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(visible);
        AnimationDrawable animation = (AnimationDrawable) ivAnim.getDrawable();
        // The animation starts or stops on every row by the playing flag alone, whether the image
        // is visible or not.
        if (playing) {
            animation.start();
        } else {
            animation.stop();
        }
    }

    public void setPlaybackState(long musicId, boolean active, boolean playing) {
        currentMusicId = musicId;
        this.active = active;
        this.playing = playing;
    }

}
