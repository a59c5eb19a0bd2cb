/*
 * Gives typed access to the seven views of the empty_view layout, looked up once by mapBindings in
 * the constructor and kept in final fields. FragmentArtistBinding and FragmentOnlineMusicBinding
 * hold an instance of it as a child and drive its invalidateAll, hasPendingBindings and
 * executeBindings. With no variables, a rebind pass only clears mDirtyFlags.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.empty_view: the shared empty and error view, with an image, a text, a
 * second text, a no-network tip and the scan_audio_btn button in its container.
 */
public class EmptyViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set, so hasPendingBindings is true from construction until the first
     * pass.
     */
    private long mDirtyFlags = -1L;
    public final LinearLayout buttonContainer;
    public final LinearLayout emptyContainer;
    public final TextView emptySubText;
    public final TextView emptyText;
    public final ImageView errorImage;
    public final TextView noNetworkTip;
    public final Button reloadButton;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the 7-entry array passed to mapBindings; for example,
        // scan_audio_btn goes to slot 6, which the constructor casts to Button as reloadButton.
        sViewsWithIds.put(R.id.not_network_img, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.no_network_tip, 4);
        sViewsWithIds.put(R.id.button_container, 5);
        sViewsWithIds.put(R.id.scan_audio_btn, 6);
    }

    public EmptyViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // An id absent from the inflated layout leaves its slot null, and a view of another class
        // than the field's type makes its cast throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.reloadButton = (Button) bindings[6];
        this.buttonContainer = (LinearLayout) bindings[5];
        this.emptyContainer = (LinearLayout) bindings[0];
        this.emptyContainer.setTag(null);
        this.errorImage = (ImageView) bindings[1];
        this.emptySubText = (TextView) bindings[3];
        this.emptyText = (TextView) bindings[2];
        this.noNetworkTip = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // As a child, the request goes through the parent that registered it with
        // setContainedBinding; standing alone, it schedules the pass itself.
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

    public static EmptyViewBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/empty_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmptyViewBinding(bindingComponent, view);
    }
}
