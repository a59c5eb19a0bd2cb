/*
 * Resolves the theme screen's toolbar, two preview images and the RecyclerView into typed fields
 * through an id-to-slot map. No expressions are bound: invalidateAll raises one dirty flag and
 * requests a rebind, hasPendingBindings reports it, and executeBindings clears it. bind refuses
 * roots not tagged for activity_theme.
 */
package com.syrelia.playerfree.databinding;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

public class ActivityThemeBinding extends android.databinding.ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
      null;
  private static final SparseIntArray sViewsWithIds;

  static {
    // Four ids in slots 1 to 4 plus rootLayout in slot 0 give the size 5 passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.syrelia.playerfree.R.id.toolbar, 1);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.preview_theme, 2);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.preview_mock, 3);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.theme_recyclerV, 4);
  }
  // views
  
  public final ImageView previewMock;
  
  public final ImageView previewTheme;
  
  
  public final RecyclerView themeRecyclerV;
  
  public final Toolbar toolbar;

  public final ConstraintLayout rootLayout;
  /**
   * Initialized to all bits set, so a rebind is pending immediately after construction.
   */
  private long mDirtyFlags = -1L;

  public ActivityThemeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // For example, preview_mock was mapped to 3, so previewMock reads bindings[3]; the indices
    // must track the static map.
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.previewMock = (ImageView) bindings[3];
    this.previewTheme = (ImageView) bindings[2];
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.themeRecyclerV = (RecyclerView) bindings[4];
    this.toolbar = (Toolbar) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets the single flag bit; requestRebind schedules executeBindings.
      mDirtyFlags = 0x1L;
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
    // Clears the flags under the lock; the binding has nothing else to update.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  public static ActivityThemeBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // A root with any other tag throws RuntimeException, which keeps the casts from running
    // against a different layout.
    if (!"layout/activity_theme_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityThemeBinding(bindingComponent, view);
  }
}
