/*
 * Binds a list layout with an empty-state view and three buttons, exposing each as a field found
 * in a single scan of the tree. The constructor assigns slots 1 to 5 from the id map and slot 0 to
 * the root, then queues a rebind. Since nothing is bound to data, that rebind just clears the
 * flags.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.common_recycler: the ring list (R.id.common_recycler), its empty view and
 * the download and rescan buttons.
 */
public class CommonRecyclerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    /**
     * dlBtn, ringEmpty, ringEmptyDlBtn and ringRescan are typed as View, so a caller needing a
     * subclass method must cast.
     */
    public final View dlBtn;
    public final RecyclerView recyclerView;
    public final View ringEmpty;
    public final View ringEmptyDlBtn;
    public final View ringRescan;
    private final FrameLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // R.id.common_recycler lands in slot 1 and is read into recyclerView, so the field name
        // does not match the id.
        sViewsWithIds.put(R.id.common_recycler, 1);
        sViewsWithIds.put(R.id.ring_empty, 2);
        sViewsWithIds.put(R.id.ring_empty_dl_btn, 3);
        sViewsWithIds.put(R.id.ring_rescan, 4);
        sViewsWithIds.put(R.id.dl_btn, 5);
    }

    public CommonRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five ids plus the root need 6 slots. A slot index past this size would not fit the
        // array.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.dlBtn = (View) bindings[5];
        this.recyclerView = (RecyclerView) bindings[1];
        this.ringEmpty = (View) bindings[2];
        this.ringEmptyDlBtn = (View) bindings[3];
        this.ringRescan = (View) bindings[4];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Every constructor path ends dirty, so the runtime runs executeBindings once before the
        // first frame.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables, so a pass only clears the flags.
            mDirtyFlags = 0L;
        }
    }

    public static CommonRecyclerBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries the marker checked here until the constructor clears it,
        // so one view can be bound only once.
        if (!"layout/common_recycler_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommonRecyclerBinding(bindingComponent, view);
    }
}
