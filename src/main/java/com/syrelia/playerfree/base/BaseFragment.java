/*
 * Gives fragments a data-binding root and an optional toolbar. onCreateView inflates getLayoutId
 * into binding and returns its root. onViewCreated can then install the layout's toolbar as the
 * host activity's action bar. Subclasses choose the layout, whether there is a toolbar, and
 * whether the title shows, through the three hooks.
 */
package com.syrelia.playerfree.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrelia.playerfree.R;

/**
 * Inflates the layout that a subclass names and keeps its binding in binding.
 */
public abstract class BaseFragment<B extends ViewDataBinding> extends Fragment {

    protected B binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToParent because the fragment manager adds the returned root to
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    /**
     * With hasToolbar, the layout's toolbar becomes the host activity's action bar, showing its
     * title only if shouldShowTitle.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Does nothing unless the subclass opts in and the host is an AppCompatActivity, since
        // only that kind of activity has a support action bar.
        if (hasToolbar() && getActivity() instanceof AppCompatActivity) {
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            // A layout with no view of id toolbar is skipped without error.
            if (toolbar != null) {
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                activity.setSupportActionBar(toolbar);
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayShowTitleEnabled(shouldShowTitle());
                }
            }
        }
    }

    /**
     * The layout to inflate.
     */
    protected int getLayoutId() {
        // Returns 0 by default, which names no layout, so each subclass that shows a view
        // overrides it.
        return 0;
    }

    protected boolean hasToolbar() {
        // Off by default, so onViewCreated leaves the host's action bar as it is.
        return false;
    }

    protected boolean shouldShowTitle() {
        return true;
    }
}
