package com.syrelia.playerfree.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The surface the play service draws video on. It is created in code by the full-screen, lock
 * screen and low-power players, and inflated from the float window's layout; it takes the size its
 * container gives it.
 */
public class ResizeTextureView extends TextureView {

    public ResizeTextureView(Context context) {
        super(context);
    }

    public ResizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
