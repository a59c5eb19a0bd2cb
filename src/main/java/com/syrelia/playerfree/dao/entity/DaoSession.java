/*
 * Builds one greenDAO session over a database for nine entity types. For each type, the
 * constructor copies the shared config from the passed map, gives the copy an identity scope of
 * the requested kind, builds the DAO on it and registers that DAO under its entity class. Entities
 * attached to this session reach their related DAOs through the getters. clear() empties every
 * cached identity scope without touching the database.
 */
package com.syrelia.playerfree.dao.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Owns one DAO per entity type plus the per-session configs those DAOs read their identity scopes
 * from.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-private copies of the map's configs; clear() resets the identity scope held in each
     * one.
     */
    private final DaoConfig artistDaoConfig;
    private final DaoConfig searchRecordDaoConfig;
    private final DaoConfig playMusicTableDaoConfig;
    private final DaoConfig statisticDaoConfig;
    private final DaoConfig alarmClockDaoConfig;
    private final DaoConfig youTubeCacheDaoConfig;
    private final DaoConfig albumDaoConfig;
    private final DaoConfig playListDaoConfig;
    private final DaoConfig musicDaoConfig;

    /**
     * Created once in the constructor and never replaced, so every getter returns the same
     * instance for the life of the session.
     */
    private final ArtistDao artistDao;
    private final SearchRecordDao searchRecordDao;
    private final PlayMusicTableDao playMusicTableDao;
    private final StatisticDao statisticDao;
    private final AlarmClockDao alarmClockDao;
    private final YouTubeCacheDao youTubeCacheDao;
    private final AlbumDao albumDao;
    private final PlayListDao playListDao;
    private final MusicDao musicDao;

    /**
     * daoConfigMap must hold an entry for each of the nine DAO classes; a missing key makes get
     * return null and the clone call throw a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the map's shared config, so several
        // sessions built from one map each get their own scope.
        artistDaoConfig = daoConfigMap.get(ArtistDao.class).clone();
        artistDaoConfig.initIdentityScope(type);

        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordDaoConfig.initIdentityScope(type);

        playMusicTableDaoConfig = daoConfigMap.get(PlayMusicTableDao.class).clone();
        playMusicTableDaoConfig.initIdentityScope(type);

        statisticDaoConfig = daoConfigMap.get(StatisticDao.class).clone();
        statisticDaoConfig.initIdentityScope(type);

        alarmClockDaoConfig = daoConfigMap.get(AlarmClockDao.class).clone();
        alarmClockDaoConfig.initIdentityScope(type);

        youTubeCacheDaoConfig = daoConfigMap.get(YouTubeCacheDao.class).clone();
        youTubeCacheDaoConfig.initIdentityScope(type);

        albumDaoConfig = daoConfigMap.get(AlbumDao.class).clone();
        albumDaoConfig.initIdentityScope(type);

        playListDaoConfig = daoConfigMap.get(PlayListDao.class).clone();
        playListDaoConfig.initIdentityScope(type);

        musicDaoConfig = daoConfigMap.get(MusicDao.class).clone();
        musicDaoConfig.initIdentityScope(type);

        // The configs must be fully set up before this point, because each DAO takes its config,
        // identity scope included, when it is built.
        artistDao = new ArtistDao(artistDaoConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);
        playMusicTableDao = new PlayMusicTableDao(playMusicTableDaoConfig, this);
        statisticDao = new StatisticDao(statisticDaoConfig, this);
        alarmClockDao = new AlarmClockDao(alarmClockDaoConfig, this);
        youTubeCacheDao = new YouTubeCacheDao(youTubeCacheDaoConfig, this);
        albumDao = new AlbumDao(albumDaoConfig, this);
        playListDao = new PlayListDao(playListDaoConfig, this);
        musicDao = new MusicDao(musicDaoConfig, this);

        // Registration maps each entity class to its DAO in the base session, so its generic calls
        // that take an entity can find the right DAO by the entity's class.
        registerDao(Artist.class, artistDao);
        registerDao(SearchRecord.class, searchRecordDao);
        registerDao(PlayMusicTable.class, playMusicTableDao);
        registerDao(Statistic.class, statisticDao);
        registerDao(AlarmClock.class, alarmClockDao);
        registerDao(YouTubeCache.class, youTubeCacheDao);
        registerDao(Album.class, albumDao);
        registerDao(PlayList.class, playListDao);
        registerDao(Music.class, musicDao);
    }
    
    /**
     * Drops the cached entity instances of all nine scopes; later loads read fresh rows from the
     * database instead of returning earlier objects.
     */
    public void clear() {
        artistDaoConfig.clearIdentityScope();
        searchRecordDaoConfig.clearIdentityScope();
        playMusicTableDaoConfig.clearIdentityScope();
        statisticDaoConfig.clearIdentityScope();
        alarmClockDaoConfig.clearIdentityScope();
        youTubeCacheDaoConfig.clearIdentityScope();
        albumDaoConfig.clearIdentityScope();
        playListDaoConfig.clearIdentityScope();
        musicDaoConfig.clearIdentityScope();
    }

    public ArtistDao getArtistDao() {
        return artistDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }

    public PlayMusicTableDao getPlayMusicTableDao() {
        return playMusicTableDao;
    }

    public StatisticDao getStatisticDao() {
        return statisticDao;
    }

    public AlarmClockDao getAlarmClockDao() {
        return alarmClockDao;
    }

    public YouTubeCacheDao getYouTubeCacheDao() {
        return youTubeCacheDao;
    }

    public AlbumDao getAlbumDao() {
        return albumDao;
    }

    public PlayListDao getPlayListDao() {
        return playListDao;
    }

    public MusicDao getMusicDao() {
        return musicDao;
    }

}
