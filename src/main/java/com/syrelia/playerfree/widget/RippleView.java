package com.syrelia.playerfree.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.syrelia.playerfree.R;

/**
 * Container of a toolbar icon that shows the theme's borderless ripple over its child when
 * pressed. The ripple is the foreground, so a background set in the layout stays.
 */
public class RippleView extends FrameLayout {

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackgroundBorderless});
        setForeground(a.getDrawable(0));
        a.recycle();
    }
}
