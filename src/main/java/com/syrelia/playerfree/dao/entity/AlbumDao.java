/*
 * Maps Album objects to the three-column ALBUM table for greenDAO: key, album name and cover path.
 * Parameters are bound at property index + 1, and cursor columns are read at offset + index.
 * Unlike AlarmClockDao, it keeps the DaoSession and hands it to each entity through attachEntity,
 * which Album.getMusicList needs to query the album's songs; an Album without a session throws
 * DaoException there. The song list is not a column and is not written by this DAO.
 */
package com.syrelia.playerfree.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "ALBUM".
*/
public class AlbumDao extends AbstractDao<Album, Long> {

    public static final String TABLENAME = "ALBUM";

    /**
     * Properties of entity Album.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key, stored in column ALBUM_ID rather than "_id".
         */
        public final static Property AlbumId = new Property(0, Long.class, "albumId", true, "ALBUM_ID");
        public final static Property Album = new Property(1, String.class, "album", false, "ALBUM");
        public final static Property CoverPath = new Property(2, String.class, "coverPath", false, "COVER_PATH");
    }

    /**
     * Session passed to each attached Album so that its lazy song list can be loaded.
     */
    private DaoSession daoSession;

    public AlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ALBUM_ID is INTEGER PRIMARY KEY, so SQLite assigns it when it is left NULL; both text
        // columns may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM\" (" + //
                "\"ALBUM_ID\" INTEGER PRIMARY KEY ," + // 0: albumId
                "\"ALBUM\" TEXT ," + // 1: album
                "\"COVER_PATH\" TEXT );"); // 2: coverPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Album entity) {
        // Clearing first keeps a null field NULL instead of a value left from an earlier album.
        stmt.clearBindings();
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            // A null albumId stays NULL, so the insert gets a new key.
            stmt.bindLong(1, albumId);
        }
        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(2, album);
        }
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(3, coverPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Album entity) {
        stmt.clearBindings();
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(1, albumId);
        }
        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(2, album);
        }
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(3, coverPath);
        }
    }

    @Override
    protected final void attachEntity(Album entity) {
        // The base class registers the entity first, and then the session is set so that
        // getMusicList can query through it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Album readEntity(Cursor cursor, int offset) {
        // The session is not set here; attachEntity supplies it.
        Album entity = new Album( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // albumId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // album
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // coverPath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Album entity, int offset) {
        entity.setAlbumId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoverPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Album entity, long rowId) {
        // Writes the new key back so the album can be updated or deleted and its songs queried by
        // albumId.
        entity.setAlbumId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Album entity) {
        if(entity != null) {
            return entity.getAlbumId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Album entity) {
        // An album without an albumId counts as not yet inserted.
        return entity.getAlbumId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
