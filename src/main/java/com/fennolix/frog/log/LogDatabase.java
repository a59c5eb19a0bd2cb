/*
 * Manages one SQLite table that holds a text primary key, a value, and the insert time in
 * milliseconds. It supports insert-or-replace, reading the newest N rows, deleting a set of keys
 * in one transaction, and counting rows. Each method gets the database through
 * getWritableDatabase, which opens it the first time it is needed.
 */
package com.fennolix.frog.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class LogDatabase extends SQLiteOpenHelper {

    public LogDatabase(Context context) {
        this(context, "frogKeyValueDB", 1);
    }

    public LogDatabase(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only from onCreate, when the database file is first created.
        db.execSQL("DROP TABLE IF EXISTS frogKeyValueTable");
        db.execSQL(String.format("CREATE TABLE %s (%s VARCHAR PRIMARY KEY, %s TEXT, %s BIGINT)", "frogKeyValueTable",
                "_key", "_value", "_time"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insert(String key, String val) {
        ContentValues cv = new ContentValues();
        cv.put("_key", key);
        cv.put("_value", val);
        cv.put("_time", System.currentTimeMillis());
        // With CONFLICT_REPLACE, a row with the same key is replaced and gets a new _time.
        getWritableDatabase().insertWithOnConflict("frogKeyValueTable", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Pair<String, String>> fetchRecords(int size) {
        List<Pair<String, String>> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Sorted by _time descending with a limit of size. For example, size 100 over 250 rows
            // returns the 100 newest.
            cursor = db.query("frogKeyValueTable", new String[]{"_key", "_value"}, null, null, null, null,
                    String.format(Locale.getDefault(), " %s DESC", "_time"), String.format(Locale.getDefault(), " %d ", size));
            while (cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex("_key"));
                String value = cursor.getString(cursor.getColumnIndex("_value"));
                result.add(new Pair<>(key, value));
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * sent must not be null, since the loop iterates over it; an empty collection commits an empty
     * transaction.
     */
    public void deleteKeys(Collection<String> sent) {
        // We'll start by getting a connection to the Database
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Begin the transaction
        sqLiteDatabase.beginTransaction();

        try {
            // call execSQL on your sqLiteDatabase object for each row you delete
            for (String key : sent) {
                // The key is passed as a bound argument rather than placed in the SQL text.
                sqLiteDatabase.execSQL(String.format("delete from %s where %s=?", "frogKeyValueTable", "_key"),
                        new Object[]{key});
            }
            // Set the transaction as successful, so when we call endTransaction() we commit the changes
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            // End the transaction
            sqLiteDatabase.endTransaction();
        }

    }

    public int count() {

        Cursor cursor = null;
        int result = 0;
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            String countQuery = "SELECT COUNT(*) FROM frogKeyValueTable";
            cursor = database.rawQuery(countQuery, null);
            // COUNT(*) returns a single row, and result stays 0 only if no row comes back.
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

}
