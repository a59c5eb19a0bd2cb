/*
 * A plain ImageView subclass that adds no behaviour; its two constructors allow creation from code
 * and from layout XML.
 */
package com.syrelia.playerfree.locker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Camera shortcut icon of the lock screen.
 */
public class CameraImageView extends ImageView {

    public CameraImageView(Context context) {
        super(context);
    }

    public CameraImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
