/*
 * Turns YouTube data into music for the list presenter: searches go through a YoutubeConnector,
 * and videos become Music entities in the local database. findOrCreateMusic reuses a stored Music
 * whose path equals the video id. Otherwise it either stores new music, artist and album rows
 * (fromDownload true) or builds unsaved objects with artist and album ids of -1 (false).
 * saveVideosAsMusic and convertToMusic wrap it, dropping ad items and null results.
 * setPlaybackListener and cancel set or clear one callback on the four app-wide native ad objects,
 * so the last callback set replaces any earlier one.
 */
package com.syrelia.playerfree.onlinemusic.ytmodule;

import android.content.Context;
import android.text.TextUtils;

import com.file.downloader.util.FileNameUtils;
import com.syrelia.playerfree.ads.AdEventsListenerHolder.ActionCallback;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Album;
import com.syrelia.playerfree.dao.entity.AlbumDao;
import com.syrelia.playerfree.dao.entity.Artist;
import com.syrelia.playerfree.dao.entity.ArtistDao;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.MusicDao;
import com.syrelia.playerfree.net.model.YouTubeVideo;
import com.syrelia.playerfree.net.model.YoutTubeVideoAd;
import com.syrelia.playerfree.onlinemusic.contract.YouTubeContract;

import rx.functions.Func1;
import rx.Observable;

import java.util.List;

public class YouTubeMusicRepositoryImpl implements YouTubeContract.YouTubeModel {
    private Context context;
    private DaoSession database;
    private MusicDao musicDao;
    private ArtistDao artistDao;
    private AlbumDao albumDao;
    private YoutubeConnector remoteSource;

    public YouTubeMusicRepositoryImpl(Context context) {
        this.context = context;
        database = DaoManager.getInstance().getDaoSession();
        musicDao = database.getMusicDao();
        artistDao = database.getArtistDao();
        albumDao = database.getAlbumDao();
        remoteSource = new YoutubeConnector(this.context);
    }

    /**
     * The query is passed to the connector as a playlist id.
     */
    @Override
    public Observable<List<YouTubeVideo>> searchVideos(String query) {
        return remoteSource.getPlaylistVideos(query, 50L);
    }

    /**
     * prepareSearch is called before every paged search, and the object it returns runs the
     * search.
     */
    @Override
    public Observable<List<YouTubeVideo>> searchVideosPage(String query, long page, boolean refresh) {
        return remoteSource.prepareSearch().searchVideos(query, page, refresh);
    }

    /**
     * Ad placeholders are filtered out before conversion and null music is dropped after it.
     * findOrCreateMusic runs inside flatMap, so its database work happens as each video is
     * emitted, on the subscribing thread.
     */
    @Override
    public Observable<Music> saveVideosAsMusic(List<YouTubeVideo> collections, final boolean fromDownload) {
        return Observable.from(collections).filter(new Func1<YouTubeVideo, Boolean>() {
            @Override
            public Boolean call(YouTubeVideo draft) {
                return draft instanceof YoutTubeVideoAd ? false : true;
            }
        }).flatMap(new Func1<YouTubeVideo, Observable<Music>>() {
            @Override
            public Observable<Music> call(YouTubeVideo draft) {
                return findOrCreateMusic(draft, fromDownload);
            }
        }).filter(new Func1<Music, Boolean>() {
            @Override
            public Boolean call(Music music) {
                return music != null ? true : false;
            }
        });
    }

    /**
     * Unlike saveVideosAsMusic, findOrCreateMusic runs as soon as this method is called, not on
     * subscription, so its queries and inserts happen on the caller's thread.
     */
    @Override
    public synchronized Observable<Music> convertToMusic(YouTubeVideo youTubeVideo) {
        return findOrCreateMusic(youTubeVideo, true).filter(new Func1<Music, Boolean>() {
            @Override
            public Boolean call(Music music) {
                return music == null ? false : true;
            }
        });
    }

