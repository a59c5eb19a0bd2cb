package com.syrelia.playerfree.base.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list of items and the click listeners its rows report to. Subclasses create and bind
 * their BaseViewHolder2 rows and call bindHolder of this class first: it hands the row this
 * adapter and reports taps on the row to OnItemClickListener2 and long presses to
 * OnItemClickListener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items;

    private OnItemClickListener onItemClickListener;
    private OnItemClickListener2 onItemClickListener2;
    private OnItemChildClickListener onItemChildClickListener;

    public void bindHolder(final BaseViewHolder2 holder, int position) {
        holder.setAdapter(this);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener2 != null) {
                    onItemClickListener2.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(v, holder.getAdapterPosition());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getData() {
        return items;
    }

    public void setData(List<T> items) {
        this.items = items;
    }

    /**
     * Appends the item; the caller notifies the change.
     */
    public void addItem(T item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
    }

    /**
     * Appends the items; the caller notifies the change.
     */
    public void addItems(List<T> newItems) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(newItems);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.onItemClickListener2 = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public OnItemClickListener2 getOnItemClickListener2() {
        return onItemClickListener2;
    }

    /**
     * Taps on a row and on a view inside it.
     */
    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);

        default void onChildClick(View view, int position) {
        }
    }

    /**
     * Extends OnItemClickListener2, so a listener that implements both is set as this one by
     * setOnItemClickListener, and as OnItemClickListener2 by setOnItemClickListener when cast to
     * OnItemClickListener2.
     */
    public interface OnItemClickListener extends OnItemClickListener2 {
        default void onItemLongClick(View view, int position) {
        }

        default void onItemChildClick(View view, int position) {
        }

        default void onItemRemoveClick(View view, int position) {
        }

        /**
         * The row's menu button was tapped.
         */
        default void showSongMenu(View view, int position) {
        }
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int position);
    }
}
