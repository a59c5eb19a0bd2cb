/*
 * Binds the search screen's views and composes three child bindings: two included layouts and a
 * toolbar held in a ViewStub. The constructor fills ten slots through mapBindings and registers
 * the included bindings as contained ones. Each lifecycle method fans out to the children.
 * invalidateAll invalidates both included bindings, hasPendingBindings also asks them, and
 * executeBindings runs them and the toolbar's binding once the stub has been inflated. bind checks
 * the root's tag first.
 */
package com.syrelia.playerfree.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class ActivitySearchBinding extends android.databinding.ViewDataBinding {

  /**
   * Sized for the 10 binding slots. The static block records which of those slots hold bindings of
   * included layouts.
   */
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
      new android.databinding.ViewDataBinding.IncludedLayouts(10);
  private static final SparseIntArray sViewsWithIds;

  static {
    // The view in slot 1 includes empty_search_view, whose binding lands in slot 2. The next call
    // does the same for slot 0 and common_loading_layout, which lands in slot 3.
    sIncludes.setIncludes(1,
        new String[]{"empty_search_view"},
        new int[]{2},
        new int[]{R.layout.empty_search_view});
    sIncludes.setIncludes(0,
        new String[]{"common_loading_layout"},
        new int[]{3},
        new int[]{R.layout.common_loading_layout});
    // Ids take slots 4 to 9 because 0 and 1 hold the two frames and 2 and 3 hold the included
    // bindings, which makes 10 in total.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar_viewstub, 4);
    sViewsWithIds.put(R.id.containerSearchYoutube, 5);
    sViewsWithIds.put(R.id.ivIconYoutube, 6);
    sViewsWithIds.put(R.id.youtube_search_text, 7);
    sViewsWithIds.put(R.id.right_img, 8);
    sViewsWithIds.put(R.id.rvSongs, 9);
  }
  // views

  public final FrameLayout containerSearchYoutube;

  public final EmptySearchViewBinding emptySearchView;

  public final CommonLoadingLayoutBinding commonLoadingLayout;
  public final FrameLayout rootLayout;
  private final FrameLayout rootFrame;
  public final ImageView rightImg;
  public final RecyclerView rvSongs;
  public final ImageView ivIconYoutube;
  public final android.databinding.ViewStubProxy toolbarViewStub;
  public final TextView youtubeSearchText;

  private long mDirtyFlags = -1L;

  public ActivitySearchBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 2);
    // Slots 2 and 3 come back as binding objects rather than views, which is why the casts below
    // are to binding types.
    final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
    this.containerSearchYoutube = (FrameLayout) bindings[5];
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.emptySearchView = (EmptySearchViewBinding) bindings[2];
    setContainedBinding(this.emptySearchView);
    this.ivIconYoutube = (ImageView) bindings[6];
    this.commonLoadingLayout = (CommonLoadingLayoutBinding) bindings[3];
    setContainedBinding(this.commonLoadingLayout);
    this.rootFrame = (FrameLayout) bindings[1];
    this.rootFrame.setTag(null);
    this.rightImg = (ImageView) bindings[8];
    this.rvSongs = (RecyclerView) bindings[9];
    // The toolbar is still an uninflated ViewStub here. The proxy wraps it, and
    // setContainingBinding lets the binding created on inflation be linked to this one.
    this.toolbarViewStub = new android.databinding.ViewStubProxy((ViewStub) bindings[4]);
    this.toolbarViewStub.setContainingBinding(this);
    this.youtubeSearchText = (TextView) bindings[7];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4L sets bit 2 alone, and any nonzero value counts as pending. The included bindings are
      // invalidated as well, so a full rebind reaches them too.
      mDirtyFlags = 0x4L;
    }
    emptySearchView.invalidateAll();
    commonLoadingLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either included binding also counts, even when this binding's own flags are
    // zero.
    if (emptySearchView.hasPendingBindings()) {
      return true;
    }
    if (commonLoadingLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are cleared under the lock, and then each child's pending bindings run in order:
    // empty view, loading layout, then toolbar.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    executeBindingsOn(emptySearchView);
    executeBindingsOn(commonLoadingLayout);
    // The stub's binding exists only after the stub has been inflated, so it is checked for null.
    // The included bindings are assigned in the constructor.
    if (toolbarViewStub.getBinding() != null) {
      executeBindingsOn(toolbarViewStub.getBinding());
    }
  }
  public static ActivitySearchBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // Throws RuntimeException unless the tag matches this layout, which blocks binding a view
    // inflated from a different layout.
    if (!"layout/activity_search_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivitySearchBinding(bindingComponent, view);
  }
}
