/*
 * Playlist reference holding a title and an id from the JSON keys title and playlist_id, with
 * Parcel support that writes and reads them in that order.
 */
package com.syrelia.playerfree.net.onlinemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PlayListData implements Parcelable {
    @SerializedName("title")
    private String title;
    @SerializedName("playlist_id")
    private String playlist_id;

    /**
     * Leaves both fields null; the AdPlayListData constructor chains to it.
     */
    public PlayListData() {
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reads title before playlist_id, the order writeToParcel uses.
     */
    protected PlayListData(Parcel in) {
        title = in.readString();
        playlist_id = in.readString();
    }

    public static final Creator<PlayListData> CREATOR = new Creator<PlayListData>() {
        @Override
        public PlayListData createFromParcel(Parcel in) {
            return new PlayListData(in);
        }

        @Override
        public PlayListData[] newArray(int size) {
            return new PlayListData[size];
        }
    };

    public String getPlaylistId() {
        return playlist_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(playlist_id);
    }
}
