/*
 * Binds one playlist card in a reorderable list: cover, name, song count, a sort button and a
 * checkbox. The cover comes from the playlist's own picture path, else from the first song's
 * cover, else the default image set directly after clearing any pending load. The holder
 * implements ItemStateListener, so onItemSelected and onItemClear change only its background.
 * getActionView hands out sortButton to the caller.
 */
package com.syrelia.playerfree.musicstore.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.base.recyclerview.listener.ItemStateListener;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.databinding.ItemSelectedMusicBinding;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DisplayUtils;

/**
 * PlayList Card Holder
 */
public class PlayListCardHolder extends BaseViewHolder2<PlayList, ItemSelectedMusicBinding>
        implements ItemStateListener {

    public PlayListCardHolder(ItemSelectedMusicBinding binding) {
        super(binding);
    }

    @Override
    public void bind(PlayList data) {
        super.bind(data);
        String picPath = data.getPicPath();
        // Uses picPath first, then the first song's cover. With neither, musicImage shows the
        // default cover. getMusics() must not be null here or below.
        if (!TextUtils.isEmpty(picPath)) {
            // Both image branches use 4 dp rounded corners, with the small default cover as
            // placeholder and error.
            Glide.with(itemView)
                    .load(picPath)
                    .apply(
                            new RequestOptions()
                                    .transform(new RoundedCorners(DisplayUtils.dpToPx(4.0F)))
                                    .error(R.drawable.ic_default_cover_small)
                                    .placeholder(R.drawable.ic_default_cover_small)
                    )
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(binding.musicImage);
        } else if (data.getMusics().size() > 0) {
            // Only the first song is used, and the size check above ensures the list is not empty
            // here.
            Music music = data.getMusics().get(0);
            //加载歌曲封面
            Glide.with(itemView)
                    .load(CoverUtils.getCoverImage(music))
                    .apply(
                            new RequestOptions()
                                    .transform(new RoundedCorners(DisplayUtils.dpToPx(4.0F)))
                                    .error(R.drawable.ic_default_cover_small)
                                    .placeholder(R.drawable.ic_default_cover_small)
                    )
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(binding.musicImage);
        } else {
            // Clearing first cancels any load still pending from an earlier bind, which would
            // otherwise replace the default image when it finished.
            Glide.with(itemView).clear(binding.musicImage);
            binding.musicImage.setImageResource(R.drawable.ic_default_cover_small);
        }
        //歌单名字
        binding.musicNameText.setText(data.getPlayListName());
        // The second line holds only the song count, as a bare number, in the author text field of
        // the song-row layout.
        binding.authorText.setText(String.valueOf(data.getMusics().size()));
        // Made visible on each bind; the same layout type also backs MusicCheckHolder.
        binding.sortButton.setVisibility(View.VISIBLE);
        // Clicks on sortButton are reported with that view; they are ignored without an adapter or
        // listener.
        binding.sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.getOnItemClickListener() != null) {
                    adapter.getOnItemClickListener().onItemClick(v, getLayoutPosition());
                }
            }
        });
        // The checkbox mirrors the playlist's isSelected field on each bind.
        binding.selectedMusicRadioButton.setChecked(data.isSelected);
    }

    @Override
    public void onItemClear() {
        // Both state callbacks only set the row background: a fixed color here, and transparent in
        // onItemSelected. The bound data is not touched.
        itemView.setBackgroundColor(Color.parseColor("#33ffffff"));
    }

    @Override
    public void onItemSelected() {
        itemView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 获取操作View
     */
    public View getActionView() {
        // Returns the same sortButton that bind wires to the item click listener.
        return binding.sortButton;
    }
}
