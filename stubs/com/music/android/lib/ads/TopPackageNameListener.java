// Stand-in for the MusicAds SDK (com.music.android.lib.ads), not served here: asks the app which package is in front.
package com.music.android.lib.ads;

public interface TopPackageNameListener {

    String onTopPackageName();
}
