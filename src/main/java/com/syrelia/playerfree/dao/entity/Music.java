/*
 * Describes one track, which is a local file, an online stream or a YouTube video, and resolves
 * where it should be played from. Playback, download and cache paths are chosen from musicType
 * plus the download and proxy-cache state: a finished download wins, then a cached proxy URL, then
 * the raw remote URL. Artist and album are to-one links loaded lazily through an attached
 * DaoSession, so those getters throw once the entity is detached. The class is also Parcelable,
 * and writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.syrelia.playerfree.dao.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.file.downloader.DownloadJob;
import com.file.downloader.DownloadManager;
import com.file.downloader.util.FileNameUtils;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.data.MusicEntity;
import com.syrelia.playerfree.error.AppException;
import com.syrelia.playerfree.extractor.YouTubeStreamExtractor;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.AdManager;
import com.syrelia.playerfree.util.SearchHelper;
import com.syrelia.playerfree.util.StorageUtils;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import java.io.File;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.converter.PropertyConverter;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;

/**
 * 歌曲
 */
public class Music implements MusicEntity {
    /**
     * A null or -1 id counts as not yet saved, and equals and hashCode then fall back to path.
     */
    private Long musicId;

    private MusicType musicType;

    /**
     * 标题
     */

    private String title;

    /**
     * 所属艺术家
     */
    private long artistId;
    /**
     * Cached to-one object; getArtist reloads it whenever artistId differs from
     * artist__resolvedKey.
     */
    private Artist artist;

    /**
     * 所属专辑
     */
    private long albumId;
    private Album album;

    /**
     * 时长
     */

    private long duration;

    /**
     * 歌曲本地地址(本地文件)/远程连接地址(在线音乐)
     */

    private String path;

    /**
     * 文件名
     */

    private String fileName;

    /**
     * 文件大小
     */

    private long fileSize;

    /**
     * 添加日期
     */

    private long dateAdded;

    /**
     * 修改日期
     */

    private long dateModified;

    /**
     * youtube url
     */
    private String youtubeUrl;
    

    /**
     * download id
     * 为零不需要下载，不为零也不一定下载完成，还要比较存储路径
     */
    private int downloadId;

    /**
     * 是否需要缓存
     */
    private boolean needCache;

    /**
     * Selection and playlist context are per-instance UI state; neither is written to the parcel,
     * and -1 means no playlist.
     */
    public transient boolean isSelected;
    public transient long playListId = -1;

    public Music() {
    }

