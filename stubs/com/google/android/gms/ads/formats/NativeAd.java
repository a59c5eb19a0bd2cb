// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served here: a loaded native ad; none ever loads.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }
}
