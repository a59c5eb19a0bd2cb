package com.syrelia.playerfree.musicstore.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.d.a.c.d.a.t;
import com.d.a.c.d.c.c_2;
import com.d.a.e_2;
import com.d.a.g.g;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.base.recyclerview.listener.ItemStateListener;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.databinding.ItemSelectBinding;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DensityUtils;

/**
 * PlayList Card Holder
 */
public class PlayListCardHolder extends BaseViewHolder2<PlayList, ItemSelectBinding>
        implements ItemStateListener {

    public PlayListCardHolder(ItemSelectBinding binding) {
        super(binding);
    }

    @Override
    public void bind(PlayList data) {
        super.bind(data);
        String picPath = data.getPicPath();
        // Uses picPath first, then the first song's cover. With neither, ivCover is not reloaded
        // and keeps what it showed before. getMusics() must not be null here or below.
        if (!TextUtils.isEmpty(picPath)) {
            e_2.a(itemView)
                    .a(picPath)
                    .a(
                            new g()
                                    .a(new t(DensityUtils.dp2px(4.0F)))
                                    .b(R.drawable.ic_default_cover_small)
                                    .a(R.drawable.ic_default_cover_small)
                    )
                    .a(new c_2().c())
                    .a(binding.ivCover);
        } else if (data.getMusics().size() > 0) {
            Music music = data.getMusics().get(0);
            //加载歌曲封面
            e_2.a(itemView)
                    .a(CoverUtils.getCoverImage(music))
                    .a(
                            new g()
                                    .a(new t(DensityUtils.dp2px(4.0F)))
                                    .b(R.drawable.ic_default_cover_small)
                                    .a(R.drawable.ic_default_cover_small)
                    )
                    .a(new c_2().c())
                    .a(binding.ivCover);
        }
        //歌单名字
        binding.tvName.setText(data.getPlayListName());
        // Shows the song count as a bare number, e.g. "12".
        binding.tvInfo.setText(String.valueOf(data.getMusics().size()));
        binding.ivAction.setVisibility(View.VISIBLE);
        // Clicks on ivAction are reported with that view; they are ignored without an adapter or
        // listener.
        binding.ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.getOnItemClickListener() != null) {
                    adapter.getOnItemClickListener().onItemClick(v, getLayoutPosition());
                }
            }
        });
        // The checkbox is set from isSelected on every bind, so reused rows don't keep old state.
        binding.checkBox.setChecked(data.isSelected);
    }

    @Override
    public void onItemClear() {
        // 0x33 alpha is 51 of 255, about 20 % opaque white.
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
        // The view the caller attaches its action handling to.
        return binding.ivAction;
    }
}
