/*
 * Generic key-value store over SQLiteOpenHelper. put serialises a record with Gson and writes it
 * by id, get parses the stored JSON back into the subclass's type, and delete drops the row. All
 * three are synchronized on the helper, so calls from several threads take turns; FavoriteDatabase
 * and HistoryDatabase only supply the file name and the record class.
 */
package basic.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

/**
 * A SQLite database of one table that keeps records as JSON, one row per key. Each call opens
 * and closes the database.
 */
abstract class JsonTable<T> extends SQLiteOpenHelper {
    private final Gson gson = new Gson();
    /**
     * Gson needs the class in get because T is erased at run time.
     */
    private final Class<T> type;
    /** The application the database was opened for. */
    final Context context;

    JsonTable(Context context, String name, Class<T> type) {
        super(context, name, null, 1);
        this.context = context;
        this.type = type;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE record (id TEXT PRIMARY KEY, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps record under id, in place of any earlier one. */
    synchronized void put(String id, T record) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("json", gson.toJson(record));
        try (SQLiteDatabase db = getWritableDatabase()) {
            // CONFLICT_REPLACE turns a second put with the same id into an overwrite instead of
            // failing on the PRIMARY KEY.
            db.insertWithOnConflict("record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The record kept under id, or null. */
    synchronized T get(String id) {
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT json FROM record WHERE id = ?", new String[]{id})) {
            // An unknown id gives an empty cursor and so null; otherwise the first column of the
            // single row is parsed into type.
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), type) : null;
        }
    }

    synchronized void delete(String id) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.delete("record", "id = ?", new String[]{id});
        }
    }
}
