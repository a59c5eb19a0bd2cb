package com.syrelia.playerfree.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

    /**
     * A TextureView draws no background, and the platform throws on one; the transparent
     * background the lock screen gives it is let go, as the platform itself does for old apps.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
    }
}
