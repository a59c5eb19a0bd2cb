/*
 * Holds typed references to the views of the item_menu layout, looked up once when the binding is
 * built. The static table gives each view id a slot number, and the constructor passes it to
 * mapBindings(), which fills an array whose slot 0 is the root; each slot is then cast to its
 * field. A long of dirty flags, read and written only inside synchronized (this), is set by
 * invalidateAll() and cleared by executeBindings(). inflate() goes through
 * android.databinding.DataBindingUtil, while bind() builds the binding directly from a view whose
 * tag names this layout.
 */
package com.syrelia.playerfree.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class ItemMenuBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because the layout includes no other binding layouts, so mapBindings() has none to
     * resolve.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot numbers start at 1 because slot 0 of the mapped array is the root view; the highest
     * slot is 5, which is why the constructor asks for an array of 6.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView iv;
    public final ImageView ivNew;
    /**
     * Zero means no rebind is pending; any other value means one is, and it is only touched under
     * the instance lock.
     */
    private long mDirtyFlags;
    private final FrameLayout rootLayout;
    public final TextView tv;
    public final TextView tvCountdown;
    public final TextView tvNew;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv, 1);
        sViewsWithIds.put(R.id.tv, 2);
        sViewsWithIds.put(R.id.tvNew, 3);
        sViewsWithIds.put(R.id.ivnew, 4);
        sViewsWithIds.put(R.id.tv_countdown, 5);
    }

    public ItemMenuBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Setting all bits makes hasPendingBindings() report pending work from the first moment. invalidateAll() at the end of
        // the constructor narrows this to 1.
        this.mDirtyFlags = -1L;
        // Example: R.id.tvNew is put at slot 3 and R.id.ivnew at slot 4, so tvNew is read from
        // bindings[3] and ivNew from bindings[4]; the casts must match the view types in the
        // layout or construction fails with a ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.iv = (ImageView) bindings[1];
        this.ivNew = (ImageView) bindings[4];
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the tag that bind() matched on, before setRootTag(root) links this binding to the
        // root view.
        this.rootLayout.setTag(null);
        this.tv = (TextView) bindings[2];
        this.tvCountdown = (TextView) bindings[5];
        this.tvNew = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks the binding dirty under the lock. requestRebind() runs after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, from construction or invalidateAll() until executeBindings() clears them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    // The layout has no variables, so binding only clears the dirty flags.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Uses the default component; viewGroup and z are handed unchanged to the four-argument form.
     */
    public static ItemMenuBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean z) {
        return inflate(inflater, viewGroup, z, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemMenuBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean z, android.databinding.DataBindingComponent bindingComponent) {
        // The cast holds because DataBindingUtil chooses the binding class from the layout id,
        // here R.layout.item_menu.
        return (ItemMenuBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_menu, viewGroup, z, bindingComponent);
    }

    public static ItemMenuBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // With the literal on the left, a view with no tag gives false instead of a
        // NullPointerException and falls through to the exception, whose message shows the tag
        // that was found.
        if ("layout/item_menu_0".equals(view.getTag())) {
            return new ItemMenuBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
