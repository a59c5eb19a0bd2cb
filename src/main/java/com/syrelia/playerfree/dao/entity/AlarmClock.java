/*
 * Holds one alarm: its time of day, repeat days, on/off state, label, ring choice, snooze and
 * vibrate settings, plus media flags and a cover path. AlarmClockDao stores the persistent fields
 * as table columns and rebuilds alarms through the full constructor, whose parameters follow the
 * column order. compareTo sorts alarms by minutes since midnight, and getRepeat turns the weeks
 * string into weekday names for display. The transient add, deleting and itemType fields hold
 * screen state only. None of them is a column, and only add is written into the parcel, so the
 * other two return to their defaults after a parcel round trip.
 */
package com.syrelia.playerfree.dao.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.text.DateFormatSymbols;

/**
 * 闹钟
 */
public class AlarmClock implements Parcelable, Comparable<AlarmClock>, MultiItemEntity {
    /**
     * Row key; null until AlarmClockDao inserts the alarm and writes the new row id back through
     * setId.
     */
    private Long id;

    /**
     * Hour of day; no range check is made here, and compareTo combines it with minute as hour * 60
     * + minute.
     */
    private int hour;

    private int minute;

    /**
     * 重复的星期: Calendar day numbers, comma separated, e.g. "2,3,4,5,6"; empty for no repeat
     */
    private String weeks;

    /**
     * 是否开启
     */
    private boolean onOff;

    /**
     * 标签
     */
    private String label;

    /**
     * 铃声
     */
    private String ringName;
    private String ringUrl;
    private int ringPager;

    /**
     * 贪睡
     */
    private boolean nap;

    /**
     * 贪睡间隔(分钟)
     */
    private int napInterval;

    /**
     * 振动
     */
    private boolean vibrate;

    private boolean isVideo;
    private boolean isLocal;
    private boolean isRing;
    private long albumId;
    private String coverPath;

    /**
     * True for an alarm that is being created, not edited.
     */
    private transient boolean add;

    /**
     * Screen state only; it is neither stored nor parcelled, so it is false in any alarm read from
     * the table or from a parcel.
     */
    private transient boolean deleting;

    /**
     * Row type in the alarm list: 0 for the first row, 1 for the others.
     */
    private transient int itemType;

    /**
     * Leaves id and every text field null, numbers at zero and flags false.
     */
    public AlarmClock() {
    }

    /**
     * Used by AlarmClockDao.readEntity, which passes the columns in this parameter order; the
     * transient fields keep their defaults.
     */
    public AlarmClock(Long id, int hour, int minute, String weeks, boolean onOff, String label,
                      String ringName, String ringUrl, int ringPager, boolean nap, int napInterval,
                      boolean vibrate, boolean isVideo, boolean isLocal, boolean isRing, long albumId,
                      String coverPath) {
        this.id = id;
        this.hour = hour;
        this.minute = minute;
        this.weeks = weeks;
        this.onOff = onOff;
        this.label = label;
        this.ringName = ringName;
        this.ringUrl = ringUrl;
        this.ringPager = ringPager;
        this.nap = nap;
        this.napInterval = napInterval;
        this.vibrate = vibrate;
        this.isVideo = isVideo;
        this.isLocal = isLocal;
        this.isRing = isRing;
        this.albumId = albumId;
        this.coverPath = coverPath;
    }

    /**
     * Ordered by time of day.
     */
    @Override
    public int compareTo(AlarmClock another) {
        // Compares minutes since midnight: 7:30 is 450 and 6:45 is 405, so 7:30 sorts after 6:45
        // by 45. Repeat days and on/off state are ignored, so two alarms at the same time compare
        // equal.
        return (hour * 60 + minute) - (another.hour * 60 + another.minute);
    }

