/*
 * Binds the header above the playlists: a title with the custom playlist count and two controls,
 * btnAction and tv. Both controls use this holder as their click listener and are reported to the
 * adapter as child clicks with the clicked view, which is how the listener tells them apart.
 * hideActions removes both controls from the layout.
 */
package com.syrelia.playerfree.musicstore.holder;

import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.databinding.HolderPlayListControllerBinding;

/**
 *   歌单Header
 */
public class PlayListHeaderHolder extends BaseViewHolder2<PlayList, HolderPlayListControllerBinding> implements View.OnClickListener {

    public PlayListHeaderHolder(HolderPlayListControllerBinding binding) {
        super(binding);
        // Gives the title a value of zero before the first bind; this relies on context already
        // being set by the base constructor.
        setCount(0);
    }

    @Override
    public void bind(PlayList data) {
        super.bind(data);
        binding.btnAction.setOnClickListener(this);
        binding.tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        BaseRecyclerAdapter.OnItemClickListener onItemClickListener = adapter.getOnItemClickListener();
        if (onItemClickListener != null) {
            onItemClickListener.onItemChildClick(view, getLayoutPosition());
        }
    }

    /**
     * 设置歌单自定义个数
     */
    public void setCount(int count) {
        // Callers update the count here after construction, and it is formatted into
        // play_list_custom_title.
        binding.tvTitle.setText(context.getString(R.string.play_list_custom_title, count));
    }

    /**
     * 隐藏底下的按钮
     */
    public void hideActions() {
        binding.btnAction.setVisibility(View.GONE);
        binding.tv.setVisibility(View.GONE);
    }

}
