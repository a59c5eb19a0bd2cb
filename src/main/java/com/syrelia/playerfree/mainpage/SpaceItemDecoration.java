package com.syrelia.playerfree.mainpage;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrelia.playerfree.util.DisplayUtils;

/**
 * Divider between list rows with extra space: each row is followed by the given gap in dp, and
 * the divider drawable is drawn at the end of that gap.
 */
public class SpaceItemDecoration extends DividerItemDecoration {

    private final int orientation;
    private final int space;

    public SpaceItemDecoration(Context context, int orientation, int spaceDp) {
        super(context, orientation);
        this.orientation = orientation;
        this.space = DisplayUtils.dpToPx(spaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == VERTICAL) {
            outRect.bottom += space;
        } else {
            outRect.right += space;
        }
    }
}
