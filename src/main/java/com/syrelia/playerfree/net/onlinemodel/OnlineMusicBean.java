/*
 * Online music catalog payload: a status code and a list of sections, each with a style, line
 * count, title and a list of OnlineSecondType items that in turn hold playlists. Every level is
 * Parcelable, and each level rebuilds its children through the child type's CREATOR, so the whole
 * tree can pass through a Parcel.
 */
package com.syrelia.playerfree.net.onlinemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnlineMusicBean implements Parcelable{

    private int code;

    private List<OnlineTypeData> datas;

    /**
     * Reads the code and then the section list, mirroring the order writeToParcel writes them.
     */
    protected OnlineMusicBean(Parcel in) {
        code = in.readInt();
        datas = in.createTypedArrayList(OnlineTypeData.CREATOR);
    }

    public static final Creator<OnlineMusicBean> CREATOR = new Creator<OnlineMusicBean>() {
        @Override
        public OnlineMusicBean createFromParcel(Parcel in) {
            return new OnlineMusicBean(in);
        }

        @Override
        public OnlineMusicBean[] newArray(int size) {
            return new OnlineMusicBean[size];
        }
    };

    public List<OnlineTypeData> getDatas() {
        return datas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeTypedList(datas);
    }

    public static class OnlineTypeData implements Parcelable {

        @SerializedName("style")
        private int style;
        @SerializedName("line_num")
        private int lineNum;
        @SerializedName("title")
        private String title;
        @SerializedName("contents")
        private List<OnlineSecondType> contents;

        public int getStyle() {
            return style;
        }

        public int getLineNum() {
            return lineNum;
        }

        public String getTitle() {
            return title;
        }

        public List<OnlineSecondType> getContents() {
            return contents;
        }

        public OnlineTypeData() {
        }

        /**
         * Only title and contents are read here and written in writeToParcel, so after a Parcel
         * round trip style and lineNum come back as 0.
         */
        public OnlineTypeData(Parcel in) {
            title = in.readString();
            contents = in.createTypedArrayList(OnlineSecondType.CREATOR);
        }

        public static final Creator<OnlineTypeData> CREATOR = new Creator<OnlineTypeData>() {
            @Override
            public OnlineTypeData createFromParcel(Parcel in) {
                return new OnlineTypeData(in);
            }

            @Override
            public OnlineTypeData[] newArray(int size) {
                return new OnlineTypeData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeTypedList(contents);
        }
    }
}
