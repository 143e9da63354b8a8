/*
 * Owns the single SQLite table through SQLiteOpenHelper and offers the primitives the models build
 * on. put inserts or replaces a row, query returns matching rows newest first, and delete removes
 * matching rows. The composite primary key (rr_id, model_type) lets one id occur once per type.
 */
package com.teldatia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local store: one table of log records (rr_id, model_type, localtime, attributes JSON,
 * local_only). Server records keep the server's positive rr_id; records saved only locally get
 * negative ids until sync uploads them.
 */
public class DB extends SQLiteOpenHelper {
    static final String TABLE = "records";

    public DB(Context ctx) {
        // The database file is opened at schema version 1, and onCreate builds the table on first
        // use.
        super(ctx, "teldatia.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (rr_id INTEGER NOT NULL, model_type INTEGER NOT NULL, "
                + "localtime TEXT, attributes TEXT NOT NULL, local_only INTEGER NOT NULL DEFAULT 0, "
                + "PRIMARY KEY (rr_id, model_type))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void put(int rrId, int modelType, String localtime, String attributes, boolean localOnly) {
        ContentValues v = new ContentValues();
        v.put("rr_id", rrId);
        v.put("model_type", modelType);
        v.put("localtime", localtime);
        v.put("attributes", attributes);
        v.put("local_only", localOnly ? 1 : 0);
        // CONFLICT_REPLACE removes a row with the same key before inserting, so put serves as both
        // insert and update.
        getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Cursor query(String where, String... args) {
        // Callers that take the first row get the newest. The ordering compares text, so it
        // follows time only while every localtime shares one format.
        return getReadableDatabase().query(TABLE, null, where, args, null, null, "localtime DESC, rr_id DESC");
    }

    public int delete(String where, String... args) {
        // Returns the number of rows removed.
        return getWritableDatabase().delete(TABLE, where, args);
    }
}
