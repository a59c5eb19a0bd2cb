package com.syrelia.playerfree.base.recyclerview;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * A row that holds the binding of its layout and the item it shows.
 */
public class BaseViewHolder2<T, B extends ViewDataBinding> extends RecyclerView.ViewHolder {

    protected final B binding;
    protected final Context context;
    /**
     * The adapter this row belongs to.
     */
    protected BaseRecyclerAdapter adapter;
    /**
     * The item last bound.
     */
    protected T item;

    public BaseViewHolder2(B binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = itemView.getContext();
    }

    /**
     * Keeps the item; subclasses call super and then fill their views from it.
     */
    public void bind(T item) {
        this.item = item;
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }
}
