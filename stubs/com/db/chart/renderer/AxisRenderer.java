// Stand-in for the WilliamChart chart library (not served): where an axis draws its labels.
package com.db.chart.renderer;

public abstract class AxisRenderer {

    public enum LabelPosition {
        NONE, OUTSIDE
    }
}
