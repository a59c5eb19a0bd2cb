/*
 * Exposes the views of the main screen: a drawer, a navigation view, a toolbar, two tab layouts,
 * search widgets, a view pager and two floating buttons. It also holds the binding of the menu
 * content included inside the navigation view. The constructor reads all of these from the array
 * mapBindings fills, registers the include as a contained binding and marks itself dirty.
 * Invalidation, the pending check and the rebind pass forward to the include, so the drawer menu
 * refreshes in the same pass as the screen.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.widget.RippleView;

public class MainBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long dirtyFlags = -1L;
    public final DrawerLayout drawerLayout;
    public final FloatingActionButton downItemBtn;
    public final FloatingActionButton giftItemBtn;
    private final IncludeMenuContentBinding includeMenuContent;
    public final RippleView ivSearchContainer;
    public final NavigationView navigationView;
    private final CoordinatorLayout rootContainer;
    public final com.syrelia.playerfree.widget.PulseImageView searchItemBtn;
    public final TabLayout tabLayout;
    public final TabLayout tabLayout2;
    public final Toolbar toolbar;
    public final ViewPager viewPager;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The include sits under slot 1, the navigation view, and its binding is stored in slot 2;
        // changing either index also means changing the constructor casts.
        sIncludes.setIncludes(1, new String[]{"include_menu_content"}, new int[]{2}, new int[]{R.layout.include_menu_content});
        sViewsWithIds = new SparseIntArray();
        // The view with id container fills slot 3 and becomes the drawerLayout field.
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.tab_layout, 5);
        sViewsWithIds.put(R.id.tab_layout2, 6);
        sViewsWithIds.put(R.id.iv_search_container, 7);
        sViewsWithIds.put(R.id.search_item_btn, 8);
        sViewsWithIds.put(R.id.view_pager, 9);
        sViewsWithIds.put(R.id.gift_item_btn, 10);
        sViewsWithIds.put(R.id.down_item_btn, 11);
    }

    public MainBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // With a local field count of 0, invalidateAll uses flag value 1.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.drawerLayout = (DrawerLayout) bindings[3];
        this.downItemBtn = (FloatingActionButton) bindings[11];
        this.giftItemBtn = (FloatingActionButton) bindings[10];
        this.ivSearchContainer = (RippleView) bindings[7];
        this.rootContainer = (CoordinatorLayout) bindings[0];
        // The root and the navigation view are reached through binding tags rather than ids, and
        // those tags are cleared once they are mapped.
        this.rootContainer.setTag(null);
        this.includeMenuContent = (IncludeMenuContentBinding) bindings[2];
        setContainedBinding(this.includeMenuContent);
        this.navigationView = (NavigationView) bindings[1];
        this.navigationView.setTag(null);
        this.searchItemBtn = (com.syrelia.playerfree.widget.PulseImageView) bindings[8];
        this.tabLayout = (TabLayout) bindings[5];
        this.tabLayout2 = (TabLayout) bindings[6];
        this.toolbar = (Toolbar) bindings[4];
        this.viewPager = (ViewPager) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Invalidating the include here keeps the menu content from going stale when the whole
        // screen is invalidated.
        this.includeMenuContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return includeMenuContent.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the include's pending bindings within this pass, after this binding's own flags are
        // cleared.
        executeBindingsOn(this.includeMenuContent);
    }

    public static MainBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or foreign tag throws instead of letting the constructor cast views from another
        // layout.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainBinding(bindingComponent, view);
    }
}
