package com.syrelia.playerfree.dao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 艺术家
 */
public class Artist implements Parcelable {
    private Long artistId;

    /**
     * 名字
     */
    private String artist;

    /**
     * 头像地址
     */
    private String avatarPath;

    private List<Music> musicList;

    public Artist() {
    }

    public Artist(Long artistId, String artist, String avatarPath) {
        this.artistId = artistId;
        this.artist = artist;
        this.avatarPath = avatarPath;
    }

    public Long getArtistId() {
        return this.artistId;
    }

    public void setArtistId(Long artistId) {
        this.artistId = artistId;
    }

    public String getArtist() {
        return this.artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAvatarPath() {
        return this.avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    /**
     * To-many relationship, resolved on first access (and after calling resetMusicCollection).
     * Requires the entity to be attached to a DAO session.
     */
    public List<Music> getMusicList() {
        if (musicList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MusicDao targetDao = daoSession.getMusicDao();
            List<Music> musicListNew = targetDao._queryArtist_MusicList(artistId);
            synchronized (this) {
                if (musicList == null) {
                    musicList = musicListNew;
                }
            }
        }
        return musicList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMusicCollection() {
        musicList = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The session and the song list are not written, so an unparcelled Artist starts detached.
        dest.writeValue(this.artistId);
        dest.writeString(this.artist);
        dest.writeString(this.avatarPath);
    }

    protected Artist(Parcel in) {
        this.artistId = (Long) in.readValue(Long.class.getClassLoader());
        this.artist = in.readString();
        this.avatarPath = in.readString();
    }

    public static final Parcelable.Creator<Artist> CREATOR = new Parcelable.Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel source) {
            return new Artist(source);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Attaches this entity to the given session. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
