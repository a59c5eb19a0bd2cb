/*
 * Holds typed references to the views of the add-selected-music layout, looked up once in the
 * constructor by matching view ids to fixed slots of an array that mapBindings fills. No data
 * expressions are bound, so mDirtyFlags only records whether a rebind is pending. invalidateAll
 * sets the flag and schedules a rebind, hasPendingBindings reads it, and executeBindings clears
 * it. The static bind method checks the root view's tag before it builds an instance.
 */
package com.syrelia.playerfree.databinding;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ActivityAddSelectedMusicBinding extends android.databinding.ViewDataBinding {

  /**
   * Null because this layout has no included layouts that carry their own bindings.
   */
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
      null;
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the array returned by mapBindings. Slot 0 belongs to the
    // view read into rootLayout, so these 5 ids plus that slot give the size 6 passed in the
    // constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.syrelia.playerfree.R.id.toolbar, 1);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.select_all, 2);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.select_all_RadioB, 3);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.add_music_list, 4);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.delete_selected, 5);
  }
  // views
  
  public final RecyclerView addMusicList;
  public final TextView deleteSelected;
  
  public final Toolbar toolbar;

  private final LinearLayout rootLayout;
  public final RelativeLayout selectAll;
  public final CheckBox selectAllRadioB;
  /**
   * Starts with every bit set (-1), so hasPendingBindings reports true until the first
   * executeBindings clears it.
   */
  private long mDirtyFlags = -1L;

  public ActivityAddSelectedMusicBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Each cast below must agree with the static map; for example, delete_selected was put at 5,
    // so bindings[5] is read as deleteSelected.
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.addMusicList = (RecyclerView) bindings[4];
    this.deleteSelected = (TextView) bindings[5];
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.selectAll = (RelativeLayout) bindings[2];
    this.selectAllRadioB = (CheckBox) bindings[3];
    this.toolbar = (Toolbar) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value counts as pending; requestRebind then schedules executeBindings.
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
    // The flags are copied and cleared under the same lock that invalidateAll uses. Clearing them
    // is this method's whole effect, because no expressions are bound.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  public static ActivityAddSelectedMusicBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // Throws RuntimeException when the view's tag is missing or differs, so this binding is never
    // attached to the wrong layout.
    if (!"layout/activity_add_selected_music_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityAddSelectedMusicBinding(bindingComponent, view);
  }
}
