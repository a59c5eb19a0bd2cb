package com.syrelia.playerfree.widget;

import android.view.View;

import java.util.List;

/**
 * Makes the tag views of a TagFlowLayout from a list of items; notifyDataChanged() makes the
 * layout build its tags again.
 */
public abstract class TagRenderer<T> {

    private final List<T> items;
    private Runnable onDataChanged;

    public TagRenderer(List<T> items) {
        this.items = items;
    }

    public abstract View createView(TagViewHolder parent, int index, T item);

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }
}
