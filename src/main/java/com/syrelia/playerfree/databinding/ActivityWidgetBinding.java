/*
 * Resolves the widget guide screen's toolbar, guide texts, images, guideline and three TextView
 * buttons into typed fields from one slot array. No expressions are bound, so only a dirty flag is
 * kept: invalidateAll sets it and requests a rebind, hasPendingBindings checks it, and
 * executeBindings clears it. bind requires the activity_widget tag on the root.
 */
package com.syrelia.playerfree.databinding;

import android.support.constraint.Guideline;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivityWidgetBinding extends android.databinding.ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
      null;
  private static final SparseIntArray sViewsWithIds;

  static {
    // Twelve ids in slots 1 to 12 plus rootLayout at 0 give the size 13 used in the constructor.
    // Note that floatingActionButton3 is put before floatingActionButton2.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.syrelia.playerfree.R.id.toolbar, 1);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.widget_guid_text, 2);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.widget_guid_one, 3);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.imageView, 4);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.widget_guid_two, 5);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.imageView2, 6);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.widget_guid_three, 7);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.imageView3, 8);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.guideline, 9);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.floatingActionButton, 10);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.floatingActionButton3, 11);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.floatingActionButton2, 12);
  }
  // views
  
  public final TextView floatingActionButton;
  public final TextView floatingActionButton2;
  public final TextView floatingActionButton3;
  public final Guideline guideline;
  public final ImageView imageView;
  public final ImageView imageView2;
  public final ImageView imageView3;
  
  
  public final Toolbar toolbar;
  public final TextView widgetGuidOne;
  public final TextView widgetGuidText;
  public final TextView widgetGuidThree;
  public final TextView widgetGuidTwo;

  private final LinearLayout rootLayout;
  /**
   * All bits set initially, so hasPendingBindings is true before the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public ActivityWidgetBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
    this.floatingActionButton = (TextView) bindings[10];
    // Because floatingActionButton3 was mapped to 11 and floatingActionButton2 to 12,
    // floatingActionButton2 reads bindings[12] and floatingActionButton3 reads bindings[11].
    this.floatingActionButton2 = (TextView) bindings[12];
    this.floatingActionButton3 = (TextView) bindings[11];
    this.guideline = (Guideline) bindings[9];
    this.imageView = (ImageView) bindings[4];
    this.imageView2 = (ImageView) bindings[6];
    this.imageView3 = (ImageView) bindings[8];
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.toolbar = (Toolbar) bindings[1];
    // The guide texts follow the map as well: widget_guid_text is at 2, one at 3, two at 5 and
    // three at 7.
    this.widgetGuidOne = (TextView) bindings[3];
    this.widgetGuidText = (TextView) bindings[2];
    this.widgetGuidThree = (TextView) bindings[7];
    this.widgetGuidTwo = (TextView) bindings[5];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets the single bit that marks a pending rebind.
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
    // Clears the flags atomically; with no bound expressions, nothing else is updated.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  public static ActivityWidgetBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // Only a root tagged for activity_widget is bound; any other tag throws RuntimeException.
    if (!"layout/activity_widget_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityWidgetBinding(bindingComponent, view);
  }
}
