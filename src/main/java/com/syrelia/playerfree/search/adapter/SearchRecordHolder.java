package com.syrelia.playerfree.search.adapter;

import android.view.View;

import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.dao.entity.SearchRecord;
import com.syrelia.playerfree.databinding.HolderSearchRecordBinding;

/**
 * Row for one saved search keyword. Only the delete button has a listener, and it reports a child
 * click through the adapter's item click listener.
 */
public class SearchRecordHolder extends BaseViewHolder2<SearchRecord, HolderSearchRecordBinding> implements View.OnClickListener {

    public SearchRecordHolder(HolderSearchRecordBinding binding) {
        super(binding);
    }

    @Override
    public void bind(SearchRecord entity) {
        super.bind(entity);
        this.binding.keywordText.setText(entity.getKeyWord());
        // The listener is set on every bind because holders are reused across positions.
        this.binding.deleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (this.adapter != null) {
            BaseRecyclerAdapter.OnItemClickListener onItemClickListener = this.adapter.getOnItemClickListener();
            if (onItemClickListener != null) {
                // The position is read at click time, so a reused holder reports its current row,
                // not the one it was first bound to.
                onItemClickListener.onChildClick(v, getLayoutPosition());
            }
        }
    }
}
