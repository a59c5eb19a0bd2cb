package com.syrelia.playerfree.musicstore.holder;

import com.d.a.c.d.a.t;
import com.d.a.c.d.c.c_2;
import com.d.a.e_2;
import com.d.a.g.g;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.databinding.ItemSelectBinding;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DensityUtils;

/**
 * Music Check Holder
 */
public class MusicCheckHolder extends BaseViewHolder2<Music, ItemSelectBinding> {

    public MusicCheckHolder(ItemSelectBinding binding) {
        super(binding);
    }

    /**
     * The checkbox is set from isSelected at the end of every bind, so reused rows don't keep
     * another song's state.
     */
    @Override
    public void bind(Music data) {
        super.bind(data);
        //加载音乐封面
        e_2.a(itemView)
                .a(CoverUtils.getCoverImage(data))
                .a(new c_2().c())
                .a(new g()
                        .a(new t(DensityUtils.dp2px(4.0F)))
                        .b(R.drawable.ic_default_cover_small)
                        .a(R.drawable.ic_default_cover_small)
                )
                .a(binding.ivCover);
        //加下载标识
        if (data.isDownloaded(context)) {
            // The downloaded flag sits at the start of tvInfo. Otherwise all compound drawables
            // are cleared so a reused row drops the flag.
            binding.tvInfo.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_downloaded_flag, 0, 0, 0);
        } else {
            binding.tvInfo.setCompoundDrawables(null, null, null, null);
        }
        //歌曲名字
        binding.tvName.setText(data.getTitle());

        //显示歌手名字
        data.getArtistNameRx()
                .a(new SimpleObserver<String>() {
                    // The artist name replaces tvInfo's text only when the observable emits.
                    @Override
                    public void onNext(String data) {
                        super.onNext(data);
                        binding.tvInfo.setText(data);
                    }
                });
        //复选框
        binding.checkBox.setChecked(data.isSelected);
    }
}
