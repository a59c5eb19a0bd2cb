/*
 * Gives a download row from holder_liking typed access to its eight id-bearing views. The static
 * table maps each layout id to a slot in the array that mapBindings fills, and the constructor
 * casts each slot into its field, so the table indexes, the array size and the casts must all
 * agree with the layout. Rows are created through inflate or bind, and the rebind the constructor
 * requests only clears the dirty flag.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for holder_liking: one download row with cover, title, video mark, more button, status
 * text and the progress bar with its size text.
 */
public class HolderLikingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final ImageView cover;
    public final Button moreButton;
    public final ProgressBar progressBar;
    public final LinearLayout progressLayout;
    private final LinearLayout rootLayout;
    public final TextView sizeText;
    public final TextView statusText;
    public final TextView title;
    public final ImageView videoIcon;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indexes 1 to 8 follow the table order, and slot 0 is the root, which is why mapBindings
        // below is asked for 9 slots.
        sViewsWithIds.put(R.id.cover, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.video_icon, 3);
        sViewsWithIds.put(R.id.status_text, 4);
        sViewsWithIds.put(R.id.progress_layout, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
        sViewsWithIds.put(R.id.size_text, 7);
        sViewsWithIds.put(R.id.more_button, 8);
    }

    public HolderLikingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each cast below must match the view class at that id in holder_liking; a mismatch throws
        // ClassCastException when the row is created, not when it is first used.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.cover = (ImageView) bindings[1];
        this.moreButton = (Button) bindings[8];
        this.progressBar = (ProgressBar) bindings[6];
        this.progressLayout = (LinearLayout) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sizeText = (TextView) bindings[7];
        this.statusText = (TextView) bindings[4];
        this.title = (TextView) bindings[2];
        this.videoIcon = (ImageView) bindings[3];
        setRootTag(root);
        // Marks the binding dirty and asks the library to run executeBindings, which here only
        // resets the flag to 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables, so a pass only clears the flags.
            mDirtyFlags = 0L;
        }
    }

    public static HolderLikingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.holder_liking, root, attachToRoot);
    }

    public static HolderLikingBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not tagged as the holder_liking root, such as a holder_like row, before
        // any cast can run.
        if (!"layout/holder_liking_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HolderLikingBinding(bindingComponent, view);
    }
}
