package com.syrelia.playerfree.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds one tag view of a TagFlowLayout.
 */
public class TagViewHolder extends FrameLayout {

    public TagViewHolder(Context context) {
        super(context);
    }
}
