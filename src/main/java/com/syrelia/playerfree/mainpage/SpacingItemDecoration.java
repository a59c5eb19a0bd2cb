/*
 * Adds spacing before the first row and after the last row of a RecyclerView list or grid, along
 * the direction given by orientation. getItemOffsets hands the work to a vertical or horizontal
 * helper. Both find row membership from the adapter position and spanCount. Any other orientation
 * value leaves the offsets untouched.
 */
package com.syrelia.playerfree.mainpage;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 为首尾的item设置间距
 *
 */

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Items per row, or per column when horizontal; with zero or less neither branch matches and
     * no item gets spacing.
     */
    private int spanCount;
    /**
     * Compared against RecyclerView.HORIZONTAL and RecyclerView.VERTICAL.
     */
    private int orientation;
    /**
     * 首行之前和末行之后的间距
     */
    private int spacing;

    public SpacingItemDecoration(int spanCount, int orientation, int spacing) {
        // Positions 0..spanCount-1 are the first row. The last row starts at the last multiple of
        // spanCount below itemCount, so it may hold fewer than spanCount positions.
        this.spanCount = spanCount;
        this.orientation = orientation;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (orientation) {
            case RecyclerView.HORIZONTAL:
                applyHorizontalOffsets(outRect, view, parent);
                break;
            case RecyclerView.VERTICAL:
                applyVerticalOffsets(outRect, view, parent);
                break;
            default:
                break;
        }
    }

    private void applyVerticalOffsets(Rect outRect, View view, RecyclerView parent) {

        // A view not bound to the adapter reports NO_POSITION (-1), which matches neither branch,
        // so its rect stays as passed in.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            // Example: spanCount 3, itemCount 10 gives leading spacing to 0-2 and trailing spacing
            // to 9. Items in between get no offset.
            int lastRowStart = spanCount > 0 ? (itemCount - 1) / spanCount * spanCount : itemCount;
            // The first-row test runs first, so with spanCount 3 and itemCount 2 (lastRowStart 0)
            // both items get only the leading spacing.
            if (position >= 0 && position <= spanCount - 1) {
                outRect.set(0, spacing, 0, 0);
            } else if (position <= itemCount - 1 && position >= lastRowStart) {
                outRect.set(0, 0, 0, spacing);
            }
        }
    }

    private void applyHorizontalOffsets(Rect outRect, View view, RecyclerView parent) {
        // Same row arithmetic as the vertical case, with spacing applied on the left and right
        // instead of the top and bottom.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            int lastColumnStart = spanCount > 0 ? (itemCount - 1) / spanCount * spanCount : itemCount;
            if (position >= 0 && position <= spanCount -1) {
                // The first spanCount positions get a left inset.
                outRect.set(spacing, 0, 0, 0);
            } else if (position <= itemCount - 1 && position >= lastColumnStart) {
                // Positions from lastColumnStart to the end get a right inset.
                outRect.set(0, 0, spacing, 0);
            }
        }
    }
}
