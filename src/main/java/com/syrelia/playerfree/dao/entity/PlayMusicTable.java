/*
 * Holds one link between a play list and a song: both ids, the song's position in the list and
 * when it was added. PlayMusicTableDao fills it and attaches a session, which getMusic needs to
 * load the linked Music lazily by musicId. Equality uses only the two ids, so the same song in the
 * same list counts as one entry even before it has a row id.
 */
package com.syrelia.playerfree.dao.entity;

import org.greenrobot.greendao.DaoException;

/**
 * 歌单与歌曲的关联
 */
public class PlayMusicTable {
    /**
     * Null until the row is inserted; the DAO then writes the new SQLite row id here.
     */
    private Long id;

    private long playListId;

    /**
     * 在歌单中的排序
     */
    private long playMusicOrder;

    /**
     * 加入歌单的时间
     */
    private long playMusicCreateTime;

    private long musicId;
    private Music music;

    public PlayMusicTable() {
    }

    public PlayMusicTable(Long id, long playListId, long playMusicOrder, long playMusicCreateTime,
                          long musicId) {
        this.id = id;
        this.playListId = playListId;
        this.playMusicOrder = playMusicOrder;
        this.playMusicCreateTime = playMusicCreateTime;
        this.musicId = musicId;
    }

    /**
     * Two rows are equal when they link the same song to the same list; id and times are not
     * compared, so a new unsaved row matches the stored one.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PlayMusicTable)) {
            return false;
        }
        PlayMusicTable another = (PlayMusicTable) obj;
        return playListId == another.playListId && musicId == another.musicId;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal rows hash alike; e.g. list 2 and song 5
        // give 31*2+5 = 67.
        return 31 * Long.hashCode(playListId) + Long.hashCode(musicId);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPlayListId() {
        return this.playListId;
    }

    public void setPlayListId(long playListId) {
        this.playListId = playListId;
    }

    public long getPlayMusicOrder() {
        return this.playMusicOrder;
    }

    public void setPlayMusicOrder(long playMusicOrder) {
        this.playMusicOrder = playMusicOrder;
    }

    public long getPlayMusicCreateTime() {
        return this.playMusicCreateTime;
    }

    public void setPlayMusicCreateTime(long playMusicCreateTime) {
        this.playMusicCreateTime = playMusicCreateTime;
    }

    public long getMusicId() {
        return this.musicId;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    /**
     * The musicId that music was last loaded for; null means it was never loaded.
     */
    private transient Long music__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public Music getMusic() {
        long __key = this.musicId;
        // Loads when nothing is cached or musicId has changed; after setMusicId(9) over a cached
        // key 5, the next call loads song 9.
        if (music__resolvedKey == null || !music__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // Only rows read or inserted through the DAO get a session via attachEntity; one built
            // with new fails here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MusicDao targetDao = daoSession.getMusicDao();
            // load gives null when no Music row has this id, and that null is then cached for this
            // key.
            Music musicNew = targetDao.load(__key);
            // Both fields change together under the lock, so music is never paired with a stale
            // key.
            synchronized (this) {
                music = musicNew;
                music__resolvedKey = __key;
            }
        }
        return music;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Attaches this entity to the given session. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
