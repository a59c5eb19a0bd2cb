/*
 * Binds one row of a playlist picker with the playlist name and a checkbox set from its checked
 * field. The holder adds no listeners, so toggling is left to whoever owns the row.
 */
package com.syrelia.playerfree.musicstore.holder;

import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.databinding.DialogYoutubeImportItemBinding;

/**
 * Play List 选择 Holder
 */
public class PlayListCheckHolder extends BaseViewHolder2<PlayList, DialogYoutubeImportItemBinding> {

    public PlayListCheckHolder(DialogYoutubeImportItemBinding binding) {
        super(binding);
    }

    @Override
    public void bind(PlayList data) {
        super.bind(data);
        binding.tvName.setText(data.getPlayListName());
        binding.checkBox.setChecked(data.checked);
    }
}
