/*
 * Adapter for a search screen list that mixes three row kinds, chosen by each ListItem's
 * getType(): 0 for a header, 1 for a keyword group, and any other value for a saved-search row.
 * Every holder gets a reference to this adapter. Through it a holder can reach the SearchCallback
 * via getListener and the item click listener kept by the base adapter.
 */
package com.syrelia.playerfree.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.data.ListItem;
import com.syrelia.playerfree.databinding.HolderSearchRecordBinding;
import com.syrelia.playerfree.databinding.ItemKeywordParentBinding;
import com.syrelia.playerfree.databinding.ItemTitleBinding;
import com.syrelia.playerfree.search.SearchCallback;
import com.syrelia.playerfree.search.holder.SearchHeaderHolder;
import com.syrelia.playerfree.search.holder.SearchKeywordHolder;

public class SearchResultAdapter extends BaseRecyclerAdapter<ListItem> {
    /**
     * Set by the owning screen and read back by holders through getListener; it stays null until
     * setListener is called.
     */
    private SearchCallback listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder2 baseViewHolder = (BaseViewHolder2) holder;
        bindHolder(baseViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own type, so createHolder and bindHolder agree on the row
        // kind.
        return items.get(position).getType();
    }

    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {

        BaseViewHolder2 baseViewHolder;
        switch (viewType){
            case 0:
                 baseViewHolder=new SearchHeaderHolder(ItemTitleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                 ((SearchHeaderHolder) baseViewHolder).setAdapter(this);
                break;
            case 1:
                baseViewHolder=new SearchKeywordHolder(ItemKeywordParentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                ((SearchKeywordHolder) baseViewHolder).setAdapter(this);
                break;
            default:
                baseViewHolder=new SearchRecordHolder(HolderSearchRecordBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                ((SearchRecordHolder) baseViewHolder).setAdapter(this);
                break;

        }
        return baseViewHolder;
    }

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        // Header rows skip the base class bind step; every row, headers included, then binds its
        // own item.
        if (getItemViewType(position) != 0) {
            super.bindHolder(holder, position);
        }
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void removeItem(int pos) {
        // Out-of-range positions are ignored, e.g. pos 3 with three items. Only the removed row is
        // notified, so the rest can animate instead of fully refreshing.
        if (items != null && pos >= 0 && items.size() > pos) {
            items.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    public void setListener(SearchCallback listener) {
        this.listener = listener;
    }

    public SearchCallback getListener() {
        return listener;
    }
}
