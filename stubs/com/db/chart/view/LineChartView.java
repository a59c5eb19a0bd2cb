// Stand-in for the WilliamChart chart library (not served): the line chart view of the equalizer
// screen. Its drawing members come with the equalizer.
package com.db.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LineChartView extends View {

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
