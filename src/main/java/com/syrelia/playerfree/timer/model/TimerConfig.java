package com.syrelia.playerfree.timer.model;

/**
 * A custom sleep timer length in hours and minutes. It starts at the value the timer dialog's
 * wheels first show, 0 h 29 min.
 */
public class TimerConfig {

    private int hour = 0;
    private int minute = 29;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
