/*
 * Shows a list of MenuItem2 entries in a RecyclerView, each drawn by a CategoryHolder inflated
 * from the menu holder layout. RecyclerView calls onCreateViewHolder, which builds the holder and
 * links it back to this adapter. onBindViewHolder and the base-typed bindHolder both cast to
 * CategoryHolder and forward to the typed bindHolder. That method runs the base binding before
 * filling the row from the item list.
 */
package com.syrelia.playerfree.musicstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.HolderMenuBinding;
import com.syrelia.playerfree.musicstore.holder.CategoryHolder;
import com.syrelia.playerfree.data.MenuItem2;

public class AlbumAdapter extends BaseRecyclerAdapter<MenuItem2> {

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        bindHolder((CategoryHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CategoryHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CategoryHolder createHolder(ViewGroup parent, int viewType) {
        CategoryHolder holder = new CategoryHolder(HolderMenuBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.setAdapter(this);
        return holder;
    }

    public void bindHolder(CategoryHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

}