    /**
     * The repeat days as the locale's short weekday names, e.g. "Mon Tue Wed Thu Fri", or "" when
     * the alarm does not repeat.
     */
    public String getRepeat() {
        // Null and empty weeks both give "", so a one-time alarm shows no repeat text.
        if (TextUtils.isEmpty(weeks)) {
            return "";
        }
        // The array is indexed by Calendar day numbers, with Sunday at 1 and Saturday at 7, so the
        // weeks entries index it directly.
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        StringBuilder repeat = new StringBuilder();
        // Example: "2,4" becomes "Mon Wed" in an English locale. An entry that is not a number
        // throws NumberFormatException, and a number below 0 or above 7 throws
        // ArrayIndexOutOfBoundsException.
        for (String day : weeks.split(",")) {
            // A space goes only between names, so the result has no leading or trailing space.
            if (repeat.length() > 0) {
                repeat.append(' ');
            }
            // trim lets entries with spaces around the commas, such as "2, 3", still parse.
            repeat.append(names[Integer.parseInt(day.trim())]);
        }
        return repeat.toString();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getHour() {
        return this.hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return this.minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getWeeks() {
        return this.weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public boolean isOnOff() {
        return this.onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getRingName() {
        return this.ringName;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public String getRingUrl() {
        return this.ringUrl;
    }

    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public int getRingPager() {
        return this.ringPager;
    }

    public void setRingPager(int ringPager) {
        this.ringPager = ringPager;
    }

    public boolean getNap() {
        return this.nap;
    }

    public void setNap(boolean nap) {
        this.nap = nap;
    }

    public int getNapInterval() {
        return this.napInterval;
    }

    public void setNapInterval(int napInterval) {
        this.napInterval = napInterval;
    }

    public boolean getVibrate() {
        return this.vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isVideo() {
        return this.isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public boolean getIsLocal() {
        return this.isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public boolean isRing() {
        return this.isRing;
    }

    public void setIsRing(boolean isRing) {
        this.isRing = isRing;
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isDeleting() {
        return deleting;
    }

    public void setDeleting(boolean deleting) {
        this.deleting = deleting;
    }

    /**
     * Read by the multi-type list adapter to choose the row layout; it stays 0, the first-row
     * type, until set.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields must be written in exactly the order AlarmClock(Parcel) reads them. The add flag
        // travels with the alarm so the edit screen knows a new alarm from an edited one.
        dest.writeValue(this.id);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeString(this.weeks);
        // Booleans travel as one byte, 1 or 0, and are read back as byte != 0.
        dest.writeByte(this.onOff ? (byte) 1 : (byte) 0);
        dest.writeString(this.label);
        dest.writeString(this.ringName);
        dest.writeString(this.ringUrl);
        dest.writeInt(this.ringPager);
        dest.writeByte(this.nap ? (byte) 1 : (byte) 0);
        dest.writeInt(this.napInterval);
        dest.writeByte(this.vibrate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRing ? (byte) 1 : (byte) 0);
        dest.writeLong(this.albumId);
        dest.writeString(this.coverPath);
        // add goes last, matching the last read in AlarmClock(Parcel); deleting and itemType are
        // not written.
        dest.writeByte(this.add ? (byte) 1 : (byte) 0);
    }

    protected AlarmClock(Parcel in) {
        // writeValue and readValue carry a type tag, so a null id survives the round trip, which
        // writeLong could not hold.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.weeks = in.readString();
        this.onOff = in.readByte() != 0;
        this.label = in.readString();
        this.ringName = in.readString();
        this.ringUrl = in.readString();
        this.ringPager = in.readInt();
        this.nap = in.readByte() != 0;
        this.napInterval = in.readInt();
        this.vibrate = in.readByte() != 0;
        this.isVideo = in.readByte() != 0;
        this.isLocal = in.readByte() != 0;
        this.isRing = in.readByte() != 0;
        this.albumId = in.readLong();
        this.coverPath = in.readString();
        this.add = in.readByte() != 0;
    }

    /**
     * Android uses this creator to rebuild alarms from a parcel through the protected constructor
     * above.
     */
    public static final Parcelable.Creator<AlarmClock> CREATOR = new Parcelable.Creator<AlarmClock>() {
        @Override
        public AlarmClock createFromParcel(Parcel source) {
            return new AlarmClock(source);
        }

        @Override
        public AlarmClock[] newArray(int size) {
            // The array's elements start as null.
            return new AlarmClock[size];
        }
    };
}
