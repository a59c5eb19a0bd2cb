/*
 * Maps AlarmClock objects to the ALARM_CLOCK SQLite table for greenDAO. Each Properties entry
 * gives a field's column index and name. createTable declares the columns in that order,
 * bindValues fills statement parameters at index + 1, and both readEntity overloads read cursor
 * columns at offset + index. All three places must agree column for column, or values land in the
 * wrong fields. Booleans are stored as INTEGER 0 or 1, id and the text columns are the only
 * nullable ones, and after an insert the new row id is written back into the alarm.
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
 * DAO for table "ALARM_CLOCK".
*/
public class AlarmClockDao extends AbstractDao<AlarmClock, Long> {

    /**
     * The same table name appears, quoted, in createTable and dropTable.
     */
    public static final String TABLENAME = "ALARM_CLOCK";

    /**
     * Properties of entity AlarmClock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only key property, marked by true; its column is "_id", while the other columns use
         * upper-case field names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Hour = new Property(1, int.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(2, int.class, "minute", false, "MINUTE");
        public final static Property Weeks = new Property(3, String.class, "weeks", false, "WEEKS");
        public final static Property OnOff = new Property(4, boolean.class, "onOff", false, "ON_OFF");
        public final static Property Label = new Property(5, String.class, "label", false, "LABEL");
        public final static Property RingName = new Property(6, String.class, "ringName", false, "RING_NAME");
        public final static Property RingUrl = new Property(7, String.class, "ringUrl", false, "RING_URL");
        public final static Property RingPager = new Property(8, int.class, "ringPager", false, "RING_PAGER");
        public final static Property Nap = new Property(9, boolean.class, "nap", false, "NAP");
        public final static Property NapInterval = new Property(10, int.class, "napInterval", false, "NAP_INTERVAL");
        public final static Property Vibrate = new Property(11, boolean.class, "vibrate", false, "VIBRATE");
        public final static Property IsVideo = new Property(12, boolean.class, "isVideo", false, "IS_VIDEO");
        public final static Property IsLocal = new Property(13, boolean.class, "isLocal", false, "IS_LOCAL");
        public final static Property IsRing = new Property(14, boolean.class, "isRing", false, "IS_RING");
        public final static Property AlbumId = new Property(15, long.class, "albumId", false, "ALBUM_ID");
        /**
         * Index 16 is the last, giving 17 columns and statement parameters 1 to 17.
         */
        public final static Property CoverPath = new Property(16, String.class, "coverPath", false, "COVER_PATH");
    }

    /**
     * AlarmClock has no relations to resolve, so unlike AlbumDao this class keeps no session and
     * does not override attachEntity.
     */
    public AlarmClockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing when the table already exists instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when it is
        // left NULL. Primitive fields are NOT NULL; id and text may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_CLOCK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HOUR\" INTEGER NOT NULL ," + // 1: hour
                "\"MINUTE\" INTEGER NOT NULL ," + // 2: minute
                "\"WEEKS\" TEXT ," + // 3: weeks
                "\"ON_OFF\" INTEGER NOT NULL ," + // 4: onOff
                "\"LABEL\" TEXT ," + // 5: label
                "\"RING_NAME\" TEXT ," + // 6: ringName
                "\"RING_URL\" TEXT ," + // 7: ringUrl
                "\"RING_PAGER\" INTEGER NOT NULL ," + // 8: ringPager
                "\"NAP\" INTEGER NOT NULL ," + // 9: nap
                "\"NAP_INTERVAL\" INTEGER NOT NULL ," + // 10: napInterval
                "\"VIBRATE\" INTEGER NOT NULL ," + // 11: vibrate
                "\"IS_VIDEO\" INTEGER NOT NULL ," + // 12: isVideo
                "\"IS_LOCAL\" INTEGER NOT NULL ," + // 13: isLocal
                "\"IS_RING\" INTEGER NOT NULL ," + // 14: isRing
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 15: albumId
                "\"COVER_PATH\" TEXT );"); // 16: coverPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping an absent table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_CLOCK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmClock entity) {
        // Clearing first resets every parameter to NULL, so a null field is stored as NULL rather
        // than as a value bound for an earlier alarm that reused this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter numbers are property index + 1; a null id stays NULL, which lets SQLite
            // assign the key on insert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHour());
        stmt.bindLong(3, entity.getMinute());
        String weeks = entity.getWeeks();
        if (weeks != null) {
            stmt.bindString(4, weeks);
        }
        // onOff is stored as 1 or 0, as are the other flags below.
        stmt.bindLong(5, entity.isOnOff() ? 1L: 0L);
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(6, label);
        }
        String ringName = entity.getRingName();
        if (ringName != null) {
            stmt.bindString(7, ringName);
        }
        String ringUrl = entity.getRingUrl();
        if (ringUrl != null) {
            stmt.bindString(8, ringUrl);
        }
        stmt.bindLong(9, entity.getRingPager());
        stmt.bindLong(10, entity.getNap() ? 1L: 0L);
        stmt.bindLong(11, entity.getNapInterval());
        stmt.bindLong(12, entity.getVibrate() ? 1L: 0L);
        stmt.bindLong(13, entity.isVideo() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsLocal() ? 1L: 0L);
        stmt.bindLong(15, entity.isRing() ? 1L: 0L);
        stmt.bindLong(16, entity.getAlbumId());
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(17, coverPath);
        }
    }

    /**
     * Same bindings for the platform statement type; keep this overload in step with the one
     * above, parameter for parameter.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmClock entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHour());
        stmt.bindLong(3, entity.getMinute());
        String weeks = entity.getWeeks();
        if (weeks != null) {
            stmt.bindString(4, weeks);
        }
        stmt.bindLong(5, entity.isOnOff() ? 1L: 0L);
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(6, label);
        }
        String ringName = entity.getRingName();
        if (ringName != null) {
            stmt.bindString(7, ringName);
        }
        String ringUrl = entity.getRingUrl();
        if (ringUrl != null) {
            stmt.bindString(8, ringUrl);
        }
        stmt.bindLong(9, entity.getRingPager());
        stmt.bindLong(10, entity.getNap() ? 1L: 0L);
        stmt.bindLong(11, entity.getNapInterval());
        stmt.bindLong(12, entity.getVibrate() ? 1L: 0L);
        stmt.bindLong(13, entity.isVideo() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsLocal() ? 1L: 0L);
        stmt.bindLong(15, entity.isRing() ? 1L: 0L);
        stmt.bindLong(16, entity.getAlbumId());
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(17, coverPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row that starts at offset; NULL maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlarmClock readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so that NULL becomes null, while NOT NULL
        // columns are read directly. Flags are read with getShort and count as true for any
        // nonzero value.
        AlarmClock entity = new AlarmClock( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // hour
            cursor.getInt(offset + 2), // minute
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // weeks
            cursor.getShort(offset + 4) != 0, // onOff
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // label
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ringName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ringUrl
            cursor.getInt(offset + 8), // ringPager
            cursor.getShort(offset + 9) != 0, // nap
            cursor.getInt(offset + 10), // napInterval
            cursor.getShort(offset + 11) != 0, // vibrate
            cursor.getShort(offset + 12) != 0, // isVideo
            cursor.getShort(offset + 13) != 0, // isLocal
            cursor.getShort(offset + 14) != 0, // isRing
            cursor.getLong(offset + 15), // albumId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // coverPath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlarmClock entity, int offset) {
        // Refreshes an existing alarm in place, in the same column order as the constructor path;
        // the transient fields are left as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHour(cursor.getInt(offset + 1));
        entity.setMinute(cursor.getInt(offset + 2));
        entity.setWeeks(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOnOff(cursor.getShort(offset + 4) != 0);
        entity.setLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRingName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRingUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRingPager(cursor.getInt(offset + 8));
        entity.setNap(cursor.getShort(offset + 9) != 0);
        entity.setNapInterval(cursor.getInt(offset + 10));
        entity.setVibrate(cursor.getShort(offset + 11) != 0);
        entity.setIsVideo(cursor.getShort(offset + 12) != 0);
        entity.setIsLocal(cursor.getShort(offset + 13) != 0);
        entity.setIsRing(cursor.getShort(offset + 14) != 0);
        // albumId is a primitive long in a NOT NULL column, so it reads as a number, never null.
        entity.setAlbumId(cursor.getLong(offset + 15));
        entity.setCoverPath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlarmClock entity, long rowId) {
        // Storing the row id in the entity lets later updates and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlarmClock entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmClock entity) {
        // An alarm with no id counts as not yet inserted; the entity itself must not be null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update stored alarms in place.
        return true;
    }

}
