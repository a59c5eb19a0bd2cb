/*
 * Gives a button a fixed horizontal gradient background in place of the theme's.
 */
package com.syrelia.playerfree.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Action button of the ad rows, drawn on a left-to-right two-colour gradient.
 */
public class GradientButton extends AppCompatButton {

    private static final int START_COLOR = 0xFFFF5F6D;
    private static final int END_COLOR = 0xFFFFA35C;

    public GradientButton(Context context) {
        this(context, null);
    }

    public GradientButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it replaces any background given in the layout XML.
        setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{START_COLOR, END_COLOR}));
    }
}
