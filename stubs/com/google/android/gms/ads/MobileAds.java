// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served here: the SDK start; no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
