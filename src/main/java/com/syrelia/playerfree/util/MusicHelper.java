/*
 * Bridges the MediaStore audio table and the app's database of Music, Artist, Album, PlayList and
 * PlayMusicTable rows. Local tracks come from queryAudioMedia. Rows shorter than 10 seconds or
 * with a path already stored are dropped. The rest are stored with an artist matched by name and
 * an album matched by MediaStore album id, each created when missing. Video tracks are built
 * unsaved by createVideoMusic and stored by saveMusicIfAbsent, which takes a null or negative id
 * to mean "not stored yet". Delete helpers remove rows, play-list entries and files, and the
 * observe methods run DAO queries on the io scheduler and deliver lists of up to 100 tracks on the
 * main thread.
 */
package com.syrelia.playerfree.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.file.downloader.util.FileNameUtils;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Album;
import com.syrelia.playerfree.dao.entity.AlbumDao;
import com.syrelia.playerfree.dao.entity.Artist;
import com.syrelia.playerfree.dao.entity.ArtistDao;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.MusicDao;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.dao.entity.PlayMusicTableDao;
import com.syrelia.playerfree.common.MusicDeletedEvent;
import com.syrelia.playerfree.like.DownloadManager;
import com.syrelia.playerfree.net.model.YouTubeVideo;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.simplecropview.ImageUriUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields. Each method that touches the database fetches its session from the DaoManager
 * singleton on every call.
 */
public class MusicHelper {

