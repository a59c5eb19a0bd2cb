/*
 * Binds the import dialog layout, exposing a count label, the list of playlists and the cancel and
 * confirm buttons. inflate builds the tree and the binding together through DataBindingUtil. bind
 * wraps an existing tree after its root tag is checked. The constructor fills five slots, clears
 * the root's marker, stores the binding on the root and queues a rebind. The layout has no
 * variables, so the rebind only resets the flags. The list's rows are separate bindings, created
 * elsewhere.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.dialog_youtube_import_layout: the selected count, the playlist list and the
 * cancel and confirm buttons.
 */
public class DialogYoutubeImportLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Every bit set marks a new binding as pending. The constructor's invalidateAll sets the value
     * to 1.
     */
    private long mDirtyFlags = -1L;
    public final View cancelButton;
    public final View confirmButton;
    /**
     * The binding never writes this text; the caller updates it, for example when the selection
     * changes.
     */
    public final TextView countText;
    public final RecyclerView recyclerView;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // count_text takes slot 1, recycler_view slot 2, and the two buttons slots 3 and 4.
        // Together with the root in slot 0, that is the size 5 passed below.
        sViewsWithIds.put(R.id.count_text, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.cancel_button, 3);
        sViewsWithIds.put(R.id.confirm_button, 4);
    }

    public DialogYoutubeImportLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Scans the tree once and places each listed view at its slot; the casts below assume each
        // view has the declared type.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cancelButton = (View) bindings[3];
        this.confirmButton = (View) bindings[4];
        this.countText = (TextView) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout marker, so calling bind() again on this root throws.
        this.rootLayout.setTag(null);
        // Stores this binding on the root so the runtime can find it from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Writing under the lock keeps this update consistent with hasPendingBindings and
            // executeBindings on other threads.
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
        // No nested bindings exist here, so only this object's flags are checked.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The runtime calls this for a pending rebind. Afterwards hasPendingBindings returns false
        // until invalidateAll runs again.
        synchronized (this) {
            // No variables, so a pass only clears the flags.
            mDirtyFlags = 0L;
        }
    }

    public static DialogYoutubeImportLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default component registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogYoutubeImportLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // Passing attachToRoot false returns a tree that is not added to root, which then only
        // supplies layout params.
        return (DialogYoutubeImportLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_youtube_import_layout, root, attachToRoot, bindingComponent);
    }

    public static DialogYoutubeImportLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, null included, throws, and the message quotes the tag that was found.
        if (!"layout/dialog_youtube_import_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogYoutubeImportLayoutBinding(bindingComponent, view);
    }
}
