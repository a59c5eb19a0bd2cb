/*
 * Binds a lock overlay whose root is a DragLockView holding a main frame, left and right images
 * and two text labels, each exposed as a field. The constructor maps six slots in one pass, casts
 * each to its field and clears the root's marker tag. The dirty flag is set by invalidateAll and
 * cleared by executeBindings, both under the instance lock. bind checks the root tag before
 * building the binding.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.widget.DragLockView;

public class LockLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    public final ImageView leftImage;
    public final FrameLayout mainLayout;
    public final TextView openText;
    public final TextView removeText;
    public final ImageView rightImage;
    public final DragLockView rootLayout;
    private long mDirtyFlags = -1L;

    static {
        // The main frame takes slot 1, the two images slots 2 and 3, and the two labels slots 4
        // and 5.
        viewsWithIds.put(R.id.main_layout, 1);
        viewsWithIds.put(R.id.left, 2);
        viewsWithIds.put(R.id.right, 3);
        viewsWithIds.put(R.id.open_tv, 4);
        viewsWithIds.put(R.id.remove_tv, 5);
    }

    public LockLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root in slot 0 plus five listed views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds);
        this.leftImage = (ImageView) bindings[2];
        this.mainLayout = (FrameLayout) bindings[1];
        this.openText = (TextView) bindings[4];
        this.removeText = (TextView) bindings[5];
        this.rightImage = (ImageView) bindings[3];
        // The root must be a DragLockView, or this cast throws while the binding is being built.
        this.rootLayout = (DragLockView) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // After this call hasPendingBindings reports true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // Resets the flags to 0 under the lock.
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    /**
     * Accepts only a view carrying this layout's root marker tag; anything else throws.
     */
    public static LockLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/lock_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LockLayoutBinding(bindingComponent, view);
    }

}