    public Music(MusicType musicType, Long musicId, String title, long artistId, long albumId, long duration, String path, String fileName,
                 long fileSize, long dateAdded, long dateModified, String youtubeUrl, boolean needCache, int downloadId) {
        this.musicType = musicType;
        this.musicId = musicId;
        this.title = title;
        this.artistId = artistId;
        this.albumId = albumId;
        this.duration = duration;
        this.path = path;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
        this.youtubeUrl = youtubeUrl;
        this.needCache = needCache;
        this.downloadId = downloadId;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof Music) {
            Music another = (Music) obj;
            // Example: two unsaved tracks (musicId -1) with the same path are equal, while a saved
            // track with id 5 equals only another whose id is also 5, whatever its path.
            result = (musicId != null && musicId != -1) ? getMusicId().equals(another.getMusicId()) :
                    TextUtils.equals(getPath(), another.getPath());
        }
        return result;
    }

    @Override
    public int hashCode() {
        if (musicId != null && musicId != -1) {
            return musicId.hashCode();
        }
        return path != null ? path.hashCode() : 0;
    }

    /**
     * Picks the play source in order: the path for LOCAL, then the downloaded file, then the
     * remote URL. The remote URL is routed through the cache proxy only when ads are off and the
     * track is already cached, or when an update is needed and needCache is set. Example: an
     * ONLINE track that is not downloaded but is cached, with ads off, plays from the proxy URL
     * wrapping getPath() plus the client_id query.
     */
    public String getMusicPlayPath(Context context) {
        String result=null;
        if (musicType == MusicType.LOCAL) {
            result=getPath();
        }else if(isDownloaded(context)){
            result=getDownloadPath(context);
        } else {
            if (musicType == MusicType.ONLINE) {
                result = getOnlineMusicUrl();
            } else {
                result = getYoutubeUrl();
            }
            if (!AdManager.getInstance().isAdEnabled()
                    && (isCached(context) || (AppSettings.isUpdateNeeded(context) && needCache))) {
                result = FreeMusicPlusApplication.getProxyCacheServer(context).getProxyUrl(result);//拼出proxyUrl把目标url传递下去

            }
        }
        return result;
    }

    /**
     * Only ONLINE and VIDEO tracks have a cache key; LOCAL leaves it null, so the result is false.
     */
    public boolean isCached(Context context) {
        String cacheUrl = null;
        if (musicType == MusicType.ONLINE) {
            cacheUrl = getOnlineMusicUrl();
        } else if (musicType == MusicType.VIDEO) {
            cacheUrl = getYoutubeUrl();
        }
        if (!TextUtils.isEmpty(cacheUrl) && FreeMusicPlusApplication.getProxyCacheServer(context).isCached(cacheUrl)) {
            return true;
        }
        return false;
    }

    /**
     * Same key choice as isCached, but asks the proxy whether a partial, temporary cache file
     * exists for it.
     */
    public boolean hasTempCache(Context context) {
        String cacheUrl = null;
        if (musicType == MusicType.ONLINE) {
            cacheUrl = getOnlineMusicUrl();
        } else if (musicType == MusicType.VIDEO) {
            cacheUrl = getYoutubeUrl();
        }
        if (!TextUtils.isEmpty(cacheUrl) && FreeMusicPlusApplication.getProxyCacheServer(context).hasTempCache(cacheUrl)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true as soon as any playlist row holding this track belongs to a FAVORITE or CUSTOM
     * playlist. It runs one playlist query per row, on the calling thread. Playlist types are
     * matched by ordinal, so reordering PlayListType changes which stored rows match.
     */
    public boolean needCached() {
        PlayMusicTableDao playMusicTableDao = DaoManager.getInstance().getDaoSession().getPlayMusicTableDao();
        PlayListDao playListDao = DaoManager.getInstance().getDaoSession().getPlayListDao();
        List<PlayMusicTable> list = playMusicTableDao.queryBuilder().where(PlayMusicTableDao.Properties.MusicId.eq(getMusicId())).list();
        for (PlayMusicTable playMusicTable : list) {
            PlayList playList = playListDao.queryBuilder().where(
                    PlayListDao.Properties.PlayListId.eq(playMusicTable.getPlayListId()),
                    playListDao.queryBuilder().or(
                            PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.FAVORITE.ordinal()),
                            PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.CUSTOM.ordinal())
                    )
            ).unique();
            if (playList != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The file to delete is looked up by the same URL isCached used, so the YouTube URL must not
     * change between the check and the delete.
     */
    public void deleteCached(Context context) {
        if (isCached(context)) {
            String cacheUrl = null;
            if (musicType == MusicType.ONLINE) {
                cacheUrl = getOnlineMusicUrl();
            } else if (musicType == MusicType.VIDEO) {
                cacheUrl = getYoutubeUrl();
            } else {
                return;
            }
            File cacheFile = FreeMusicPlusApplication.getProxyCacheServer(context).getCacheFile(cacheUrl);
            if (cacheFile != null && cacheFile.exists()) {
                cacheFile.delete();
            }
        }
    }

    /**
     * Removes the partial cache file for the current URL; saveNewYoutTubeUrl calls it before
     * swapping in a new URL, because afterwards the old key could not be rebuilt.
     */
    public void deleteTempCached(Context context) {
        if (hasTempCache(context)) {
            String cacheUrl = null;
            if (musicType == MusicType.ONLINE) {
                cacheUrl = getOnlineMusicUrl();
            } else if (musicType == MusicType.VIDEO) {
                cacheUrl = getYoutubeUrl();
            } else {
                return;
            }
            File cacheFile = FreeMusicPlusApplication.getProxyCacheServer(context).getTempCacheFile(cacheUrl);
            if (cacheFile != null && cacheFile.exists()) {
                cacheFile.delete();
            }
        }
    }

    /**
     * 不管怎样，这个函数都要返回一个真正的可以播放的url,类型是
     * 1.本地文件
     * 2.youtube url
     */
    public Subscription getYouTubePath(Context context, SimpleObserver<String> observer) {
        // The lookup runs on a new thread and the result reaches the observer on the main thread.
        // A ContentNotAvailableException is rethrown as AppException, so it surfaces to the
        // observer as an error rather than as a value. The returned Subscription lets the caller
        // cancel.
        return Observable.just(context).map(new Func1<Context, String>() {
            @Override
            public String call(Context context) {
                String result=null;
                if(isDownloaded(context)){
                    result = getDownloadPath(context);
                }else{
                    if (isCached(context)) {
                        result = FreeMusicPlusApplication.getProxyCacheServer(context).getProxyUrl(getYoutubeUrl());
                    } else {
                        try {
                            saveNewYoutTubeUrl(context);
                        } catch (ContentNotAvailableException e) {
                            throw new AppException();
                        }
                        // After a fresh URL has been fetched, it is wrapped by the proxy only
                        // under the same ads-off, update-needed and needCache conditions that
                        // getMusicPlayPath uses; otherwise the raw URL is returned.
                        if (!AdManager.getInstance().isAdEnabled() && AppSettings.isUpdateNeeded(context)&&needCache) {//版本没更新和前台位于广告时也不走缓存,每次都拿新的url地址
                            result=FreeMusicPlusApplication.getProxyCacheServer(context).getProxyUrl(getYoutubeUrl());
                        } else {
                            result = youtubeUrl;
                        }
                    }
                }
                return result;
            }
        }).subscribeOn(rx.schedulers.Schedulers.newThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 更新youtubeURL
     */
    public String saveNewYoutTubeUrl(Context context) throws ContentNotAvailableException {
        // Non-VIDEO tracks get an empty string and nothing changes. For VIDEO, the stream URL is
        // re-extracted on the calling thread. If it differs, the old temp cache is deleted first,
        // then the field is replaced and the row is updated asynchronously on the io scheduler, so
        // the returned URL may be newer than the stored one for a moment.
        String result = "";
        if (musicType == MusicType.VIDEO) {
            String newUrl = getYoutubeVideoPath();
            if (!TextUtils.equals(newUrl, youtubeUrl)) {
                Music.this.deleteTempCached(context);
                youtubeUrl = newUrl;
                DaoManager.getInstance().getDaoSession().getMusicDao().rx().update(this).
                        observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).
                        subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new SimpleObserver());
            }
            result = youtubeUrl;
        }
        return result;
    }

    /**
     * The stored path is what the extractor resolves; the result is the video stream URL it
     * reports.
     */
    private String getYoutubeVideoPath() throws ContentNotAvailableException {
        YouTubeStreamExtractor youTubeStreamExtractor = new YouTubeStreamExtractor(getPath());
        return youTubeStreamExtractor.getVideoInfo().getStreamInfo().getVideoUrl().toString();
    }

    public String getOnlineMusicUrl() {
        return getPath() + "?client_id=YOUR_CLIENT_ID";
    }

    @Override
    public String getDownloadPath(Context context) {
        return StorageUtils.getMusicDir() + "/" +
                toFileNamePart(getTitle()) + "." + (getMusicType() == MusicType.VIDEO ?
                "mp4" : "mp3");
    }

    private static String toFileNamePart(String name) {
        if (name == null) {
            return null;
        }
        return name.replace('/', '_').replace('\\', '_').replace('\0', '_');
    }

    /**
     * Returns the ONLINE URL with its client_id query, the YouTube URL for VIDEO with null mapped
     * to "", or the plain path for LOCAL.
     */
    public String getDownloadUrl(Context context) {
        String result = "";
        if (musicType == MusicType.ONLINE) {
            result = getOnlineMusicUrl();
        } else if (musicType == MusicType.VIDEO) {
            result = getYoutubeUrl();
            if(result==null){
                result="";
            }
        } else {
            result = getPath();
        }
        return result;
    }

    /**
     * A downloadId of 0 means no download was started. Otherwise the manager checks the id against
     * the expected file path, so a renamed title changes the path and the track no longer counts
     * as downloaded.
     */
    @Override
    public boolean isDownloaded(Context context) {
        // -3 marks a finished download
        return downloadId != 0 && getStatus(context) == DownloadJob.COMPLETED;
    }

    public int getStatus(Context context) {
        return DownloadManager.getInstance().getDownloadStatus(downloadId, getDownloadPath(context));
    }

    @Override
    public MusicType getMusicType() {
        return musicType;
    }

    public void setMusicType(MusicType musicType) {
        this.musicType = musicType;
    }

    public Long getMusicId() {
        return this.musicId;
    }

    public void setMusicId(Long musicId) {
        this.musicId = musicId;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    /**
     * A single space, not null, stands for no artist, so callers can always use the string.
     */
    public String getAvatarPath() {
        Artist artist = getMusicArtist();
        return artist == null ? " " : artist.getAvatarPath();
    }

    public Artist getMusicArtist() {
        return artist == null ? getArtist() : artist;
    }

    /**
     * Unlike getMusicArtist, this attaches the global session when none is set, so it can load the
     * album even on an entity built in memory or read from a parcel.
     */
    public Album getMusicAlbum() {
        if (album == null) {
            // attach a session so the album can be loaded lazily
            if (daoSession == null) {
                __setDaoSession(DaoManager.getInstance().getDaoSession());
            }
            return getAlbum();
        }
        return album;
    }

    @Override
    public String getArtistName() {
        // getArtist is called twice, but the second call returns the cached artist because the
        // resolved key already matches; a detached entity still throws here.
        return getArtist() == null ? "<unknown>" : getArtist().getArtist();
    }

    public Observable<String> getArtistNameRx() {
        Observable result = null;
        // When the artist is not loaded yet, the lookup runs inside the callback passed to Observable.create,
        // not at call time. An already loaded name is wrapped directly.
        if (artist == null) {
            result = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    subscriber.onNext(getArtistName());
                    subscriber.onCompleted();
                }
            }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io());
        } else {
            result = Observable.just(getArtistName());
        }
        return result;
    }

    /**
     * Matches the key case-insensitively against title, artist name and album name, and stops at
     * the first hit; getArtistName and getAlbum need an attached session.
     */
    public boolean contain(String filterKey) {
        return SearchHelper.containsIgnoreCase(title, filterKey) ||
                SearchHelper.containsIgnoreCase(getArtistName(), filterKey) ||
                (getAlbum() != null && SearchHelper.containsIgnoreCase(getAlbum().getAlbum(), filterKey));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getArtistId() {
        return this.artistId;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    @Override
    public long getAlbumId() {
        return this.albumId;
    }

    @Override
    public String getCoverPath() {
        Album album = getMusicAlbum();
        return album == null ? " " : album.getCoverPath();
    }

    @Override
    public void setSelect(boolean select) {
        isSelected = select;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDateAdded() {
        return this.dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getDateModified() {
        return this.dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public String getYoutubeUrl() {
        return this.youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    private transient Long artist__resolvedKey;

    /**
     * Loads once per artistId. Changing artistId through setArtistId makes the key mismatch, so
     * the next call queries again; a missing row caches null for that key.
     */
    public Artist getArtist() {
        long __key = this.artistId;
        if (artist__resolvedKey == null || !artist__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ArtistDao targetDao = daoSession.getArtistDao();
            Artist artistNew = targetDao.load(__key);
            synchronized (this) {
                artist = artistNew;
                artist__resolvedKey = __key;
            }
        }
        return artist;
    }

    /**
     * Keeps the id, the object and the resolved key in step, so the next getArtist needs no query;
     * null is refused because artistId cannot be null.
     */
    public void setArtist(Artist artist) {
        if (artist == null) {
            throw new DaoException(
                    "To-one property 'artistId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.artist = artist;
            artistId = artist.getArtistId();
            artist__resolvedKey = artistId;
        }
    }

    private transient Long album__resolvedKey;

    /**
     * Same lazy scheme as getArtist, keyed by albumId and album__resolvedKey.
     */
    public Album getAlbum() {
        long __key = this.albumId;
        if (album__resolvedKey == null || !album__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AlbumDao targetDao = daoSession.getAlbumDao();
            Album albumNew = targetDao.load(__key);
            synchronized (this) {
                album = albumNew;
                album__resolvedKey = __key;
            }
        }
        return album;
    }

    /**
     * Null is refused for the same not-null reason as setArtist, and the resolved key is set so no
     * reload follows.
     */
    public void setAlbum(Album album) {
        if (album == null) {
            throw new DaoException(
                    "To-one property 'albumId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.album = album;
            albumId = album.getAlbumId();
            album__resolvedKey = albumId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity
     * context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity
     * context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity
     * context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public boolean getNeedCache() {
        return needCache;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    
    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * The id comes from the download URL together with the target path, so it changes if either
     * the title or the remote URL changes.
     */
    public int getTempDownloadId(Context context) {
        return FileNameUtils.generateId(getDownloadUrl(context), getDownloadPath(context));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.musicType, flags);
        if (this.musicId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.musicId);
        }
        dest.writeString(this.title);
        dest.writeLong(this.artistId);
        dest.writeParcelable(this.artist, flags);
        dest.writeLong(this.albumId);
        dest.writeParcelable(this.album, flags);
        dest.writeLong(this.duration);
        dest.writeString(this.path);
        dest.writeString(this.fileName);
        dest.writeLong(this.fileSize);
        dest.writeLong(this.dateAdded);
        dest.writeLong(this.dateModified);
        dest.writeString(this.youtubeUrl);
        dest.writeInt(this.needCache ? 1 : 0);
        dest.writeInt(this.downloadId);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; any change to one side needs the
     * same change on the other.
     */
    protected Music(Parcel in) {
        this.musicType = in.readParcelable(MusicType.class.getClassLoader());
        if (in.readByte() == 0) {
            this.musicId = null;
        } else {
            this.musicId = in.readLong();
        }
        this.title = in.readString();
        this.artistId = in.readLong();
        this.artist = in.readParcelable(Artist.class.getClassLoader());
        this.albumId = in.readLong();
        this.album = in.readParcelable(Album.class.getClassLoader());
        this.duration = in.readLong();
        this.path = in.readString();
        this.fileName = in.readString();
        this.fileSize = in.readLong();
        this.dateAdded = in.readLong();
        this.dateModified = in.readLong();
        this.youtubeUrl = in.readString();
        this.needCache = in.readInt() != 0;
        this.downloadId = in.readInt();
    }

    /**
     * createFromParcel indexes values() by the written value, so each value must equal its ordinal
     * (0, 1, 2) and new constants must keep that true.
     */
    public static enum MusicType implements Parcelable {
        LOCAL(0), ONLINE(1), VIDEO(2);

        private int value = 0;

        private MusicType(int value) {
            this.value = value;
        }

        public static final Parcelable.Creator<MusicType> CREATOR = new Parcelable.Creator<MusicType>() {
            @Override
            public MusicType createFromParcel(Parcel in) {
                return MusicType.values()[in.readInt()];
            }

            @Override
            public MusicType[] newArray(int size) {
                return new MusicType[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Stores the ordinal. Null or an out-of-range number such as 5 or -1 reads back as LOCAL, and
     * a null type is saved as LOCAL's ordinal.
     */
    public static class MusicTypeConverter implements PropertyConverter<MusicType, Integer> {
        @Override
        public MusicType convertToEntityProperty(Integer databaseValue) {
            MusicType[] array = MusicType.values();
            return databaseValue == null ? MusicType.LOCAL : (databaseValue >= array.length || databaseValue < 0 ? MusicType.LOCAL :
                    array[databaseValue]);
        }

        @Override
        public Integer convertToDatabaseValue(MusicType entityProperty) {
            return entityProperty == null ? MusicType.LOCAL.ordinal() : entityProperty.ordinal();
        }
    }

    public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel source) {
            return new Music(source);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };

    /** Used for active entity operations. */
    private transient MusicDao myDao;
    /**
     * Set only through __setDaoSession; while it is null, lazy loads, delete, refresh and update
     * throw DaoException.
     */
    private transient DaoSession daoSession;

    /**
     * Attaches this entity to the given session.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity by clearing both the session and myDao.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMusicDao() : null;
    }
}
