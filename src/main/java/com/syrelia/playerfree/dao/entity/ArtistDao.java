/*
 * Maps Artist objects to the three-column ARTIST table for greenDAO: key, artist name and avatar
 * path. Parameters are bound at property index + 1, and cursor columns are read at offset + index.
 * It keeps the DaoSession and gives it to each entity through attachEntity, because
 * Artist.getMusicList loads the artist's songs through that session and throws DaoException
 * without it. resetMusicCollection on the entity clears the loaded list, so the next call queries
 * again.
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
 * DAO for table "ARTIST".
*/
public class ArtistDao extends AbstractDao<Artist, Long> {

    public static final String TABLENAME = "ARTIST";

    /**
     * Properties of entity Artist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key, stored in column ARTIST_ID rather than "_id".
         */
        public final static Property ArtistId = new Property(0, Long.class, "artistId", true, "ARTIST_ID");
        public final static Property Artist = new Property(1, String.class, "artist", false, "ARTIST");
        public final static Property AvatarPath = new Property(2, String.class, "avatarPath", false, "AVATAR_PATH");
    }

    /**
     * Session attached to each Artist for its lazy song list.
     */
    private DaoSession daoSession;

    public ArtistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ARTIST_ID is INTEGER PRIMARY KEY, so SQLite picks a key when none is bound; the name and
        // avatar path may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ARTIST\" (" + //
                "\"ARTIST_ID\" INTEGER PRIMARY KEY ," + // 0: artistId
                "\"ARTIST\" TEXT ," + // 1: artist
                "\"AVATAR_PATH\" TEXT );"); // 2: avatarPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Artist entity) {
        // Clearing first stops a null name or path from keeping a value bound for an earlier
        // artist.
        stmt.clearBindings();
 
        Long artistId = entity.getArtistId();
        if (artistId != null) {
            // Left NULL when artistId is null, so the insert assigns a new key.
            stmt.bindLong(1, artistId);
        }
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(2, artist);
        }
        String avatarPath = entity.getAvatarPath();
        if (avatarPath != null) {
            stmt.bindString(3, avatarPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Artist entity) {
        // Same bindings for the platform statement type; keep both overloads in step.
        stmt.clearBindings();
 
        Long artistId = entity.getArtistId();
        if (artistId != null) {
            stmt.bindLong(1, artistId);
        }
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(2, artist);
        }
        String avatarPath = entity.getAvatarPath();
        if (avatarPath != null) {
            stmt.bindString(3, avatarPath);
        }
    }

    @Override
    protected final void attachEntity(Artist entity) {
        // The entity is registered with the base class first, and then the session that
        // getMusicList reads is set.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Artist readEntity(Cursor cursor, int offset) {
        // No session is set here; attachEntity provides it.
        Artist entity = new Artist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // artistId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // artist
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // avatarPath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Artist entity, int offset) {
        entity.setArtistId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArtist(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatarPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Artist entity, long rowId) {
        // The new key is written back, and getMusicList queries songs by this artistId.
        entity.setArtistId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Artist entity) {
        if(entity != null) {
            return entity.getArtistId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Artist entity) {
        // An artist without an artistId counts as not yet inserted; the entity itself must not be
        // null.
        return entity.getArtistId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
