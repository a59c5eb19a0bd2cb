/*
 * Notification whose title and tap extras depend on the current hour of day, with both lookups
 * sorting the hour into the same five ranges. Each method reads the clock on its own when it is
 * called.
 */
package com.syrelia.playerfree.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.notification.BaseNotification;
import com.syrelia.playerfree.mainpage.MainActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeGreetingNotification extends BaseNotification {

    public TimeGreetingNotification(Context context) {
        super(context);
    }

    @Override
    public PendingIntent getContentIntent(Context mainContext) {
        Intent intent = new Intent(mainContext, MainActivity.class);
        // HOUR_OF_DAY runs from 0 to 23 in the default time zone; the test passes only for hour
        // 18, which alone adds main_tab_key 1.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour > 17 && hour < 19) {
            intent.putExtra("main_tab_key", 1);
        }
        // The extra carries the label for the hour's range, e.g. hour 14 falls in 13 to 17 and
        // gets the third label.
        intent.putExtra("come_from_notification", getGreetingText(hour));
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(mainContext, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void bindViews(RemoteViews contentView) {
        contentView.setInt(R.id.common_notify_img, "setBackgroundResource", R.mipmap.ic_music_notification);
        contentView.setTextViewText(R.id.common_notify_title_txt, app.getString(getGreetingResId()));
        contentView.setTextViewText(R.id.common_notify_open_txt, app.getString(R.string.common_open));
    }

    private int getGreetingResId() {
        // Ranges: 0–10 give notification_one, 11–12 notification_two, 13–17 notification_four,
        // 18–20 notification_three and 21–23 notification_six; e.g. hour 19 gives
        // notification_three.
        int time = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        GregorianCalendar now = new GregorianCalendar();
        now.setTimeInMillis(System.currentTimeMillis());
        if (time <= 10) {
            return R.string.notification_one;
        } else if (time < 13) {
            return R.string.notification_two;
        } else if (time <= 17) {
            return R.string.notification_four;
        } else if (time <= 20) {
            return R.string.notification_three;
        } else {
            return R.string.notification_six;
        }
    }

    /**
     * Uses the same boundaries as getGreetingResId, so a changed range must be changed in both to
     * keep the title and the extra in step.
     */
    private String getGreetingText(int hour) {
        if (hour <= 10) {
            return "8点";
        } else if (hour < 13) {
            return "11点";
        } else if (hour <= 17) {
            return "15点";
        } else if (hour <= 20) {
            return "18点";
        } else {
            return "21点";
        }
    }
}
