// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served here: the video of a loaded ad; no ad loads, so there is none.
package com.google.android.gms.ads;

public abstract class VideoController {

    public abstract boolean hasVideoContent();
}
