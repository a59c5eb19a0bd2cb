/*
 * Represents one SoundCloud track parsed by Gson from a search response and adapts it to the app's
 * MusicEntity contract, so it can be listed, selected, downloaded and passed between components in
 * a Parcel. Some MusicEntity answers are fixed for online tracks: the type is ONLINE and the album
 * id is 0. The others come from parsed fields: the artist from the nested User, the cover from the
 * artwork URL, and the download location from the title.
 */
package com.syrelia.playerfree.soundcloud.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.file.downloader.util.AppContextHolder;
import com.file.downloader.util.FileNameUtils;
import com.google.gson.annotations.SerializedName;
import com.syrelia.playerfree.dao.entity.Album;
import com.syrelia.playerfree.dao.entity.Artist;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.data.MusicEntity;
import com.syrelia.playerfree.like.DownloadManager;
import com.syrelia.playerfree.playback.ImageSize;
import com.syrelia.playerfree.util.StorageUtils;

import java.io.File;

public class Track implements  MusicEntity {

    @SerializedName("title")
    private String title;

    @SerializedName("duration")
    private int duration;

    @SerializedName("stream_url")
    private String streamUrl;

    @SerializedName("artwork_url")
    private String artworkUrl;
    /**
     * Album and artist have no SerializedName annotation and are neither written to nor read from
     * the Parcel, so a copy rebuilt from a Parcel has both set to null.
     */
    private Album album;
    private Artist artist;

    private User user;
    /**
     * Because the field is transient, Gson skips it, and it is not parceled either, so a rebuilt
     * copy starts unselected.
     */
    public transient boolean isSelected;

    public String getArtworkUrl() {
        return artworkUrl;
    }

    @Override
    public Music.MusicType getMusicType() {
        return Music.MusicType.ONLINE;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getArtistName() {
        // The user must be non-null here; when the username is empty, User substitutes a
        // placeholder.
        return getUser().getDisplayName();
    }

    @Override
    public long getAlbumId() {
        return 0;
    }

    @Override
    public String getCoverPath() {
        return getArtworkUrl();
    }

    @Override
    public void setSelect(boolean select) {
        isSelected = select;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public String getDownloadPath(Context context) {
        // For example, the title "A/B" gives <music dir>/A_B.mp3. A null title makes
        // toFileNamePart return null, and string concatenation then yields "null.mp3".
        String filePath = StorageUtils.getMusicDir() + "/";
        String fileName = toFileNamePart(getTitle()) + ".mp3";
        return filePath + fileName ;
    }

    private static String toFileNamePart(String name) {
        if (name == null) {
            return null;
        }
        // Each slash, backslash and NUL character becomes an underscore so that a title cannot add
        // directory levels; every other character passes through unchanged.
        return name.replace('/', '_').replace('\\', '_').replace('\0', '_');
    }

    @Override
    public boolean isDownloaded(Context context) {
        // The && operator short-circuits, so the storage and file checks run only once
        // DownloadManager records the track. The file must still exist on disk, so a deleted file
        // reads as not downloaded.
        return DownloadManager.getInstance().isDownloaded(this)
                && FileNameUtils.isStorageAvailable(AppContextHolder.getContext())
                && new File(getDownloadPath(context)).exists();

    }

    public int getDuration() {
        return duration;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getArtworkUrl500() {
        if (TextUtils.isEmpty(artworkUrl)) {
            return "";
        }

        // Every occurrence of the LARGE size token is replaced with the T500X500 token; a URL
        // without that token is returned as it is.
        if (artworkUrl.contains(ImageSize.LARGE.toString())) {
            return artworkUrl.replace(ImageSize.LARGE.toString(), ImageSize.T500X500.toString());
        } else {
            return artworkUrl;
        }
    }

    public User getUser() {
        return user;
    }

    /**
     * Fields must be read in the exact order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    protected Track(Parcel in) {
        this.title = in.readString();
        this.duration = in.readInt();
        this.streamUrl = in.readString();
        this.artworkUrl = in.readString();
        this.user = (User) in.readSerializable();
    }

    public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel source) {
            return new Track(source);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.duration);
        dest.writeString(this.streamUrl);
        dest.writeString(this.artworkUrl);
        // The user travels through Java serialization, which is why User implements Serializable.
        dest.writeSerializable(this.user);
    }
}
