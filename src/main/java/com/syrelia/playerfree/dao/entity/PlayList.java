package com.syrelia.playerfree.dao.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.syrelia.playerfree.R;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 歌单
 */
public class PlayList implements Parcelable {
    private Long playListId;

    /**
     * 歌单名
     */
    private String playListName;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 封面地址
     */
    private String picPath;

    private PlayListType playListType;

    /**
     * 排序
     */
    private long playListOrder;

    /**
     * Songs of this list, joined through PlayMusicTable.
     */
    private List<Music> musics;

    /**
     * Rows of PlayMusicTable that belong to this list.
     */
    private List<PlayMusicTable> playMusicTables;

    /**
     * Row type in the playlist screens: placeholder rows carry their own negative type, stored
     * CUSTOM and YOUTUBE lists report 1, the other stored lists 0.
     */
    private transient int type;

    public transient boolean checked;
    public transient boolean isAll;
    public transient boolean isSelected;

    public PlayList() {
    }

    public PlayList(Long playListId, String playListName, long createTime, String picPath,
                    PlayListType playListType, long playListOrder) {
        this.playListId = playListId;
        this.playListName = playListName;
        this.createTime = createTime;
        this.picPath = picPath;
        this.playListType = playListType;
        this.playListOrder = playListOrder;
    }

    public Long getPlayListId() {
        return this.playListId;
    }

    public void setPlayListId(Long playListId) {
        this.playListId = playListId;
    }

    public String getPlayListName() {
        return this.playListName;
    }

    public void setPlayListName(String playListName) {
        this.playListName = playListName;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPicPath() {
        return this.picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public PlayListType getPlayListType() {
        return this.playListType;
    }

    public void setPlayListType(PlayListType playListType) {
        this.playListType = playListType;
    }

    public long getPlayListOrder() {
        return this.playListOrder;
    }

    public void setPlayListOrder(long playListOrder) {
        this.playListOrder = playListOrder;
    }

    public int getType() {
        if (playListType == PlayListType.CUSTOM || playListType == PlayListType.YOUTUBE) {
            return 1;
        }
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The name shown for this list. The system lists carry the name they were created with; the
     * local music row (type -4) shows the local music label.
     */
    public String getDisPlayName(Context context) {
        if (type == -4) {
            return context.getString(R.string.play_list_local_music);
        }
        return playListName;
    }

    public int getDefaultPic() {
        return R.drawable.ic_default_cover;
    }

    public int getDefaultIcon() {
        return R.drawable.ic_default_cover_small;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Music> getMusics() {
        if (musics == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MusicDao targetDao = daoSession.getMusicDao();
            List<Music> musicsNew = targetDao._queryPlayList_Musics(playListId);
            synchronized (this) {
                if (musics == null) {
                    musics = musicsNew;
                }
            }
        }
        return musics;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMusics() {
        musics = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PlayMusicTable> getPlayMusicTables() {
        if (playMusicTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlayMusicTableDao targetDao = daoSession.getPlayMusicTableDao();
            List<PlayMusicTable> playMusicTablesNew = targetDao._queryPlayList_PlayMusicTables(playListId);
            synchronized (this) {
                if (playMusicTables == null) {
                    playMusicTables = playMusicTablesNew;
                }
            }
        }
        return playMusicTables;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPlayMusicTables() {
        playMusicTables = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The session, the cached relations and the row flags are not written, so an unparcelled
        // PlayList starts detached.
        dest.writeValue(this.playListId);
        dest.writeString(this.playListName);
        dest.writeLong(this.createTime);
        dest.writeString(this.picPath);
        dest.writeInt(this.playListType == null ? -1 : this.playListType.ordinal());
        dest.writeLong(this.playListOrder);
    }

    protected PlayList(Parcel in) {
        this.playListId = (Long) in.readValue(Long.class.getClassLoader());
        this.playListName = in.readString();
        this.createTime = in.readLong();
        this.picPath = in.readString();
        int type = in.readInt();
        this.playListType = type == -1 ? null : PlayListType.values()[type];
        this.playListOrder = in.readLong();
    }

    public static final Parcelable.Creator<PlayList> CREATOR = new Parcelable.Creator<PlayList>() {
        @Override
        public PlayList createFromParcel(Parcel source) {
            return new PlayList(source);
        }

        @Override
        public PlayList[] newArray(int size) {
            return new PlayList[size];
        }
    };

    public enum PlayListType {
        FAVORITE, RECENT_ADD, RECENT_PLAY, DOWNLOAD, CUSTOM, YOUTUBE
    }

    /**
     * Stores the ordinal, which is what the queries compare PlayListType against.
     */
    public static class PlayListTypeConverter implements PropertyConverter<PlayListType, Integer> {
        @Override
        public PlayListType convertToEntityProperty(Integer databaseValue) {
            return databaseValue == null ? null : PlayListType.values()[databaseValue];
        }

        @Override
        public Integer convertToDatabaseValue(PlayListType entityProperty) {
            return entityProperty == null ? null : entityProperty.ordinal();
        }
    }

    /** Used for active entity operations. */
    private transient PlayListDao myDao;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Attaches this entity to the given session. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPlayListDao() : null;
    }
}