    /**
     * Returns only the tracks this scan finds new, not every local track. The list is empty when
     * the cursor is null or nothing is new. The method is synchronized on the class, the same lock
     * createVideoMusic holds, so two scans cannot interleave their path checks and inserts.
     */
    public static synchronized List<Music> scanLocalMusic(Context context) {
        List<Music> arrayList = new ArrayList<>();
        // Counts the tracks at the front of arrayList that keep their MediaStore id. It is also
        // the index where the next such track is inserted.
        int keptIdCount = 0;
        final com.syrelia.playerfree.dao.entity.MusicDao mDao = DaoManager.getInstance().getDaoSession().getMusicDao();
        final ArtistDao artistDao = DaoManager.getInstance().getDaoSession().getArtistDao();
        final AlbumDao albumDao = DaoManager.getInstance().getDaoSession().getAlbumDao();

        // The selection admits any size and duration of zero or more. The 10-second cut is made in
        // the loop below. Rows arrive sorted by the title key column.
        Cursor cursor = queryAudioMedia(context, MediaStore.Audio.AudioColumns.SIZE + " >= ? AND "
                + MediaStore.Audio.AudioColumns.DURATION + " >= ?", new String[]{"0", "0"});
        // A null cursor stores nothing and posts no event, and the method returns the empty list.
        if (cursor != null) {
            try {
            while (cursor.moveToNext()) {
                final long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));

                // skip tracks shorter than 10 seconds
                if (duration < 10000L) {
                    continue;
                }

                final long musicID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID));
                final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));

                // prevent duplication path
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                // The match is by path alone, so a stored row of any type with this path causes
                // the track to be skipped and left out of the returned list.
                final Music music = mDao.queryBuilder()
                        .where(com.syrelia.playerfree.dao.entity.MusicDao.Properties.Path.eq(path))
                        .unique();
                if (music != null) {
                    continue;
                }

                final String musicTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                final String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                final long artistID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST_ID));
                final String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                final long albumID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
                final String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
                final long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE));
                final long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED));
                final long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_MODIFIED));

                // create music item
                final Music newMusic = new Music();
                // A row that already holds the MediaStore id (such as a saved video) is kept: the
                // track then takes a fresh id from the database.
                newMusic.setMusicId(mDao.load(musicID) == null ? musicID : null);
                newMusic.setMusicType(Music.MusicType.LOCAL);
                newMusic.setTitle(musicTitle);

                // put artist for item, matched by name as online songs match theirs: the row with
                // the MediaStore artist id may be one an online or video song was given.
                Artist artistItem = artistDao.queryBuilder().where(ArtistDao.Properties.Artist.eq(artist)).limit(1).unique();
                if (artistItem == null) {
                    artistItem = new Artist();
                    artistItem.setArtist(artist);
                    // The MediaStore artist id is reused only when no stored artist holds it.
                    // Otherwise a null id lets the database choose one. For example, MediaStore
                    // artist 7 gets a new id if row 7 already belongs to an online artist.
                    artistItem.setArtistId(artistDao.load(artistID) == null ? artistID : null);
                    artistDao.insertOrReplace(artistItem);
                }
                newMusic.setArtistId(artistItem.getArtistId());

                //put album for item
                Album al = albumDao.queryBuilder().where(AlbumDao.Properties.AlbumId.eq(albumID)).unique();
                if (al == null) {
                    al = new Album();
                    al.setAlbum(album);
                    al.setAlbumId(albumID);
                    albumDao.insertOrReplace(al);
                }
                newMusic.setAlbumId(al.getAlbumId());

                //music info
                newMusic.setDuration(duration);
                newMusic.setPath(path);
                newMusic.setFileName(fileName);
                newMusic.setFileSize(fileSize);
                newMusic.setDateAdded(dateAdded);
                newMusic.setDateModified(dateModified);

                // Tracks with a fresh id are stored after those keeping their MediaStore id, so the
                // ids the database gives them cannot be one of those kept ids.
                arrayList.add(newMusic.getMusicId() != null ? keptIdCount++ : arrayList.size(), newMusic);
            }
            } finally {
                // The cursor is closed in the finally block, so it is released even when a column
                // read throws midway.
                cursor.close();
            }

            try {
                // All new tracks are saved in one transaction. If it throws, the trace is printed,
                // no event is posted, and the list is still returned with tracks that were not
                // saved.
                mDao.insertOrReplaceInTx(arrayList);

                // on observer notify
                EventBus.getDefault().post(new EventObserver<>());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return arrayList;
    }

    /**
     * All of the device's local songs, not only the new ones: the scan stores any not yet in the
     * database, then every stored local track is read.
     */
    public static List<Music> queryLocalMusic(Context context) {
        scanLocalMusic(context);
        // The filter uses the stored ordinal of LOCAL, so every LOCAL row is returned, including
        // those stored before this call.
        return DaoManager.getInstance().getDaoSession(false).getMusicDao().queryBuilder()
                .where(MusicDao.Properties.MusicType.eq(Music.MusicType.LOCAL.ordinal()))
                .list();
    }

    /**
     * Turns one MediaStore row into a Music. It returns the stored track with the row's path, or
     * else creates, inserts and returns a new LOCAL track. It returns null for a null or empty
     * cursor or a row under 10 seconds. The row read is the one after the cursor's current
     * position, so a fresh cursor yields its first row. The cursor is not closed here.
     */
    public static Music loadMusicFromCursor(DaoSession daoSession, Cursor cursor) {
        Music result = null;
        if (cursor != null && cursor.getCount() > 0) {
            final com.syrelia.playerfree.dao.entity.MusicDao mDao = daoSession.getMusicDao();
            final ArtistDao artistDao = daoSession.getArtistDao();
            final AlbumDao albumDao = daoSession.getAlbumDao();

            cursor.moveToNext();
            final long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));

            // skip tracks shorter than 10 seconds
            if (duration < 10000L) {
                result = null;
            } else {
                final long musicID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID));
                final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
                // Matched by path, as scanLocalMusic does: the row with this MediaStore id may be
                // another song, such as a saved video.
                result = mDao.queryBuilder()
                        .where(com.syrelia.playerfree.dao.entity.MusicDao.Properties.Path.eq(path))
                        .unique();
                if (result == null) {
                    final String musicTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                    final String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                    final long artistID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST_ID));
                    final String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                    final long albumID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
                    final String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
                    final long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE));
                    final long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_ADDED));
                    final long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_MODIFIED));

                    // create music item
                    result = new Music();
                    // Same id rule as in scanLocalMusic: the MediaStore id is kept only when no
                    // stored track already holds it.
                    result.setMusicId(mDao.load(musicID) == null ? musicID : null);
                    result.setMusicType(Music.MusicType.LOCAL);
                    result.setTitle(musicTitle);

                    // put artist for item, matched by name as in scanLocalMusic
                    Artist artistItem = artistDao.queryBuilder().where(ArtistDao.Properties.Artist.eq(artist)).limit(1).unique();
                    if (artistItem == null) {
                        artistItem = new Artist();
                        artistItem.setArtist(artist);
                        artistItem.setArtistId(artistDao.load(artistID) == null ? artistID : null);
                        artistDao.insert(artistItem);
                    }
                    result.setArtistId(artistItem.getArtistId());

                    //put album for item
                    Album al = albumDao.queryBuilder().where(AlbumDao.Properties.AlbumId.eq(albumID)).unique();
                    if (al == null) {
                        al = new Album();
                        al.setAlbum(album);
                        al.setAlbumId(albumID);
                        albumDao.insert(al);
                    }
                    result.setAlbumId(al.getAlbumId());

                    //music info
                    result.setDuration(duration);
                    result.setPath(path);
                    result.setFileName(fileName);
                    result.setFileSize(fileSize);
                    result.setDateAdded(dateAdded);
                    result.setDateModified(dateModified);

                    // A single insert, not a transaction. The event below is posted only when a
                    // new track is stored, so returning a found track posts nothing.
                    mDao.insert(result);

                    // on observer notify
                    EventBus.getDefault().post(new EventObserver<>());
                }
            }
        }

        return result;
    }

    /**
     * The projection lists every column that scanLocalMusic and loadMusicFromCursor read, so both
     * can call getColumnIndex on any of them. The rows are sorted by the MediaStore title key
     * column. The caller owns the returned cursor and must close it, and ContentResolver.query may
     * return null.
     */
    public static Cursor queryAudioMedia(Context context, String selection, String[] selectionArgs) {
        final String[] whitelist = {
                MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ARTIST_ID,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.SIZE,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.DATE_ADDED,
                MediaStore.Audio.AudioColumns.DATE_MODIFIED,
        };
        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, whitelist, selection, selectionArgs, MediaStore.Audio.AudioColumns.TITLE + "_key");
    }

    /**
     * Appends the album id as the last path segment of the external album-art content URI; for
     * example, album 12 adds the segment 12.
     */
    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /**
     * @param context Context
     * @param file    file to scan
     */
    public static void notifyMediaScan(Context context, final File file) {
        // Before KitKat, a media-mounted broadcast for the whole external storage asks for a full
        // rescan. The file argument is not used in this branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } else {
            // From KitKat on, the storage root is scanned first and then the file's own path, so
            // the scanner is asked to look at that file directly. Neither scan's callback does any
            // work.
            MediaScannerConnection.scanFile(context, new String[]{
                            Environment.getExternalStorageDirectory().toString()},
                    null,
                    null       //OnScanCompletedListener
            );
            MediaScannerConnection.scanFile(context, new String[]{
                            file.getAbsolutePath()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        }
    }

    /**
     * Deletes the track row, every play-list entry that refers to its id, and then its artist and
     * album if no track still refers to them. The file on disk is left alone; deleteMusicFile
     * handles that.
     */
    public static void deleteMusic(Music music) {
        final DaoSession session = DaoManager.getInstance().getDaoSession();
        final com.syrelia.playerfree.dao.entity.MusicDao mDao = session.getMusicDao();
        final com.syrelia.playerfree.dao.entity.ArtistDao artistDao = session.getArtistDao();
        final com.syrelia.playerfree.dao.entity.AlbumDao albumDao = session.getAlbumDao();
        final com.syrelia.playerfree.dao.entity.PlayMusicTableDao tableDao = session.getPlayMusicTableDao();

        // remove this music
        mDao.delete(music);

        // delete all play list use this music
        tableDao.deleteInTx(tableDao.queryBuilder()
                .where(PlayMusicTableDao.Properties.MusicId.eq(music.getMusicId()))
                .list());

        // remove artist
        final Artist artist = music.getArtist();
        // The artist is removed only when its track list, read after the reset and after the track
        // row was deleted, is null or empty. The album below follows the same rule.
        if (artist != null) {
            artist.resetMusicCollection();
            List<Music> musics = artist.getMusicList();
            if (musics == null || musics.size() <= 0) {
                artistDao.delete(artist);
            }
        }

        // remove album
        final Album album = music.getAlbum();
        if (album != null) {
            album.resetMusicList();
            List<Music> musics = album.getMusicList();
            if (musics == null || musics.size() <= 0) {
                albumDao.delete(album);
            }
        }
    }

    /**
     * Deletes the file behind a track: the stored path for LOCAL tracks, otherwise the download
     * path. It returns false only when a file exists but cannot be deleted, so a missing file
     * counts as success. A rescan follows each successful delete. No database row is touched.
     */
    public static boolean deleteMusicFile(Context context, Music m) {
        boolean success = true;
        if (m.getMusicType() == Music.MusicType.LOCAL) {
            final File file = new File(m.getPath());
            if (file.exists()) {
                if (file.delete()) {
                    notifyMediaScan(context, file);
                } else {
                    success = false;
                }
            }
        } else {
            final File file = new File(m.getDownloadPath(context));
            if (file.exists()) {
                if (file.delete()) {
                    notifyMediaScan(context, file);
                } else {
                    success = false;
                }
            }

            // Also removes the temporary file that FileNameUtils derives from the download path.
            // Whether this delete succeeds does not affect the result.
            final File dFile = new File(FileNameUtils.getTempFilePath(m.getDownloadPath(context)));
            if (dFile.exists()) {
                dFile.delete();
            }
        }

        return success;
    }

    /**
     * Calls DownloadManager.cancel first, then removes the track from the DOWNLOAD play list. The
     * track row is deleted, and MusicDeletedEvent posted, only when no other play-list entry still
     * uses it. The file itself is not deleted here.
     */
    public static void removeDownloadedMusic(Music m) {
        DownloadManager.getInstance().cancel(m);

        final DaoSession session = DaoManager.getInstance().getDaoSession();
        final com.syrelia.playerfree.dao.entity.MusicDao mDao = session.getMusicDao();
        final PlayListDao plDao = session.getPlayListDao();
        final com.syrelia.playerfree.dao.entity.PlayMusicTableDao tableDao = session.getPlayMusicTableDao();

        // Expects the DOWNLOAD play list to exist, because its id scopes the delete that follows.
        final PlayList downloaded = plDao.queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.DOWNLOAD.ordinal()))
                .unique();

        // delete from the downloaded play list
        tableDao.deleteInTx(tableDao.queryBuilder()
                .where(PlayMusicTableDao.Properties.MusicId.eq(m.getMusicId()),
                        PlayMusicTableDao.Properties.PlayListId.eq(downloaded.getPlayListId()))
                .list());

        // This count runs after the DOWNLOAD entry is removed, so only other play lists keep the
        // track. For example, a track in the downloads list and one user list still has 1 entry,
        // so its row stays.
        List<PlayMusicTable> playTable = tableDao.queryBuilder()
                .where(PlayMusicTableDao.Properties.MusicId.eq(m.getMusicId()))
                .list();

        // delete the music once no play list uses it
        if (playTable == null || playTable.size() <= 0) {
            mDao.delete(m);

            // notify listeners
            EventBus.getDefault().post(new MusicDeletedEvent());
        }
    }

    /**
     * For LOCAL tracks, ImageUriUtils resolves the album-art URI of the track's album id to a
     * path, and the result may be null. Other tracks are attached to a read session before
     * getAvatarPath, whose value is returned as is.
     */
    public static String getMusicCoverPath(Context context, Music music) {
        String result = null;
        if (music.getMusicType() == Music.MusicType.LOCAL) {
            Uri albumArtUri = MusicHelper.getAlbumArtUri(music.getAlbumId());
            result = com.syrelia.playerfree.simplecropview.ImageUriUtils.getPath(context, albumArtUri);
            if (result == null) {
                result = null;
            }
        } else {
            music.__setDaoSession(DaoManager.getInstance().getDaoSession(false));
            result = music.getAvatarPath();
        }

        return result;
    }

    /**
     * Acts only on tracks with a null or negative id, such as those from createVideoMusic; any
     * other track is left untouched. If a stored track has the same path, its id is adopted.
     * Otherwise the artist, album and track are inserted and the new ids are written back. Both
     * branches attach the object to a read session.
     */
    public static void saveMusicIfAbsent(Music music) {
        final Long musicId = music.getMusicId();
        if (musicId == null || musicId < 0) {
            final DaoSession session = DaoManager.getInstance().getDaoSession();
            final com.syrelia.playerfree.dao.entity.AlbumDao albumDao = session.getAlbumDao();
            final com.syrelia.playerfree.dao.entity.ArtistDao artistDao = session.getArtistDao();
            final com.syrelia.playerfree.dao.entity.MusicDao musicDao = session.getMusicDao();

            // check path in database, if match, update data
            Music dbMusic = musicDao.queryBuilder()
                    .where(com.syrelia.playerfree.dao.entity.MusicDao.Properties.Path.eq(music.getPath()))
                    .unique();
            if (dbMusic != null) {
                // Only the id is taken from the stored row; no column is written to the database.
                music.setMusicId(dbMusic.getMusicId());
                music.__setDaoSession(DaoManager.getInstance().getDaoSession(false));
            } else {
                final Album album = music.getMusicAlbum();
                final Artist artist = music.getMusicArtist();

                // put artist for item
                String aName = artist.getArtist();
                if (TextUtils.isEmpty(aName)) {
                    aName = "<unknown>";
                }

                Artist artistItem = artistDao.queryBuilder()
                        .where(ArtistDao.Properties.Artist.eq(aName))
                        .unique();
                if (artistItem == null) {
                    // The id is cleared so the insert assigns a row id, for example replacing the
                    // -1 that createVideoMusic sets. The returned id is written to both the artist
                    // and the track.
                    artist.setArtistId(null);
                    long aId = artistDao.insert(artist);

                    artist.setArtistId(aId);
                    music.setArtistId(aId);
                } else {
                    music.setArtistId(artistItem.getArtistId());
                }

                //put album for item
                String cPath = album.getCoverPath();
                if (TextUtils.isEmpty(cPath)) {
                    cPath = "";
                }

                Album al = albumDao.queryBuilder()
                        .where(AlbumDao.Properties.CoverPath.eq(cPath))
                        .unique();
                if (al == null) {
                    album.setAlbumId(null);
                    long alId = albumDao.insert(album);

                    album.setAlbumId(alId);
                    music.setAlbumId(alId);
                } else {
                    music.setAlbumId(al.getAlbumId());
                }

                // add to database
                music.setMusicId(null);
                long musicRowId = musicDao.insert(music);

                music.setMusicId(musicRowId);
                music.__setDaoSession(DaoManager.getInstance().getDaoSession(false));
            }
        }
    }

    /**
     * Returns the stored track whose path equals the video id. Otherwise it builds an unsaved
     * VIDEO track with a placeholder artist and album, both given id -1, and an id derived from
     * the path. saveMusicIfAbsent reads a negative id as "not stored yet".
     */
    public static synchronized Music createVideoMusic(final YouTubeVideo youTubeVideo) {
        // first load from database
        final DaoSession session = DaoManager.getInstance().getDaoSession(false);
        final com.syrelia.playerfree.dao.entity.MusicDao mDao = session.getMusicDao();

        Music music = mDao.queryBuilder()
                .where(com.syrelia.playerfree.dao.entity.MusicDao.Properties.Path.eq(youTubeVideo.getVideoId()))
                .unique();
        if (music == null) {

            // create music item
            music = new Music();
            music.setMusicType(Music.MusicType.VIDEO);
            music.setTitle(youTubeVideo.getTitle());
            music.setDuration(youTubeVideo.getDuration());
            music.setPath(youTubeVideo.getVideoId());

            // put artist for item
            String aName = youTubeVideo.getArtistName();
            if (TextUtils.isEmpty(aName)) {
                aName = "<unknown>";
            }

            Artist artistItem = new Artist();
            artistItem.setAvatarPath(youTubeVideo.getLargeThumbnailUrl());
            artistItem.setArtist(aName);
            // The -1 is never written to the database: saveMusicIfAbsent clears it before
            // inserting.
            artistItem.setArtistId((long) -1);
            music.setArtist(artistItem);

            //put album for item
            String cPath = youTubeVideo.getCoverPath();
            if (TextUtils.isEmpty(cPath)) {
                cPath = "";
            }

            Album al = new Album();
            al.setCoverPath(cPath);
            al.setAlbum("unknown");
            al.setAlbumId((long) -1);
            music.setAlbum(al);

            // set unique music id base on his path string
            int abs = Math.abs(FileNameUtils.normalizePath(music.getPath()).hashCode());
            music.setMusicId((long) -abs);

            music.__setDaoSession(DaoManager.getInstance().getDaoSession(false));
        }

        return music;
    }

    /**
     * Returns at once. On the io scheduler, the play-list row is deleted, then its join entries
     * are deleted in one transaction. The result is delivered to an EventObserver on the main
     * thread. The tracks themselves are kept.
     */
    public static void deletePlayList(PlayList playList) {
        final DaoSession session = DaoManager.getInstance().getDaoSession();
        final com.syrelia.playerfree.dao.entity.PlayListDao playListDao = session.getPlayListDao();
        final com.syrelia.playerfree.dao.entity.PlayMusicTableDao playMusicTableDao = session.getPlayMusicTableDao();

        Observable.just(playList)
                .map(new rx.functions.Func1<PlayList, List<PlayMusicTable>>() {
                    @Override
                    public List<PlayMusicTable> call(PlayList p) {
                        playListDao.delete(p);

                        return p.getPlayMusicTables();
                    }
                })
                .onBackpressureBuffer(100L)
                .map(new rx.functions.Func1<List<PlayMusicTable>, Void>() {
                    @Override
                    public Void call(List<PlayMusicTable> tables) {
                        playMusicTableDao.deleteInTx(tables);
                        return null;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventObserver<Void>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onCompleted();
                    }
                });
    }

    /**
     * Cuts from the last dot onward. "song.mp3" gives "song", "a.b.c" gives "a.b" and ".hidden"
     * gives "". Null, empty or dot-free names are returned unchanged.
     */
    public static String stripExtension(String name) {
        if (name != null && name.length() > 0) {
            int pos = name.lastIndexOf('.');
            if (pos > -1 && pos < name.length()) {
                name = name.substring(0, pos);
            }
        }
        return name;
    }

    /**
     * Streams every stored track one by one on the io scheduler. It keeps LOCAL tracks and those
     * that isDownloaded accepts, and emits them in lists on the main thread. For example, 250 kept
     * tracks arrive as lists of 100, 100 and 50.
     */
    public static Observable<List<Music>> observeAllPlayableMusic(final Context context) {
        // create and init data
        final DaoSession session = DaoManager.getInstance().getDaoSession(false);
        final com.syrelia.playerfree.dao.entity.MusicDao mDao = session.getMusicDao();

        return mDao.queryBuilder()
                .rx()
                .oneByOne()
                .onBackpressureBuffer()
                .filter(new rx.functions.Func1<Music, Boolean>() {
                    @Override
                    public Boolean call(Music music) {
                        // Every track gets -2 before the check, whether it is kept or dropped.
                        music.playListId = -2L;

                        return music.getMusicType() == Music.MusicType.LOCAL || music.isDownloaded(context);
                    }
                })
                .buffer(100)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Loads the DOWNLOAD play list, stamps its id on each of its tracks, flattens the list into
     * single tracks, keeps those that isDownloaded accepts and regroups them into lists of up to
     * 100.
     */
    public static Observable<List<Music>> observeDownloadedMusic(final Context context) {
        // create and init data
        final DaoSession session = DaoManager.getInstance().getDaoSession(false);
        final com.syrelia.playerfree.dao.entity.PlayListDao playListDao = session.getPlayListDao();

        return playListDao.queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.DOWNLOAD.ordinal()))
                .rx()
                .unique()
                .map(new rx.functions.Func1<PlayList, List<Music>>() {
                    @Override
                    public List<Music> call(PlayList pl) {
                        List<Music> musics = pl.getMusics();
                        if (musics != null && musics.size() > 0) {
                            for (Music m : musics) {
                                m.playListId = pl.getPlayListId();
                            }
                        }

                        return musics;
                    }
                })
                .flatMap(new rx.functions.Func1<List<Music>, Observable<Music>>() {
                    @Override
                    public Observable<Music> call(List<Music> musics) {
                        return Observable.from(musics);
                    }
                })
                .onBackpressureBuffer()
                .filter(new rx.functions.Func1<Music, Boolean>() {
                    @Override
                    public Boolean call(Music music) {
                        return music.isDownloaded(context);
                    }
                })
                .buffer(100)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * The counterpart of observeDownloadedMusic: it keeps non-null tracks of the DOWNLOAD list
     * that isDownloaded rejects, and it sets no playListId.
     */
    public static Observable<List<Music>> observeNotDownloadedMusic(final Context context) {
        // create and init data
        final DaoSession session = DaoManager.getInstance().getDaoSession(false);
        final com.syrelia.playerfree.dao.entity.PlayListDao playListDao = session.getPlayListDao();

        return playListDao.queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.DOWNLOAD.ordinal()))
                .rx()
                .unique()
                .map(new rx.functions.Func1<PlayList, List<Music>>() {
                    @Override
                    public List<Music> call(PlayList pl) {
                        return pl.getMusics();
                    }
                })
                .flatMap(new rx.functions.Func1<List<Music>, Observable<Music>>() {
                    @Override
                    public Observable<Music> call(List<Music> musics) {
                        return Observable.from(musics);
                    }
                })
                .onBackpressureBuffer()
                .filter(new rx.functions.Func1<Music, Boolean>() {
                    @Override
                    public Boolean call(Music music) {
                        return music != null && !music.isDownloaded(context);
                    }
                })
                .buffer(100)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
