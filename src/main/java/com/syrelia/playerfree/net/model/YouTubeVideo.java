/*
 * Models one YouTube video both as a list row and as a playable music entry, with a row type that
 * tells data items from ad placeholders. Title and artist are both derived from simpleTitle by
 * splitting it at the first separator found, and the title also names the download file. Parcel
 * support writes and reads seven fields in one fixed order; the row type, selection flag, artist
 * and album are not carried. Download state requires the download manager's record, available
 * storage and the file on disk.
 */
package com.syrelia.playerfree.net.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syrelia.playerfree.dao.entity.Album;
import com.syrelia.playerfree.dao.entity.Artist;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.data.MusicEntity;
import com.syrelia.playerfree.like.DownloadManager;
import com.syrelia.playerfree.util.StorageUtils;

import java.io.File;

public class YouTubeVideo implements MultiItemEntity, MusicEntity {

    /**
     * Row types returned by getItemType for the multi-type list adapter; plain videos default to
     * DATA_TYPE.
     */
    public static final int AD_TYPE = 1;
    public static final int DATA_TYPE = 2;
    private int mItemType = DATA_TYPE;
    //isSelected flag of multi-selelct item
    public transient boolean isSelected;

    private String videoId;
    private String thumbnailurl;
    private String thumbnailLargeurl;
    private String simpleTitle;
    private long index;
    private long duration;
    private String playlistId;


    private Artist artist;
    private Album album;



    public void setItemType(int type) { mItemType = type; }

    @Override
    public int getItemType() {
        return mItemType;
    }
    public YouTubeVideo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    protected YouTubeVideo(Parcel in) {
        videoId = in.readString();
        thumbnailurl = in.readString();
        thumbnailLargeurl = in.readString();
        simpleTitle = in.readString();
        index = in.readLong();
        duration = in.readLong();
        playlistId = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(thumbnailurl);
        dest.writeString(thumbnailLargeurl);
        dest.writeString(simpleTitle);
        dest.writeLong(index);
        dest.writeLong(duration);
        dest.writeString(playlistId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Always rebuilds a plain YouTubeVideo, so a parceled YoutTubeVideoAd comes back as a
     * DATA_TYPE row without its index type.
     */
    public static final Creator<YouTubeVideo> CREATOR = new Creator<YouTubeVideo>() {
        @Override
        public YouTubeVideo createFromParcel(Parcel in) {
            return new YouTubeVideo(in);
        }

        @Override
        public YouTubeVideo[] newArray(int size) {
            return new YouTubeVideo[size];
        }
    };

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setThumbnailUrl(String thumbnailurl) {
        this.thumbnailurl = thumbnailurl;
    }

    public String getThumbnailUrl() {
        return thumbnailurl == null ? "" : thumbnailurl;
    }


    public void setSimpleTitle(String simpleTitle) {
        this.simpleTitle = simpleTitle;
    }

    @Override
    public Music.MusicType getMusicType() {
        return Music.MusicType.VIDEO;
    }

    /**
     * youtube video 的歌名格式不统一 有些是【artist-- title】形式 有些是【artist- title】或【artist: title】形式
     * 其余的歌曲title统一显示simpleTitle
     */
    @Override
    public String getTitle() {
        // Falls back to the whole simpleTitle when no separator is found or the part after it is
        // empty; "Adele - Hello" gives "Hello", while "Adele - " gives "Adele - ".
        String title = splitTitlePart(1);
        if (TextUtils.isEmpty(title)) {
            title = simpleTitle == null ? "" : simpleTitle;
        }
        return title;
    }

    public String getThumbnailLargeUrl() {
        return thumbnailLargeurl == null ? "" : thumbnailLargeurl;
    }
    public void setThumbnailLargeUrl(String thumbnailLargeurl){
        this.thumbnailLargeurl = thumbnailLargeurl;
    }

    public String getLargeThumbnailUrl() {
        return getThumbnailLargeUrl();
    }

    @Override
    public String getArtistName() {
        // Returns the text before the separator untrimmed, so "Adele - Hello" yields "Adele " with
        // a trailing space; with no separator it yields "".
        String artist = splitTitlePart(0);
        return artist == null ? "" : artist;
    }

    /**
     * 对Youtube video 歌名作分割处理
     *
     * @param index 标题部分  如[artist , title] 0 :artist ; 1 title
     * @return 可能是歌名或者歌手 ""
     */
    private String splitTitlePart(int index) {
        String title = "";
        if (TextUtils.isEmpty(simpleTitle)) return title;
        String combiner = null;
        // The double dash is tested first because any title containing "-- " also contains "- ";
        // testing "- " first would split "A -- B" into "A -" and "B" instead of "A " and "B".
        if (simpleTitle.contains("-- ")) {
            combiner = "-- ";
        } else if (simpleTitle.contains("- ")) {
            combiner = "- ";
        } else if (simpleTitle.contains(": ")) {
            combiner = ": ";
        }

        if (combiner != null) {
            // The limit of 2 cuts only at the first match, so "A - B - C" yields "A " and "B - C";
            // because the separator is known to occur, the result always has two parts.
            String[] titleSpilp = simpleTitle.split(combiner, 2);
            if (titleSpilp != null && titleSpilp.length >= 2) {
                title = titleSpilp[index];
            }
        }
        return title;
    }


    @Override
    public long getAlbumId() {
        return 0;
    }

    @Override
    public String getCoverPath() {
        return getThumbnailLargeUrl();
    }

    @Override
    public void setSelect(boolean isSelect) {
        this.isSelected = isSelect;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }


    @Override
    public String getDownloadPath(Context context){
        // Builds the music dir, a slash, the sanitized title and ".mp4"; a title "AC/DC" becomes
        // "AC_DC.mp4", and two videos with the same derived title share one path.
        String dirPath = StorageUtils.getMusicDir() + "/";
        String title = getTitle();
        String name = toFileName(title) + ".mp4";
        return dirPath + name;
    }

    private static String toFileName(String name) {
        // Turns both slash kinds and the platform separator into underscores so the title cannot
        // add directory levels; all other characters pass through.
        return name.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
    }

    @Override
    public boolean isDownloaded(Context context) {
        // All three checks must pass and run left to right, so storage and the file are only
        // checked once the download manager records this video.
        return DownloadManager.getInstance().isDownloaded(this)
                && com.file.downloader.util.FileNameUtils.isStorageAvailable(com.file.downloader.util.AppContextHolder.getContext())
                && new File(getDownloadPath(context)).exists();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

}
