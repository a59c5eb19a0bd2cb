package com.syrelia.playerfree.widget.alarm;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Week picker: seven day toggles in a row, starting with the locale's first day of the week. The
 * chosen days are read and written as a comma list of Calendar day numbers (1 = Sunday to
 * 7 = Saturday) in ascending order, e.g. "2,3,4,5,6", or "" when no day is chosen.
 */
public class AlarmWeek extends LinearLayout implements View.OnClickListener {

    /**
     * Told after every change of the chosen days, by a tap or by a setter.
     */
    public interface OnSelectedChangeListener {
        void updateRepeatState();
    }

    private static final int SELECTED_COLOR = 0xFF2196F3;
    private static final int NORMAL_COLOR = 0xFF9E9E9E;

    /**
     * Indexed by Calendar day number; index 0 is unused.
     */
    private final TextView[] dayViews = new TextView[8];
    private OnSelectedChangeListener listener;

    public AlarmWeek(Context context) {
        this(context, null);
    }

    public AlarmWeek(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        ColorStateList textColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{SELECTED_COLOR, NORMAL_COLOR});
        int firstDay = Calendar.getInstance().getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            int day = (firstDay - 1 + i) % 7 + 1;
            TextView dayView = new TextView(context);
            dayView.setText(names[day]);
            dayView.setGravity(Gravity.CENTER);
            dayView.setTextColor(textColors);
            dayView.setTag(day);
            dayView.setOnClickListener(this);
            dayViews[day] = dayView;
            addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        view.setSelected(!view.isSelected());
        notifyChanged();
    }

    /**
     * Chooses exactly the days in the comma list; null or "" chooses none.
     */
    public void setSelect(String weeks) {
        for (int day = 1; day <= 7; day++) {
            dayViews[day].setSelected(false);
        }
        if (!TextUtils.isEmpty(weeks)) {
            for (String day : weeks.split(",")) {
                dayViews[Integer.parseInt(day.trim())].setSelected(true);
            }
        }
        notifyChanged();
    }

    public String getWeeks() {
        StringBuilder weeks = new StringBuilder();
        for (int day = 1; day <= 7; day++) {
            if (dayViews[day].isSelected()) {
                if (weeks.length() > 0) {
                    weeks.append(',');
                }
                weeks.append(day);
            }
        }
        return weeks.toString();
    }

    public boolean isNoneSelected() {
        return getWeeks().isEmpty();
    }

    public void selectAll() {
        setAll(true);
    }

    public void clearAll() {
        setAll(false);
    }

    private void setAll(boolean selected) {
        for (int day = 1; day <= 7; day++) {
            dayViews[day].setSelected(selected);
        }
        notifyChanged();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.updateRepeatState();
        }
    }
}
