package com.syrelia.playerfree.widget.alarm;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Hour (0 to 23) and minute (0 to 59) wheels placed in a container view. Each turn of a wheel is
 * reported as the new hour and minute; setValue moves the wheels without reporting.
 */
public class WheelPicker implements NumberPicker.OnValueChangeListener {

    public interface OnValueChangedListener {
        void onValueChanged(int hour, int minute);
    }

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private OnValueChangedListener listener;

    /**
     * The alarm time picker: white wheels that wrap round, hours and minutes parted by a colon.
     */
    public WheelPicker(View container) {
        this((ViewGroup) container, Color.WHITE, Color.WHITE, true, false, true);
    }

    /**
     * @param textColor         colour of the text between and after the wheels
     * @param selectedTextColor colour of the wheel numbers
     * @param cyclic            whether the wheels wrap round from the last value to the first
     * @param showUnits         "h" and "min" after the wheels instead of a colon between them
     * @param showDividers      whether the lines around the selected value are drawn
     */
    public WheelPicker(ViewGroup container, int textColor, int selectedTextColor, boolean cyclic,
                       boolean showUnits, boolean showDividers) {
        Context context = container.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        hourPicker = createPicker(context, 23, selectedTextColor, cyclic, showDividers);
        minutePicker = createPicker(context, 59, selectedTextColor, cyclic, showDividers);
        layout.addView(hourPicker);
        layout.addView(createLabel(context, showUnits ? "h" : ":", textColor));
        layout.addView(minutePicker);
        if (showUnits) {
            layout.addView(createLabel(context, "min", textColor));
        }
        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private NumberPicker createPicker(Context context, int maxValue, int color, boolean cyclic, boolean showDividers) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(maxValue);
        picker.setWrapSelectorWheel(cyclic);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value < 10 ? "0" + value : String.valueOf(value);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(color);
            if (!showDividers) {
                picker.setSelectionDividerHeight(0);
            }
        }
        picker.setOnValueChangedListener(this);
        return picker;
    }

    private TextView createLabel(Context context, String text, int color) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(color);
        return label;
    }

    public void setValue(int hour, int minute) {
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (listener != null) {
            listener.onValueChanged(hourPicker.getValue(), minutePicker.getValue());
        }
    }
}
