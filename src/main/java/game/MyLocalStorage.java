/*
 * Stores string values under string keys in one two-column SQLite table. The constructor opens the
 * database through BaseAppActivity.app, so that field must be set before any instance is made.
 * setItem replaces any earlier row for the key. After destroy the instance holds no database and
 * must not be used again.
 */
package game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Key/value store in the app's SQLite database. getItem gives null for a key never set.
 */
public class MyLocalStorage {
    private static final String DATABASE_NAME = "game_storage.db";
    private static final String TABLE_NAME = "data";
    private static final int DATABASE_VERSION = 1;

    private DBOpenHelper helper;
    private SQLiteDatabase database;

    public MyLocalStorage() {
        helper = new DBOpenHelper(BaseAppActivity.app);
        // getWritableDatabase creates the file and runs onCreate on first use, on the calling
        // thread.
        database = helper.getWritableDatabase();
    }

    public String getItem(String key) {
        Cursor c = database.rawQuery("SELECT value FROM " + TABLE_NAME + " WHERE key=?", new String[]{key});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public void setItem(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // CONFLICT_REPLACE works as an upsert only because key is the primary key; a null value is
        // stored as NULL and reads back as null, the same as a key never set.
        database.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void destroy() {
        if (database != null) {
            database.close();
            database = null;
        }
        helper.close();
    }

    private static class DBOpenHelper extends SQLiteOpenHelper {
        DBOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // With key as PRIMARY KEY, at most one row matches a key, so getItem's moveToFirst
            // reads the only row.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (key TEXT PRIMARY KEY, value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
