/*
 * Draws the theme's listDivider drawable under each row of a vertical RecyclerView, or along the
 * right edge of each column of a horizontal one. getItemOffsets reserves room for the divider, and
 * onDraw paints into that room after layout. If the theme has no divider drawable, nothing is
 * drawn and no offsets are added. The constructor validates the orientation through setOrientation
 * and reads the side margin once.
 */
package com.syrelia.playerfree.musicstore.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.util.DisplayUtils;

/**
 * 保证第一条Item顶部有相应margin
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * A single-attribute array, so index 0 in the constructor is listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Reused for every child in the draw loops, so no Rect is allocated per frame.
     */
    private final Rect mBounds = new Rect();
    /**
     * Read from the item_playlist_large_margin dimension and used only as the left and right inset
     * of vertical dividers.
     */
    private final int itemMargin;
    private Drawable divider;
    private int orientation;

    public DividerItemDecoration2(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        if (divider == null) {
            Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this " +
                    "DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        // Recycled only after the drawable has been read, since a recycled TypedArray must not be
        // used again.
        a.recycle();
        setOrientation(orientation);
        itemMargin = (int) context.getResources().getDimension(R.dimen.item_playlist_large_margin);
    }

    public void setOrientation(int orientation) {
        // Any value other than the two LinearLayoutManager constants throws, so onDraw's else
        // branch always means HORIZONTAL.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        final int left;
        final int right;
        //noinspection AndroidLintNewApi
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }


        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // The divider fills the bottom strip of each child's decorated bounds and follows
            // translationY while rows animate. Example: bounds bottom 300, translation 0,
            // intrinsic height 2 gives a divider from 298 to 300, inset by itemMargin on both
            // sides.
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left + itemMargin, top, right - itemMargin, bottom);
            divider.draw(c); // draw after the decoration.
        }
        c.restore();
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int top;
        final int bottom;
        //noinspection AndroidLintNewApi
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            final int right = mBounds.right + Math.round(child.getTranslationX());
            // Horizontal dividers sit at the right edge of each child and follow translationX,
            // with no itemMargin inset.
            final int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c); // draw after the decoration.
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            // The row at layout position 0 also gets 8dp of top space; every vertical row reserves
            // the divider's height at its bottom, which drawVertical then fills.
            if (parent.getChildLayoutPosition(view) == 0)
                outRect.set(0, DisplayUtils.dpToPx(8.0F), 0, divider.getIntrinsicHeight());
            else
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
