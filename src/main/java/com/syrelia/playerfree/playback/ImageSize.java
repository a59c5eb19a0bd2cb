/*
 * Size names whose toString gives the lowercased constant name, e.g. T67X67 becomes t67x67.
 */
package com.syrelia.playerfree.playback;

public enum ImageSize {
    T500X500,
    CROP,
    T300X300,
    LARGE,
    T67X67,
    BADGE,
    SMALL,
    TINY,
    MINI;

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
