package com.fennolix.feed.ad;

/**
 * Default ad config. NOTE: If no flag has been set, nothing will be inserted into feed.
 *
 */

public class DefaultAdConfig implements AdConfig{
    /**
     * Ad type show as NativeAppInstallView for more information please refer to {@link #AD_INSTALL_APP_VIEW}
     */
    public static final int TYPE_APP_INSTALL_VIEW = 0x01;
    /**
     * Ad type show as NativeContentView for more information please refer to {@link #AD_CONTENT_VIEW}
     */
    public static final int TYPE_CONTENT_VIEW = 0x10;
    /**
     * Flag indicates that load an app install Ad when initializing AdHelper.
     */
    public static final int AD_INSTALL_APP_VIEW = TYPE_APP_INSTALL_VIEW;
    /**
     * Flag indicates that load a content Ad when initializing AdHelper
     */
    public static final int AD_CONTENT_VIEW = TYPE_CONTENT_VIEW;

    /**
     * Both flags are set: 0x10 | 0x01 = 0x11. The two types use separate bits, so each can be
     * tested on its own.
     */
    @Override
    public int getAdFlags() {
        return AD_CONTENT_VIEW | AD_INSTALL_APP_VIEW;
    }
}
