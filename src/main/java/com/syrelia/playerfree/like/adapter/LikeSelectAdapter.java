/*
 * Shows MusicEntity items with LocalMusicHolder views inflated from the selected-music item
 * layout; PlayListLikeAllActivity uses it for its selection list. Both framework bind entry points
 * cast the holder and route to the typed bindHolder, which runs the base binding before filling
 * the row from items. Any holder passed in must therefore be a LocalMusicHolder, or the cast
 * throws.
 */
package com.syrelia.playerfree.like.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.ItemSelectedMusicBinding;
import com.syrelia.playerfree.like.holder.LocalMusicHolder;
import com.syrelia.playerfree.data.MusicEntity;

public class LikeSelectAdapter extends BaseRecyclerAdapter<MusicEntity> {

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        bindHolder((LocalMusicHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LocalMusicHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LocalMusicHolder createHolder(ViewGroup parent, int viewType) {
        LocalMusicHolder holder = new LocalMusicHolder(ItemSelectedMusicBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.setAdapter(this);
        return holder;
    }

    public void bindHolder(LocalMusicHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(items.get(position));
    }
}
