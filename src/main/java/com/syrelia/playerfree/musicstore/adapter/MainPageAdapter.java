/*
 * Fills the main page menu in a RecyclerView: each MenuItem2 is drawn by a MainMenuHolder inflated
 * from the menu item layout and linked back to this adapter at creation. Both bind entry points
 * cast to MainMenuHolder and forward to the typed bindHolder. That method runs the base binding
 * before passing the item to the holder.
 */
package com.syrelia.playerfree.musicstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.ItemMenuBinding;
import com.syrelia.playerfree.mainpage.menu.MainMenuHolder;
import com.syrelia.playerfree.data.MenuItem2;

public class MainPageAdapter extends BaseRecyclerAdapter<MenuItem2> {

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        // The cast holds because createHolder is the only place holders for this adapter are made.
        bindHolder((MainMenuHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MainMenuHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MainMenuHolder createHolder(ViewGroup parent, int viewType) {
        MainMenuHolder holder = new MainMenuHolder(ItemMenuBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.setAdapter(this);
        return holder;
    }

    public void bindHolder(MainMenuHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(items.get(position));
    }

}
