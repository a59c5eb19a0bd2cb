/*
 * Five widget style constants with no fields or methods attached.
 */
package com.syrelia.playerfree.playback;

public enum WidgetStyle {
    BANNER,
    FLOAT,
    FLOAT_NO_CONTROLLER,
    NONE,
    PLAY
}
