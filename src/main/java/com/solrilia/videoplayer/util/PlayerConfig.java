package com.solrilia.videoplayer.util;

/**
 * Sizes the player shares with its controllers.
 */
public class PlayerConfig {

    /**
     * Size in px of the screen in landscape, set when a player enters full screen; a controller
     * takes this size in full screen.
     */
    public static int fullScreenWidth;
    public static int fullScreenHeight;
}
