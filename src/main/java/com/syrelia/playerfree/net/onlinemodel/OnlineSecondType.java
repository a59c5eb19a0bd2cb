/*
 * Entry with a title, an image and a list of PlayListData under the JSON key plist, parceled as
 * title, image and then the playlist list.
 */
package com.syrelia.playerfree.net.onlinemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OnlineSecondType implements Parcelable {

    @SerializedName("title")
    private String title;//title

    @SerializedName("img")
    private String img;

    public String getTitle() {
        return title;
    }

    public String getImg() {

        return img;

    }

    public OnlineSecondType() {

    }

    public OnlineSecondType(Parcel in) {

        title = in.readString();

        img = in.readString();

        // Children are rebuilt through PlayListData.CREATOR, so AdPlayListData items come back as
        // plain PlayListData.
        playListData = in.createTypedArrayList(PlayListData.CREATOR);
    }

    /**
     * Always creates the base class, so an AdSecondType sent through a Parcel returns as a plain
     * OnlineSecondType.
     */
    public static final Creator<OnlineSecondType> CREATOR = new Creator<OnlineSecondType>() {

        @Override
        public OnlineSecondType createFromParcel(Parcel in) {

            return new OnlineSecondType(in);

        }


        @Override
        public OnlineSecondType[] newArray(int size) {

            return new OnlineSecondType[size];

        }

    };

    @SerializedName("plist")
    private ArrayList<PlayListData> playListData;

    public ArrayList<PlayListData> getPlayListData() {

        return playListData;

    }

    @Override
    public int describeContents() {

        return 0;

    }

    /**
     * The write order must stay title, img, plist to match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(title);

        dest.writeString(img);

        dest.writeTypedList(playListData);

    }

}
