package com.fennolix.feed.share;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Shares a video through the host app; registered with VPFeed.setVpShareVideo.
 */
public interface ShareLauncher {

    void share(Context context, String shareId, String videoId, String title, String imgUrl, int platform);

    void share(Fragment fragment, String shareId, String videoId, String title, String imgUrl, int platform);
}
