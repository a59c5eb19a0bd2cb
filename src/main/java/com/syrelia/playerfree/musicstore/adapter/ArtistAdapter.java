/*
 * Lists Artist entities in a RecyclerView through ArtistHolder rows. Creation links each holder to
 * this adapter, and every bind call is cast to ArtistHolder and routed to the typed bindHolder. It
 * also keeps an edit-mode flag and a selected artist id, which are only stored and returned here,
 * so anything holding the adapter can read them.
 */
package com.syrelia.playerfree.musicstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.HolderArtistBinding;
import com.syrelia.playerfree.dao.entity.Artist;
import com.syrelia.playerfree.musicstore.holder.ArtistHolder;

public class ArtistAdapter extends BaseRecyclerAdapter<Artist> {

    private boolean editMode;
    private long selectedId;

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        bindHolder((ArtistHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ArtistHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ArtistHolder createHolder(ViewGroup parent, int viewType) {
        ArtistHolder holder = new ArtistHolder(HolderArtistBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.setAdapter(this);
        return holder;
    }

    public void bindHolder(ArtistHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind((Artist) items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Removes the artist from the backing list by equals; no change notification is sent from this
     * method, so the shown rows update only when the adapter is notified elsewhere.
     */
    public void removeArtist(Artist artist) {
        if (items.contains(artist)) {
            items.remove(artist);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    public long getSelectedId() {
        return selectedId;
    }

}
