/*
 * Binds one playlist row of the import list, exposing the name label and the check box. Rows come
 * from inflate, usually inside a list adapter, or from bind on an already inflated row. The
 * constructor fills three slots and queues a rebind. With no variables, the rebind only resets the
 * flags. Nothing in this class writes text or check state, so the adapter sets both for each row.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.dialog_youtube_import_item: a playlist row with its name and check box.
 */
public class DialogYoutubeImportItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 1 is the only flag used, and any nonzero value means a rebind is pending.
     */
    private long mDirtyFlags = -1L;
    public final CheckBox checkBox;
    public final TextView tvName;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tv_name takes slot 1 and check_box takes slot 2. With root slot 0, that makes the size 3
        // used below.
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.check_box, 2);
    }

    public DialogYoutubeImportItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A listed id that is missing from the inflated tree leaves its slot null, and the field
        // then holds null.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.checkBox = (CheckBox) bindings[2];
        this.tvName = (TextView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Makes the first pass run before the row is drawn. That pass only sets the flags back to
        // 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Asks the runtime to schedule executeBindings.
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

    /**
     * Runs on a pending rebind and leaves hasPendingBindings false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables, so a pass only clears the flags.
            mDirtyFlags = 0L;
        }
    }

    public static DialogYoutubeImportItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogYoutubeImportItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // The result is cast to this class, which throws ClassCastException if the mapper returns
        // another binding for this layout id.
        return (DialogYoutubeImportItemBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_youtube_import_item, root, attachToRoot, bindingComponent);
    }

    public static DialogYoutubeImportItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A row whose marker was already cleared by an earlier binding fails here and throws.
        if (!"layout/dialog_youtube_import_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogYoutubeImportItemBinding(bindingComponent, view);
    }
}
