// Stand-in for the WilliamChart chart library (not served): one line of a line chart, its labelled
// points and its look.
package com.db.chart.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineSet {

    private final List<String> labels = new ArrayList<>();
    private float[] values = new float[0];
    private int color = 0xFF000000;
    private float thickness = 4f;
    private boolean smooth;

    public void addPoint(String label, float value) {
        labels.add(label);
        values = Arrays.copyOf(values, values.length + 1);
        values[values.length - 1] = value;
    }

    /**
     * New values for the points already added, one per point.
     */
    public void updateValues(float[] newValues) {
        if (newValues.length != values.length) {
            throw new IllegalArgumentException("New values size doesn't match current dataset size.");
        }
        values = newValues.clone();
    }

    public LineSet setColor(int color) {
        this.color = color;
        return this;
    }

    public LineSet setThickness(float thickness) {
        this.thickness = thickness;
        return this;
    }

    public LineSet setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public int size() {
        return values.length;
    }

    public String getLabel(int index) {
        return labels.get(index);
    }

    public float getValue(int index) {
        return values[index];
    }

    public int getColor() {
        return color;
    }

    public float getThickness() {
        return thickness;
    }
}
