/*
 * Shows a checkable list of PlayList entries in PlayListCheckHolder rows, with helpers that read
 * or set the checked flag across the whole list. The list may hold an entry marked isAll: it
 * counts as checked in isAllChecked and is set and cleared with the others, but it is left out of
 * countChecked. The adapter is raw-typed, so each helper casts the items to PlayList.
 */
package com.syrelia.playerfree.musicstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.DialogYoutubeImportItemBinding;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.musicstore.holder.PlayListCheckHolder;

import java.util.List;

public class PlayListAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // A single row type is used for every position.
        return 0;
    }

    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 holder;
        holder = new PlayListCheckHolder(DialogYoutubeImportItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        return holder;
    }

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        super.bindHolder(holder, position);
        holder.bind((PlayList) items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public boolean isAllChecked() {
        // Starts true so an empty list reports all checked; e.g. [isAll unchecked, A checked]
        // gives true, since an isAll row always passes.
        boolean checked = true;
        for (PlayList item : (List<PlayList>) items) {
            checked = checked && (item.isAll || item.checked);
        }
        return checked;
    }

    public boolean hasChecked() {
        for (PlayList item : (List<PlayList>) items) {
            if (item.checked) {
                return true;
            }
        }
        return false;
    }

    public void checkAll() {
        // Flags change on the items only; no notify is sent here, so rows redraw when the caller
        // refreshes the adapter.
        for (PlayList item : (List<PlayList>) items) {
            item.checked = true;
        }
    }

    public void uncheckAll() {
        for (PlayList item : (List<PlayList>) items) {
            item.checked = false;
        }
    }

    public int countChecked() {
        int count = 0;
        for (PlayList item : (List<PlayList>) items) {
            if (!item.isAll && item.checked) {
                count++;
            }
        }
        return count;
    }

}
