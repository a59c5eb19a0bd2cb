/*
 * Maps PlayList objects to the PLAY_LIST table for greenDAO: it creates the table, binds the six
 * persisted fields by position and reads them back from cursor rows. The playlist type is stored
 * as its enum ordinal through PlayListTypeConverter. Attaching a loaded PlayList to the session
 * gives it the DAOs it needs for its own refresh and update calls, and for its lazy musics and
 * playMusicTables lists. The transient fields of PlayList (type, checked, isAll, isSelected) are
 * never written or read here.
 */
package com.syrelia.playerfree.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.syrelia.playerfree.dao.entity.PlayList.PlayListType;
import com.syrelia.playerfree.dao.entity.PlayList.PlayListTypeConverter;

/** 
 * DAO for table "PLAY_LIST".
*/
public class PlayListDao extends AbstractDao<PlayList, Long> {

    public static final String TABLENAME = "PLAY_LIST";

    /**
     * Properties of entity PlayList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 are the cursor offsets used in readEntity and, plus one, the bind
         * indices.
         */
        public final static Property PlayListId = new Property(0, Long.class, "playListId", true, "PLAY_LIST_ID");
        public final static Property PlayListName = new Property(1, String.class, "playListName", false, "PLAY_LIST_NAME");
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public final static Property PicPath = new Property(3, String.class, "picPath", false, "PIC_PATH");
        /**
         * This column holds the PlayListType ordinal, for example CUSTOM is stored as 4.
         * Reordering or inserting enum constants changes what existing rows mean.
         */
        public final static Property PlayListType = new Property(4, Integer.class, "playListType", false, "PLAY_LIST_TYPE");
        public final static Property PlayListOrder = new Property(5, long.class, "playListOrder", false, "PLAY_LIST_ORDER");
    }

    /**
     * The session is kept so attachEntity can give it to each PlayList, whose relation getters
     * throw DaoException without it.
     */
    private DaoSession daoSession;

    private final PlayListTypeConverter playListTypeConverter = new PlayListTypeConverter();

    public PlayListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PLAY_LIST_TYPE is nullable: a PlayList with no type leaves the column NULL and reads
        // back with a null type.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_LIST\" (" + //
                "\"PLAY_LIST_ID\" INTEGER PRIMARY KEY ," + // 0: playListId
                "\"PLAY_LIST_NAME\" TEXT ," + // 1: playListName
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 2: createTime
                "\"PIC_PATH\" TEXT ," + // 3: picPath
                "\"PLAY_LIST_TYPE\" INTEGER ," + // 4: playListType
                "\"PLAY_LIST_ORDER\" INTEGER NOT NULL );"); // 5: playListOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayList entity) {
        // Clearing matters because the statement is reused: a null name, path or type skips its
        // bind and would otherwise keep the previous entity's value.
        stmt.clearBindings();
 
        Long playListId = entity.getPlayListId();
        if (playListId != null) {
            stmt.bindLong(1, playListId);
        }
        String playListName = entity.getPlayListName();
        if (playListName != null) {
            stmt.bindString(2, playListName);
        }
        stmt.bindLong(3, entity.getCreateTime());
        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(4, picPath);
        }
        PlayListType playListType = entity.getPlayListType();
        if (playListType != null) {
            // The enum becomes its ordinal, for example YOUTUBE is bound as 5.
            stmt.bindLong(5, playListTypeConverter.convertToDatabaseValue(playListType));
        }
        stmt.bindLong(6, entity.getPlayListOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayList entity) {
        stmt.clearBindings();
 
        Long playListId = entity.getPlayListId();
        if (playListId != null) {
            stmt.bindLong(1, playListId);
        }
        String playListName = entity.getPlayListName();
        if (playListName != null) {
            stmt.bindString(2, playListName);
        }
        stmt.bindLong(3, entity.getCreateTime());
        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(4, picPath);
        }
        PlayListType playListType = entity.getPlayListType();
        if (playListType != null) {
            stmt.bindLong(5, playListTypeConverter.convertToDatabaseValue(playListType));
        }
        stmt.bindLong(6, entity.getPlayListOrder());
    }

    @Override
    protected final void attachEntity(PlayList entity) {
        super.attachEntity(entity);
        // PlayList.__setDaoSession also fetches PlayListDao from the session as myDao, which its
        // refresh and update calls require.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column reads as null, and otherwise as the row id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PlayList readEntity(Cursor cursor, int offset) {
        // The type is rebuilt with PlayListType.values()[n], so a stored value outside 0 to 5
        // throws ArrayIndexOutOfBoundsException. The transient fields keep their defaults, so
        // getType returns 1 for CUSTOM and YOUTUBE and 0 for the other stored types.
        PlayList entity = new PlayList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // playListId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // playListName
            cursor.getLong(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // picPath
            cursor.isNull(offset + 4) ? null : playListTypeConverter.convertToEntityProperty(cursor.getInt(offset + 4)), // playListType
            cursor.getLong(offset + 5) // playListOrder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlayList entity, int offset) {
        // This overwrites only the persisted fields of an existing instance, so flags such as
        // checked or isSelected survive a refresh.
        entity.setPlayListId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlayListName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setPicPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlayListType(cursor.isNull(offset + 4) ? null : playListTypeConverter.convertToEntityProperty(cursor.getInt(offset + 4)));
        entity.setPlayListOrder(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PlayList entity, long rowId) {
        // The SQLite rowid becomes the id, since PLAY_LIST_ID is the rowid alias; an entity
        // inserted with a null id gets the generated value here.
        entity.setPlayListId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PlayList entity) {
        if(entity != null) {
            return entity.getPlayListId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayList entity) {
        // A null id marks a playlist that has not been inserted yet.
        return entity.getPlayListId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write cursor values into existing instances through
        // the setter-based readEntity above.
        return true;
    }

}
