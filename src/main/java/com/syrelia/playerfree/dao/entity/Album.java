package com.syrelia.playerfree.dao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 专辑
 */
public class Album implements Parcelable {
    private Long albumId;

    /**
     * 专辑名
     */
    private String album;

    /**
     * 封面地址
     */
    private String coverPath;

    private List<Music> musicList;

    public Album() {
    }

    public Album(Long albumId, String album, String coverPath) {
        this.albumId = albumId;
        this.album = album;
        this.coverPath = coverPath;
    }

    public Long getAlbumId() {
        return this.albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public String getAlbum() {
        return this.album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Music> getMusicList() {
        if (musicList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MusicDao targetDao = daoSession.getMusicDao();
            List<Music> musicListNew = targetDao._queryAlbum_MusicList(albumId);
            synchronized (this) {
                if (musicList == null) {
                    musicList = musicListNew;
                }
            }
        }
        return musicList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMusicList() {
        musicList = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The session and the song list are not written, so an unparcelled Album starts detached.
        dest.writeValue(this.albumId);
        dest.writeString(this.album);
        dest.writeString(this.coverPath);
    }

    protected Album(Parcel in) {
        this.albumId = (Long) in.readValue(Long.class.getClassLoader());
        this.album = in.readString();
        this.coverPath = in.readString();
    }

    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Attaches this entity to the given session. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
