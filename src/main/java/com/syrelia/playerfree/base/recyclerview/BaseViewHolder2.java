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
     * The adapter this row belongs to; recyclerAdapter is the same adapter.
     */
    protected BaseRecyclerAdapter adapter;
    protected BaseRecyclerAdapter recyclerAdapter;
    /**
     * The item last bound; item is the same item.
     */
    protected T data;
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
        this.data = item;
        this.item = item;
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        this.recyclerAdapter = adapter;
    }

    /**
     * Called by the adapter on every bind; it hands the adapter to setAdapter.
     */
    public void bindAdapter(BaseRecyclerAdapter adapter) {
        setAdapter(adapter);
    }
}
