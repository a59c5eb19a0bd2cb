/*
 * Row holder for a play list whose action button, when tapped, reports the row's layout position
 * to the adapter's item click listener; it does nothing if no listener is set.
 */
package com.syrelia.playerfree.musicstore.holder;

import android.view.View;

import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.HolderImportYoutubeBinding;
import com.syrelia.playerfree.dao.entity.PlayList;

public class PlayListSelectViewHolder extends BaseViewHolder2<PlayList, HolderImportYoutubeBinding> implements View.OnClickListener {

    public PlayListSelectViewHolder(HolderImportYoutubeBinding itemBinding) {
        super(itemBinding);
        binding.actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        BaseRecyclerAdapter.OnItemClickListener click = adapter.getOnItemClickListener();
        if (click != null) {
            // The button view, not the whole row, is passed as the clicked view.
            click.onItemClick(v, getLayoutPosition());
        }
    }
}
