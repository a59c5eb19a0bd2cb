/*
 * Maps Music objects to the MUSIC table for greenDAO: it builds the table, binds entity fields to
 * insert and update statements, and turns cursor rows back into Music instances. Each column has a
 * fixed position shared by Properties (ordinal), the bind calls (ordinal + 1) and the cursor reads
 * (offset + ordinal). The MusicType enum goes through MusicTypeConverter in both directions. Three
 * lazily built, cached queries resolve the to-many lists of Artist, Album and PlayList;
 * PlayList.getMusics calls the playlist one through its session.
 */
package com.syrelia.playerfree.dao.entity;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import com.syrelia.playerfree.dao.entity.Music.MusicType;
import com.syrelia.playerfree.dao.entity.Music.MusicTypeConverter;

/** 
 * DAO for table "MUSIC".
*/
public class MusicDao extends AbstractDao<Music, Long> {

    public static final String TABLENAME = "MUSIC";

    /**
     * Properties of entity Music.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 13 are the column positions used by readEntity and, plus one, by
         * bindValues; the true flag marks MUSIC_ID as the primary key.
         */
        public final static Property MusicId = new Property(0, Long.class, "musicId", true, "MUSIC_ID");
        /**
         * It is typed Integer because the MusicType enum is stored as the converter's integer
         * value.
         */
        public final static Property MusicType = new Property(1, Integer.class, "musicType", false, "MUSIC_TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ArtistId = new Property(3, long.class, "artistId", false, "ARTIST_ID");
        public final static Property AlbumId = new Property(4, long.class, "albumId", false, "ALBUM_ID");
        public final static Property Duration = new Property(5, long.class, "duration", false, "DURATION");
        public final static Property Path = new Property(6, String.class, "path", false, "PATH");
        public final static Property FileName = new Property(7, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileSize = new Property(8, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property DateAdded = new Property(9, long.class, "dateAdded", false, "DATE_ADDED");
        public final static Property DateModified = new Property(10, long.class, "dateModified", false, "DATE_MODIFIED");
        public final static Property YoutubeUrl = new Property(11, String.class, "youtubeUrl", false, "YOUTUBE_URL");
        public final static Property DownloadId = new Property(12, int.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property NeedCache = new Property(13, boolean.class, "needCache", false, "NEED_CACHE");
    }

    private DaoSession daoSession;

    /**
     * One converter instance serves both binding and reading MUSIC_TYPE, so both directions use
     * the same mapping.
     */
    private final MusicTypeConverter musicTypeConverter = new MusicTypeConverter();
    /**
     * These hold queries built on first use and then reused with new parameters; they are guarded
     * by the synchronized blocks below.
     */
    private Query<Music> artist_MusicListQuery;
    private Query<Music> album_MusicListQuery;
    private Query<Music> playList_MusicsQuery;

    public MusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become NOT NULL columns, and wrapper and String fields stay nullable.
        // MUSIC_ID as INTEGER PRIMARY KEY is SQLite's rowid alias, so an insert that leaves it
        // unbound gets a generated id.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC\" (" + //
                "\"MUSIC_ID\" INTEGER PRIMARY KEY ," + // 0: musicId
                "\"MUSIC_TYPE\" INTEGER ," + // 1: musicType
                "\"TITLE\" TEXT ," + // 2: title
                "\"ARTIST_ID\" INTEGER NOT NULL ," + // 3: artistId
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 4: albumId
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"PATH\" TEXT ," + // 6: path
                "\"FILE_NAME\" TEXT ," + // 7: fileName
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 8: fileSize
                "\"DATE_ADDED\" INTEGER NOT NULL ," + // 9: dateAdded
                "\"DATE_MODIFIED\" INTEGER NOT NULL ," + // 10: dateModified
                "\"YOUTUBE_URL\" TEXT ," + // 11: youtubeUrl
                "\"DOWNLOAD_ID\" INTEGER NOT NULL ," + // 12: downloadId
                "\"NEED_CACHE\" INTEGER NOT NULL );"); // 13: needCache
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Music entity) {
        // The statement is reused across entities and SQLite keeps bindings between executions.
        // Without this clear, a null field, which skips its bind, would write the previous
        // entity's value at that index.
        stmt.clearBindings();
 
        Long musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindLong(1, musicId);
        }
        MusicType musicType = entity.getMusicType();
        if (musicType != null) {
            // The enum is stored as the integer the converter returns for it.
            stmt.bindLong(2, musicTypeConverter.convertToDatabaseValue(musicType));
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getArtistId());
        stmt.bindLong(5, entity.getAlbumId());
        stmt.bindLong(6, entity.getDuration());
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(8, fileName);
        }
        stmt.bindLong(9, entity.getFileSize());
        stmt.bindLong(10, entity.getDateAdded());
        stmt.bindLong(11, entity.getDateModified());
        String youtubeUrl = entity.getYoutubeUrl();
        if (youtubeUrl != null) {
            stmt.bindString(12, youtubeUrl);
        }
        stmt.bindLong(13, entity.getDownloadId());
        // The boolean is stored as an integer, for example true becomes 1 and false becomes 0.
        stmt.bindLong(14, entity.getNeedCache() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Music entity) {
        stmt.clearBindings();
 
        Long musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindLong(1, musicId);
        }
        MusicType musicType = entity.getMusicType();
        if (musicType != null) {
            stmt.bindLong(2, musicTypeConverter.convertToDatabaseValue(musicType));
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getArtistId());
        stmt.bindLong(5, entity.getAlbumId());
        stmt.bindLong(6, entity.getDuration());
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(8, fileName);
        }
        stmt.bindLong(9, entity.getFileSize());
        stmt.bindLong(10, entity.getDateAdded());
        stmt.bindLong(11, entity.getDateModified());
        String youtubeUrl = entity.getYoutubeUrl();
        if (youtubeUrl != null) {
            stmt.bindString(12, youtubeUrl);
        }
        stmt.bindLong(13, entity.getDownloadId());
        stmt.bindLong(14, entity.getNeedCache() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(Music entity) {
        super.attachEntity(entity);
        // Handing the session to the entity lets it resolve its relations through the other DAOs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this reader work when the MUSIC columns start partway through a wider
        // cursor row; with offset 6, the key is read from column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Music readEntity(Cursor cursor, int offset) {
        // The arguments follow the Music constructor, not column order: musicType (column 1) comes
        // before musicId (column 0), and needCache (13) before downloadId (12). Primitive columns
        // are read without null checks because the table declares them NOT NULL.
        Music entity = new Music( //
            cursor.isNull(offset + 1) ? null : musicTypeConverter.convertToEntityProperty(cursor.getInt(offset + 1)), // musicType
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // musicId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getLong(offset + 3), // artistId
            cursor.getLong(offset + 4), // albumId
            cursor.getLong(offset + 5), // duration
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // path
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileName
            cursor.getLong(offset + 8), // fileSize
            cursor.getLong(offset + 9), // dateAdded
            cursor.getLong(offset + 10), // dateModified
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // youtubeUrl
            cursor.getShort(offset + 13) != 0, // needCache
            cursor.getInt(offset + 12) // downloadId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Music entity, int offset) {
        // This overwrites the fields of an existing instance, as when an entity is refreshed from
        // its row.
        entity.setMusicId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMusicType(cursor.isNull(offset + 1) ? null : musicTypeConverter.convertToEntityProperty(cursor.getInt(offset + 1)));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArtistId(cursor.getLong(offset + 3));
        entity.setAlbumId(cursor.getLong(offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileSize(cursor.getLong(offset + 8));
        entity.setDateAdded(cursor.getLong(offset + 9));
        entity.setDateModified(cursor.getLong(offset + 10));
        entity.setYoutubeUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDownloadId(cursor.getInt(offset + 12));
        // The stored 0 or 1 becomes the boolean again, for example 1 reads back as true.
        entity.setNeedCache(cursor.getShort(offset + 13) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Music entity, long rowId) {
        // The rowid from the insert becomes the id; an entity inserted with a null musicId for
        // which SQLite picks 42 leaves with musicId 42.
        entity.setMusicId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Music entity) {
        if(entity != null) {
            return entity.getMusicId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Music entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getMusicId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "musicList" to-many relationship of Artist. */
    public List<Music> _queryArtist_MusicList(long artistId) {
        // The lock lets only one thread build the shared query. forCurrentThread then gives each
        // thread its own copy, so the setParameter call below does not change other threads'
        // queries.
        synchronized (this) {
            if (artist_MusicListQuery == null) {
                QueryBuilder<Music> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real artist id is set on every call.
                queryBuilder.where(Properties.ArtistId.eq(null));
                artist_MusicListQuery = queryBuilder.build();
            }
        }
        Query<Music> query = artist_MusicListQuery.forCurrentThread();
        query.setParameter(0, artistId);
        return query.list();
    }

    /** Internal query to resolve the "musicList" to-many relationship of Album. */
    public List<Music> _queryAlbum_MusicList(long albumId) {
        synchronized (this) {
            if (album_MusicListQuery == null) {
                QueryBuilder<Music> queryBuilder = queryBuilder();
                // As with the artist query, null reserves parameter 0 for the album id set below.
                queryBuilder.where(Properties.AlbumId.eq(null));
                album_MusicListQuery = queryBuilder.build();
            }
        }
        Query<Music> query = album_MusicListQuery.forCurrentThread();
        query.setParameter(0, albumId);
        return query.list();
    }

    /** Internal query to resolve the "musics" to-many relationship of PlayList. */
    public List<Music> _queryPlayList_Musics(Long playListId) {
        synchronized (this) {
            if (playList_MusicsQuery == null) {
                QueryBuilder<Music> queryBuilder = queryBuilder();
                // This joins PlayMusicTable rows whose MusicId equals the music key and keeps
                // those with the given PlayListId. A song linked to the list by two rows is
                // therefore returned twice.
                queryBuilder.join(PlayMusicTable.class, PlayMusicTableDao.Properties.MusicId)
                    .where(PlayMusicTableDao.Properties.PlayListId.eq(playListId));
                // The playListId captured in the where clause only matters for the first build;
                // each call replaces it through setParameter(0, ...).
                playList_MusicsQuery = queryBuilder.build();
            }
        }
        Query<Music> query = playList_MusicsQuery.forCurrentThread();
        query.setParameter(0, playListId);
        return query.list();
    }

}
