/*
 * Binds one entry of a playlist's song table in a reorderable list, showing the linked song's
 * cover, title and artist name. The artist name comes from an observable and is written only while
 * the holder still holds this entry. Like the card holder, it implements ItemStateListener, and
 * onItemSelected and onItemClear change only its background. getCoverView returns ivDrag.
 */
package com.syrelia.playerfree.musicstore.holder;

import android.graphics.Color;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.base.recyclerview.listener.ItemStateListener;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.databinding.HolderPlaylistManagerBinding;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DisplayUtils;

/**
 * PlayMusicTable Holder
 */
public class PlayMusicTableHolder extends BaseViewHolder2<PlayMusicTable, HolderPlaylistManagerBinding>
        implements ItemStateListener {

    public PlayMusicTableHolder(HolderPlaylistManagerBinding binding) {
        super(binding);
    }

    @Override
    public void bind(final PlayMusicTable pmt) {
        super.bind(pmt);
        // pmt must have a linked song, since the cover, title and artist are all read from it.
        Music data = pmt.getMusic();
        // The small default cover is passed to both placeholder and error; 4 dp is the value given to RoundedCorners.
        Glide.with(itemView)
                .load(CoverUtils.getCoverImage(data))
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_cover_small)
                        .error(R.drawable.ic_default_cover_small)
                        .transform(new RoundedCorners(DisplayUtils.dpToPx(4.0F)))
                )
                .into(binding.ivCover);
        binding.tvTitle.setText(data.getTitle());
        data.getArtistNameRx()
                .subscribe(new SimpleObserver<String>() {
                    @Override
                    public void onNext(String name) {
                        super.onNext(name);
                        // The check compares against pmt, the bound entry, rather than the song,
                        // so the name is dropped if the row was rebound to another entry first.
                        if (item == pmt) binding.tvArtist.setText(name);
                    }
                });
    }

    @Override
    public void onItemClear() {
        // Only the row background changes on these state callbacks, and the bound entry is left as
        // is.
        itemView.setBackgroundColor(Color.parseColor("#33ffffff"));
    }

    @Override
    public void onItemSelected() {
        itemView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 获取移动View
     */
    public View getCoverView() {
        return binding.ivDrag;
    }
}
