package com.syrelia.playerfree.widget.alarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Snooze interval chooser, hidden until show(). It lists the intervals in minutes (-1 = no
 * snooze), marks the current one, and on a tap reports the chosen interval and hides itself.
 */
public class SnoozeLayout extends LinearLayout implements View.OnClickListener {

    public interface OnSnoozeChangeListener {
        void onSnoozeChanged(int interval);
    }

    private static final int[] INTERVALS = {-1, 1, 5, 10, 15, 30};
    private static final int SELECTED_COLOR = 0xFF2196F3;
    private static final int NORMAL_COLOR = 0xFF212121;

    private OnSnoozeChangeListener listener;

    public SnoozeLayout(Context context) {
        this(context, null);
    }

    public SnoozeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int interval : INTERVALS) {
            TextView item = new TextView(context);
            item.setText(intervalText(interval));
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, padding, padding, padding);
            item.setTag(interval);
            item.setOnClickListener(this);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        setVisibility(GONE);
    }

    /**
     * Text of a snooze interval in minutes, also shown by the snooze row of the edit screen.
     */
    static String intervalText(int interval) {
        if (interval <= 0) {
            return "Off";
        }
        return interval == 1 ? "1 minute" : interval + " minutes";
    }

    public void setOnItemClickListener(OnSnoozeChangeListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Shows the choices with the given interval marked.
     */
    public void show(int interval) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            item.setTextColor((int) item.getTag() == interval ? SELECTED_COLOR : NORMAL_COLOR);
        }
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onSnoozeChanged((int) view.getTag());
        }
    }
}
