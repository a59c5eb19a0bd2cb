// Stand-in for the WilliamChart chart library (not served): the line chart view of the equalizer
// screen. It keeps the chart settings and data and, once shown, draws each set as straight lines
// between its points, with the axes and the labels the settings ask for.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.db.chart.model.LineSet;
import com.db.chart.renderer.AxisRenderer;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View {

    private final List<LineSet> data = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean xAxis = true;
    private boolean yAxis = true;
    private AxisRenderer.LabelPosition xLabels = AxisRenderer.LabelPosition.OUTSIDE;
    private AxisRenderer.LabelPosition yLabels = AxisRenderer.LabelPosition.OUTSIDE;
    private int labelsSpacing;
    private boolean borderSet;
    private float minValue;
    private float maxValue;
    private boolean shown;

    public LineChartView(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setXAxis(boolean bool) {
        xAxis = bool;
    }

    public void setYAxis(boolean bool) {
        yAxis = bool;
    }

    public void setXLabels(AxisRenderer.LabelPosition position) {
        xLabels = position;
    }

    public void setYLabels(AxisRenderer.LabelPosition position) {
        yLabels = position;
    }

    public void setLabelsColor(int color) {
        labelPaint.setColor(color);
    }

    public void setFontSize(int size) {
        labelPaint.setTextSize(size);
    }

    public void setAxisLabelsSpacing(int spacing) {
        labelsSpacing = spacing;
    }

    public void setAxisBorderValues(float minValue, float maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        borderSet = true;
    }

    public void addData(LineSet set) {
        data.add(set);
    }

    public void show() {
        shown = true;
        invalidate();
    }

    public void notifyDataUpdate() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!shown || data.isEmpty()) {
            return;
        }
        float min = minValue;
        float max = maxValue;
        if (!borderSet) {
            min = Float.MAX_VALUE;
            max = -Float.MAX_VALUE;
            for (LineSet set : data) {
                for (int i = 0; i < set.size(); i++) {
                    min = Math.min(min, set.getValue(i));
                    max = Math.max(max, set.getValue(i));
                }
            }
        }
        if (max <= min) {
            max = min + 1;
        }
        float textHeight = labelPaint.getTextSize();
        float left = getPaddingLeft() + (yLabels == AxisRenderer.LabelPosition.OUTSIDE ? labelPaint.measureText(String.valueOf(max)) + labelsSpacing : 0);
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom() - (xLabels == AxisRenderer.LabelPosition.OUTSIDE ? textHeight + labelsSpacing : 0);

        labelPaint.setTextAlign(Paint.Align.RIGHT);
        if (yLabels == AxisRenderer.LabelPosition.OUTSIDE) {
            // This stub draws only two y labels, the top value and the bottom value. WilliamChart
            // instead spaces labels at steps across the axis range.
            canvas.drawText(String.valueOf(max), left - labelsSpacing, top + textHeight, labelPaint);
            canvas.drawText(String.valueOf(min), left - labelsSpacing, bottom, labelPaint);
        }
        labelPaint.setTextAlign(Paint.Align.CENTER);
        if (xAxis) {
            canvas.drawLine(left, bottom, right, bottom, labelPaint);
        }
        if (yAxis) {
            canvas.drawLine(left, top, left, bottom, labelPaint);
        }
        for (LineSet set : data) {
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getThickness());
            int count = set.size();
            float step = count > 1 ? (right - left) / (count - 1) : 0;
            float lastX = 0;
            float lastY = 0;
            for (int i = 0; i < count; i++) {
                float x = count > 1 ? left + step * i : (left + right) / 2;
                float y = bottom - (set.getValue(i) - min) / (max - min) * (bottom - top);
                if (i > 0) {
                    // Each set is drawn as straight segments between its points, and the set's
                    // smooth flag is never read. WilliamChart draws a set with setSmooth(true) as
                    // a curve.
                    canvas.drawLine(lastX, lastY, x, y, linePaint);
                }
                if (xLabels == AxisRenderer.LabelPosition.OUTSIDE) {
                    canvas.drawText(set.getLabel(i), x, bottom + labelsSpacing + textHeight, labelPaint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}
