// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served here: the view an ad's video or main image plays in.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
