/*
 * Builds one child per renderer item, each wrapped in a TagViewHolder that carries the click, and
 * rebuilds them all whenever the renderer reports a data change. onMeasure sums the row heights
 * and keeps the widest row. onLayout then walks the children again, placing them row by row.
 */
package com.syrelia.playerfree.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out the tags of a TagRenderer left to right, starting a new row where a tag no longer fits,
 * and reports a tapped tag with its position.
 */
public class TagFlowLayout extends ViewGroup {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, TagViewHolder tagViewHolder);
    }

    private TagRenderer<?> renderer;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers the rebuild on the renderer, so its notifyDataChanged recreates every tag view
     * here.
     */
    public void setAdapter(TagRenderer<?> renderer) {
        this.renderer = renderer;
        renderer.setOnDataChanged(this::buildTags);
        buildTags();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @SuppressWarnings("unchecked")
    private void buildTags() {
        // Old tags are removed first, so a rebuild never duplicates them and child order matches
        // the renderer indices.
        removeAllViews();
        TagRenderer<Object> tags = (TagRenderer<Object>) renderer;
        for (int i = 0; i < tags.getCount(); i++) {
            final int position = i;
            final TagViewHolder holder = new TagViewHolder(getContext());
            final View tagView = tags.createView(holder, i, tags.getItem(i));
            holder.addView(tagView);
            // The click is set on the holder, and the listener gets the renderer's view, its index
            // and the holder.
            holder.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tagView, position, holder);
                }
            });
            addView(holder, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Under an UNSPECIFIED width the spec size carries no limit, so all tags stay on one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test lets a tag wider than the row start a row of its own instead of
            // leaving an empty row. For example, with 200 px and tags 80, 90 and 50 wide, the
            // first row ends at 170 and the 50 px tag opens the second row.
            if (bounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            width = Math.max(width, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row's height is not added inside the loop.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the result within an AT_MOST or EXACTLY spec.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // This is the same row break as in onMeasure, counted from the left padding instead of
            // from 0.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                y += rowHeight;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
