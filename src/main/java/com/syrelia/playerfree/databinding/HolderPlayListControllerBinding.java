/*
 * Holds the header from holder_play_list_controller: a title text, a Button and a TextView, each
 * exposed as a field. bind accepts only views tagged as this layout, and inflate passes the layout
 * id to DataBindingUtil. The constructor fills four slots from the id table and casts them. With
 * no variables, the rebind the constructor schedules just resets the dirty flag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for holder_play_list_controller: the playlist count title with an action button and a
 * text action below it. The button carries the id add_playlist_btn and the text the id
 * playlist_sort_btn, the ids the playlist screen tells the two taps apart by.
 */
public class HolderPlayListControllerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final Button btnAction;
    private final LinearLayout rootLayout;
    public final TextView tv;
    public final TextView tvTitle;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        // The Button and the text action map to slots 2 and 3, so the fields btnAction and tv read
        // these ids, not ids named after the fields.
        sViewsWithIds.put(R.id.add_playlist_btn, 2);
        sViewsWithIds.put(R.id.playlist_sort_btn, 3);
    }

    public HolderPlayListControllerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // add_playlist_btn must be a Button in the layout and playlist_sort_btn a TextView or
        // subclass, or these casts throw when the header is built.
        this.btnAction = (Button) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tv = (TextView) bindings[3];
        this.tvTitle = (TextView) bindings[1];
        setRootTag(root);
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

    public static HolderPlayListControllerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.holder_play_list_controller, root, attachToRoot);
    }

    /**
     * The tag test runs before construction, so a wrong view fails with its actual tag in the
     * message instead of with a cast error.
     */
    public static HolderPlayListControllerBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/holder_play_list_controller_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HolderPlayListControllerBinding(bindingComponent, view);
    }
}
