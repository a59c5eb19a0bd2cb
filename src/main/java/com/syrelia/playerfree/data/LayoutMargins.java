package com.syrelia.playerfree.data;

/**
 * Guideline positions of the play screen, each a fraction of the screen height (0 top, 1 bottom).
 */
public class LayoutMargins {
    public float coverTop;
    public float coverBottom;
    public float controlTop;
    public float controlBottom;

    public LayoutMargins(float coverTop, float coverBottom, float controlTop, float controlBottom) {
        this.coverTop = coverTop;
        this.coverBottom = coverBottom;
        this.controlTop = controlTop;
        this.controlBottom = controlBottom;
    }
}
