/*
 * Shows the playlist screen, mixing playlists with a header and footer whose holders are created
 * outside and handed in through setHolders. Each item's view type picks its holder: favorites
 * become type 1 and other items use their own type value. createHolder maps those types to a
 * system-playlist row, the shared footer or header, or a regular playlist row. The display mode is
 * fixed at construction, while the select-mode flag can be toggled; both are only stored and
 * returned here.
 */
package com.syrelia.playerfree.musicstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.ItemPlayListBinding;
import com.syrelia.playerfree.databinding.ItemSystemPlayListBinding;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.musicstore.holder.PlayListHeaderHolder;
import com.syrelia.playerfree.musicstore.holder.PlayListHolder;
import com.syrelia.playerfree.musicstore.holder.PlayListSelectViewHolder;
import com.syrelia.playerfree.musicstore.holder.PlayListViewHolder;

public class PlayListsAdapter extends BaseRecyclerAdapter<PlayList> {

    public enum DisplayMode {
        LIST,
        SELECT
    }

    private DisplayMode mode = DisplayMode.LIST;
    private boolean selectMode;
    private PlayListHeaderHolder headerHolder;
    private PlayListSelectViewHolder footerHolder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PlayListsAdapter(DisplayMode mode) {
        // Overrides the LIST default set on the field; there is no setter, so this mode holds for
        // the adapter's life.
        this.mode = mode;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a FAVORITE playlist yields 1 whatever its getType value, so it falls to the
        // default branch and gets a regular PlayListHolder row.
        return ((PlayList) items.get(position)).getPlayListType() == PlayList.PlayListType.FAVORITE ? 1 : ((PlayList) items.get(position)).getType();
    }

    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 holder;
        // View types -2 and -3 reuse the holders handed in through setHolders
        switch (viewType) {
            case 0:
            case -4:
                PlayListViewHolder systemPlayListHolder = new PlayListViewHolder(ItemSystemPlayListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                holder = systemPlayListHolder;
                systemPlayListHolder.setAdapter(this);
                break;
            case -3:
                // setHolders must run before the first type -3 or -2 item is created, or the
                // holder field is still null here.
                footerHolder.setAdapter(this);
                holder = footerHolder;
                break;
            case -2:
                headerHolder.setAdapter(this);
                holder = headerHolder;
                break;
            default:
                PlayListHolder playListHolder = new PlayListHolder(ItemPlayListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                holder = playListHolder;
                playListHolder.setAdapter(this);
                break;
        }
        return holder;
    }

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        // The header row is never bound to its item and keeps whatever its holder already shows;
        // the footer, type -3, goes through normal binding.
        if (getItemViewType(position) == -2) {
            return;
        }
        super.bindHolder(holder, position);
        holder.bind((PlayList) items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void resetRecentPlayList() {
        // Only the first RECENT_PLAY playlist is reset and redrawn, since the loop stops there; a
        // null or empty list does nothing.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                PlayList playList = (PlayList) items.get(i);
                PlayList.PlayListType type = playList.getPlayListType();
                if (type != null && type == PlayList.PlayListType.RECENT_PLAY) {
                    playList.resetPlayMusicTables();
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public void setHolders(PlayListHeaderHolder headerHolder, PlayListSelectViewHolder footerHolder) {
        this.headerHolder = headerHolder;
        this.footerHolder = footerHolder;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public DisplayMode getMode() {
        return mode;
    }

}
