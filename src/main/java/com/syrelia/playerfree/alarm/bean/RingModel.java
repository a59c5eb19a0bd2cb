/*
 * Holds one ring choice for the alarm feature: names, a play URL or path, album id, cover path,
 * and flags for selected, video, local and ring. Instances travel as Parcelables, with
 * writeToParcel and the Parcel constructor mirroring each other field for field, and they sort by
 * name through compareTo.
 */
package com.syrelia.playerfree.alarm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sorted in ascending order by name through compareTo. Fields travel through a Parcel in a fixed
 * order.
 */
public class RingModel implements Parcelable, Comparable{
    private String name;
    private String artistName;
    private String url;
    private boolean isSelected;
    private long albumId;
    private int pager;
    private boolean isVideo;
    private String coverPath;
    private boolean isLocal;
    private boolean isRing;

    @Override
    public int compareTo(Object o) {
        // The cast is unchecked, so comparing with anything that is not a RingModel throws
        // ClassCastException; sorting a raw list of RingModel goes through this path.
        return compareByName((RingModel)o);
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public boolean isRing() {
        return isRing;
    }

    public void setRing(boolean ring) {
        isRing = ring;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public int getPager() {
        return pager;
    }

    public void setPager(int pager) {
        this.pager = pager;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }



    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * Leaves every field at its default (null strings, 0, false); callers such as the default-ring
     * setup fill it through setters.
     */
    public RingModel(){

    }
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in RingModel(Parcel) exactly: name, url, albumId,
        // artistName, isSelected, pager, isVideo, coverPath, isLocal, isRing. A new field has to
        // be appended in both places.
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeLong(this.albumId);
        dest.writeString(this.artistName);
        // Booleans go out as one byte, 1 for true and 0 for false; the reader turns any nonzero
        // byte back into true.
        dest.writeByte((byte) (this.isSelected ? 1 : 0));
        dest.writeInt(this.pager);
        dest.writeByte((byte) (this.isVideo ? 1 : 0));
        dest.writeString(this.coverPath);
        dest.writeByte((byte) (this.isLocal ? 1 : 0));
        dest.writeByte(isRing ? (byte) 1 : (byte) 0);
    }

    protected RingModel(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
        this.albumId = in.readLong();
        this.artistName = in.readString();
        this.isSelected = in.readByte() != 0;
        this.pager = in.readInt();
        this.isVideo = in.readByte() != 0;
        this.coverPath = in.readString();
        this.isLocal = in.readByte() != 0;
        this.isRing = in.readByte() != 0;
    }

    /**
     * Parcel readers find this static field by name to rebuild single instances and arrays.
     */
    public static final Creator<RingModel> CREATOR = new Creator<RingModel>() {
        @Override
        public RingModel createFromParcel(Parcel source) {
            return new RingModel(source);
        }

        @Override
        public RingModel[] newArray(int size) {
            return new RingModel[size];
        }
    };

    /**
     * Ascending order: with names "a" and "b", "a" sorts first. A null name on either side throws
     * NullPointerException.
     */
    public int compareByName(RingModel another) {
        return this.name.compareTo(another.name);
    }
}