    /**
     * synchronized, so two calls on this repository cannot both miss the lookup and then each
     * insert the same video.
     */
    public synchronized Observable<Music> findOrCreateMusic(YouTubeVideo youTubeVideo, boolean fromDownload) {
        // A stored Music is matched by its path, which holds the video id.
        List<Music> musicList = musicDao.queryBuilder().where(MusicDao.Properties.Path.eq(youTubeVideo.getVideoId())).list();
        Music music = null;
        if (musicList != null) {
            int size = musicList.size();
            if (size > 0) {
                music = musicList.get(0);
                // The first match is kept and the rest are deleted, so three rows with the same
                // path leave one.
                if (size > 1) {
                    musicList.remove(0);
                    musicDao.deleteInTx(musicList);
                }
            }
        }
        if (music != null) return Observable.just(music);
        music = new Music();
        music.setMusicType(Music.MusicType.VIDEO);
        music.setTitle(youTubeVideo.getTitle());
        music.setDuration(youTubeVideo.getDuration());
        music.setPath(youTubeVideo.getVideoId());
        String artistStr = youTubeVideo.getArtistName();
        if (TextUtils.isEmpty(artistStr)) {
            artistStr = "<unknown>";
        }
        // Reuses the first artist with this name, deleting any other same-named ones, or inserts a
        // new artist with the video's large thumbnail as avatar and uses the row id that insert
        // returns.
        if (fromDownload) {
            Artist existArtist = null;
            List<Artist> artistList = artistDao.queryBuilder().where(ArtistDao.Properties.Artist.eq(artistStr)).list();
            if (artistList != null && artistList.size() > 0) {
                existArtist = artistList.get(0);
                artistList.remove(0);
                if (artistList.size() > 0) artistDao.deleteInTx(artistList);
            }
            if (existArtist == null) {
                Artist artist = new Artist();
                artist.setAvatarPath(youTubeVideo.getLargeThumbnailUrl());
                artist.setArtist(artistStr);
                artist.setArtistId(artistDao.insert(artist));
                music.setArtistId(artist.getArtistId());
            } else {
                music.setArtistId(existArtist.getArtistId());
            }
        } else {
            // Without storing, the artist is attached as an object with id -1 instead of by id.
            Artist artist = new Artist();
            artist.setAvatarPath(youTubeVideo.getLargeThumbnailUrl());
            artist.setArtist(artistStr);
            artist.setArtistId(-1L);
            music.setArtist(artist);
        }
        String coverPath = youTubeVideo.getCoverPath();
        // A null cover is turned into the empty string, so the album query and any new album
        // always get a non-null cover path.
        if (TextUtils.isEmpty(coverPath)) coverPath = "";
        // Albums are matched by cover path, not by name. Every new album is named unknown, and
        // other albums with the same cover are deleted.
        if (fromDownload) {
            Album existAlbum = null;
            List<Album> albumList = albumDao.queryBuilder().where(AlbumDao.Properties.CoverPath.eq(coverPath)).list();
            if (albumList != null && albumList.size() > 0) {
                existAlbum = albumList.get(0);
                albumList.remove(0);
                if (albumList.size() > 0) albumDao.deleteInTx(albumList);
            }
            if (existAlbum == null) {
                Album album = new Album();
                album.setCoverPath(coverPath);
                album.setAlbum("unknown");
                album.setAlbumId(albumDao.insert(album));
                music.setAlbumId(album.getAlbumId());
            } else {
                music.setAlbumId(existAlbum.getAlbumId());
            }
        } else {
            Album album = new Album();
            album.setCoverPath(coverPath);
            album.setAlbum("unknown");
            album.setAlbumId(-1L);
            music.setAlbum(album);
        }

        // Stored music takes its id from insert before it is emitted.
        if (fromDownload) {
            music.setMusicId(musicDao.insert(music));
            return Observable.just(music);
        } else {
            // Music that is not stored gets a negative id derived from its path.
            music.setMusicId((long) -Math.abs(FileNameUtils.getFileName(music.getPath()).hashCode()));
            music.__setDaoSession(DaoManager.getInstance().getDaoSession(false));
            return Observable.just(music);
        }
    }

    /**
     * Each call replaces the callback on every non-null ad object. A null ad is skipped, so an ad
     * object created later gets no callback from this call.
     */
    @Override
    public void setPlaybackListener(ActionCallback actionCallback) {
        if (FreeMusicPlusApplication.playlistItemNativeAd != null)
            FreeMusicPlusApplication.playlistItemNativeAd.setCallback(actionCallback);
        if (FreeMusicPlusApplication.playlistSecondNativeAd != null)
            FreeMusicPlusApplication.playlistSecondNativeAd.setCallback(actionCallback);
        if (FreeMusicPlusApplication.playlistThirdNativeAd != null)
            FreeMusicPlusApplication.playlistThirdNativeAd.setCallback(actionCallback);
        if (FreeMusicPlusApplication.playlistFourthNativeAd != null)
            FreeMusicPlusApplication.playlistFourthNativeAd.setCallback(actionCallback);
    }

    /**
     * Sets each ad's callback to null, detaching whatever setPlaybackListener last installed.
     */
    @Override
    public void cancel() {
        if (FreeMusicPlusApplication.playlistItemNativeAd != null)
            FreeMusicPlusApplication.playlistItemNativeAd.setCallback(null);
        if (FreeMusicPlusApplication.playlistSecondNativeAd != null)
            FreeMusicPlusApplication.playlistSecondNativeAd.setCallback(null);
        if (FreeMusicPlusApplication.playlistThirdNativeAd != null)
            FreeMusicPlusApplication.playlistThirdNativeAd.setCallback(null);
        if (FreeMusicPlusApplication.playlistFourthNativeAd != null)
            FreeMusicPlusApplication.playlistFourthNativeAd.setCallback(null);
    }
}
