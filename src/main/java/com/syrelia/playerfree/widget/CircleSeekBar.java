/*
 * Draws a ring with a progress arc starting at twelve o'clock and turns each touch into progress
 * from the touch's angle around the view's centre. Touches and setCurProcess both clamp progress
 * to 0..maxProcess and redraw. The listener hears only changes that come from touches.
 */
package com.syrelia.playerfree.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round seek bar: the progress is the arc swept clockwise from the top, and touching the ring
 * moves it to the touched angle.
 */
public class CircleSeekBar extends View {

    public interface OnCircleSeekBarChangeListener {
        void onProgressChanged(CircleSeekBar seekBar, int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProcess = 100;
    private int curProcess;
    private OnCircleSeekBarChangeListener listener;

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setMaxProcess(int maxProcess) {
        this.maxProcess = maxProcess;
        invalidate();
    }

    public void setCurProcess(int curProcess) {
        this.curProcess = Math.max(0, Math.min(maxProcess, curProcess));
        invalidate();
    }

    public int getCurProcess() {
        return curProcess;
    }

    public void setOnSeekBarChangeListener(OnCircleSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // atan2 of (dx, -dy) measures clockwise from straight up. On a 200 x 200 view a touch at
        // (200, 100) gives 90 degrees, and one at (0, 100) gives -90, which is shifted to 270.
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        // With maxProcess 100 those angles give 25 and 75, and a full 360 rounds to maxProcess.
        setCurProcess((int) Math.round((angle < 0 ? angle + 360 : angle) / 360 * maxProcess));
        if (listener != null) {
            listener.onProgressChanged(this, curProcess);
        }
        // Returning true for every event, including the down, keeps the gesture's move events
        // coming, so dragging keeps updating progress.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Insetting by the stroke width keeps the thick stroke inside the view's bounds.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0x4DFFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawArc(oval, -90, 360f * curProcess / maxProcess, false, paint);
    }
}
