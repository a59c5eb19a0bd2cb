/*
 * Binds one song row in a selectable list: rounded cover, downloaded flag, title, artist name, and
 * a checkbox set from the song's isSelected field. The artist name arrives through an observable,
 * so the callback writes it only while the holder's item is still this song. Without that check, a
 * recycled row could show another song's artist.
 */
package com.syrelia.playerfree.musicstore.holder;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.databinding.ItemSelectedMusicBinding;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DisplayUtils;

/**
 * Music Check Holder
 */
public class MusicCheckHolder extends BaseViewHolder2<Music, ItemSelectedMusicBinding> {

    public MusicCheckHolder(ItemSelectedMusicBinding binding) {
        super(binding);
    }

    /**
     * CoverUtils decides what is loaded for the song. The cover gets 4 dp rounded corners and uses
     * the small default cover as placeholder and error, and the checkbox is set on every bind so a
     * reused row never keeps the previous song's check state.
     */
    @Override
    public void bind(final Music data) {
        super.bind(data);
        //加载音乐封面
        Glide.with(itemView)
                .load(CoverUtils.getCoverImage(data))
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(DisplayUtils.dpToPx(4.0F)))
                        .error(R.drawable.ic_default_cover_small)
                        .placeholder(R.drawable.ic_default_cover_small)
                )
                .into(binding.musicImage);
        //加下载标识
        if (data.isDownloaded(context)) {
            // The downloaded flag sits at the start of authorText. Otherwise all compound drawables
            // are cleared so a reused row drops the flag.
            binding.authorText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_downloaded_flag, 0, 0, 0);
        } else {
            binding.authorText.setCompoundDrawables(null, null, null, null);
        }
        //歌曲名字
        binding.musicNameText.setText(data.getTitle());

        //显示歌手名字
        data.getArtistNameRx()
                .subscribe(new SimpleObserver<String>() {
                    // The artist name replaces authorText's text only when the observable emits.
                    @Override
                    public void onNext(String name) {
                        super.onNext(name);
                        // item is the holder's currently bound object, and comparing by reference
                        // drops any name that arrives after the row was rebound.
                        if (item == data) binding.authorText.setText(name);
                    }
                });
        //复选框
        binding.selectedMusicRadioButton.setChecked(data.isSelected);
    }
}
