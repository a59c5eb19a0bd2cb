/*
 * Maps the list screen's app bar, header image, toolbar and two floating buttons, plus
 * list_title_content, whose own binding becomes a child of this one. Invalidation, pending checks
 * and binding passes on this binding each pass through to that child. The fragment container has
 * no slot in the map.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.activity_you_tube_list: the app bar with the blurred header image,
 * list_title_content as includeListTitle and the toolbar; the R.id.youtube_fragment container; the
 * play-all (floating_bar) and download (floating_download) buttons.
 */
public class ActivityYouTubeListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final AppBarLayout appBar;
    public final ImageView blurImage;
    public final View floatingBar;
    public final View floatingDownload;
    public final ListTitleContentBinding includeListTitle;
    public final Toolbar toolbar;
    private final LinearLayout rootLayout;

    static {
        // Seven slots; setIncludes with index 2 puts the title include inside the view at slot 2,
        // the app bar, rather than directly under the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(2, new String[]{"list_title_content"}, new int[]{1}, new int[]{R.layout.list_title_content});
        // The include takes slot 1, so the mapped ids begin at 2 with the app bar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 2);
        sViewsWithIds.put(R.id.blur_image, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.floating_bar, 5);
        sViewsWithIds.put(R.id.floating_download, 6);
    }

    public ActivityYouTubeListBinding(DataBindingComponent bindingComponent, View root) {
        // One local field; the flag 2 used by invalidateAll is 1 shifted left by that count.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[2];
        this.blurImage = (ImageView) bindings[3];
        // Both floating buttons are plain View, so their casts accept any view type at
        // R.id.floating_bar and R.id.floating_download.
        this.floatingBar = (View) bindings[5];
        this.floatingDownload = (View) bindings[6];
        this.includeListTitle = (ListTitleContentBinding) bindings[1];
        // Linking the title binding here lets its own rebind requests go through this binding.
        setContainedBinding(this.includeListTitle);
        this.toolbar = (Toolbar) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        includeListTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title binding keeps this binding pending after its own flag clears.
        return includeListTitle.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables, so a pass only clears the flags and runs the included bindings.
            mDirtyFlags = 0L;
        }
        // The child's pass runs after this binding's flag is zeroed under the lock.
        executeBindingsOn(includeListTitle);
    }

    public static ActivityYouTubeListBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_you_tube_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityYouTubeListBinding(bindingComponent, view);
    }
}
