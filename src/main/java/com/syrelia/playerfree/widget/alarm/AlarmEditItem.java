/*
 * Builds a horizontal row in code from a name text, a value text and a switch that starts hidden.
 * Setters and the checked listener are forwarded to those children.
 */
package com.syrelia.playerfree.widget.alarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * One row of the alarm edit screen: a name on the left, and on the right either a value text or,
 * after showSwitch(), an on/off switch.
 */
public class AlarmEditItem extends LinearLayout {

    private final TextView nameView;
    private final TextView valueView;
    private final Switch switchView;

    public AlarmEditItem(Context context) {
        this(context, null);
    }

    public AlarmEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        nameView = new TextView(context);
        // Zero width with weight 1 gives the name all the space the value text or switch leaves.
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueView = new TextView(context);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        switchView = new Switch(context);
        switchView.setVisibility(GONE);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setText(String text) {
        valueView.setText(text);
    }

    /**
     * Shows a snooze interval in minutes.
     */
    public void setValue(int interval) {
        // The text comes from SnoozeLayout: 5 gives "5 minutes", 1 gives "1 minute", and 0 or -1
        // gives "Off".
        valueView.setText(SnoozeLayout.intervalText(interval));
    }

    /**
     * Nothing here shows the value text again, so a row stays in switch mode once switched.
     */
    public void showSwitch() {
        valueView.setVisibility(GONE);
        switchView.setVisibility(VISIBLE);
    }

    /**
     * When the state changes, this fires any listener already set through
     * setCheckedChangeListener.
     */
    public void setCheck(boolean checked) {
        switchView.setChecked(checked);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }
}
