/*
 * Stores rows in a single SQLite table behind a ContentProvider. table(), createSql() and
 * fillDefaults() name the table, create it and fill missing values, so a subclass overriding all
 * three gets its own table in a database file named after it. The URI path is never parsed: every
 * query, insert, update and delete runs on table(). Each write notifies the given URI, and cursors
 * from query are registered on their URI, so observers see the change.
 */
package com.galvovex.product.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Local favourites (收藏), one row per article in the table "collect" of collect.db
 * (columns: CollectColumns). Rows are inserted, queried and deleted through CONTENT_URI;
 * COLLECT_TIME is set to the insert time when not given.
 */
public class CollectProvider extends ContentProvider {

    public static final String AUTHORITY = "com.galvovex.product.provider.CollectProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/collect");

    private SQLiteOpenHelper helper;

    protected String table() {
        return "collect";
    }

    protected String createSql() {
        return "CREATE TABLE collect (_id INTEGER PRIMARY KEY AUTOINCREMENT, COLLECT_TITLE TEXT,"
                + " COLLECT_ABSTRACT TEXT, COLLECT_ICON TEXT, COLLECT_MIDDLEPIC TEXT,"
                + " COLLECT_CONTENTURL TEXT, COLLECT_TIME INTEGER, COLLECT_NEWSID INTEGER,"
                + " COLLECT_SHAREURL TEXT, COLLECT_PARENTCOLUMNID INTEGER, COLLECT_ATTID TEXT,"
                + " COLLECT_ACTIVETIME TEXT, COLLECT_DATATYPE TEXT, COLLECT_EXTRADATA TEXT)";
    }

    protected void fillDefaults(ContentValues values) {
        if (!values.containsKey("COLLECT_TIME")) {
            values.put("COLLECT_TIME", System.currentTimeMillis());
        }
    }

    @Override
    public boolean onCreate() {
        // The file is table() + ".db", here collect.db. With version 1 and an empty onUpgrade,
        // createSql runs only when that file is first created; an existing file keeps its table
        // unchanged.
        helper = new SQLiteOpenHelper(getContext(), table() + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(createSql());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // One type for every URI, such as vnd.android.cursor.dir/vnd.galvovex.collect here.
        return "vnd.android.cursor.dir/vnd.galvovex." + table();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Works on a copy so fillDefaults never changes the caller's values; null values give a
        // row holding only the default time.
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        fillDefaults(row);
        long id = helper.getWritableDatabase().insert(table(), null, row);
        // SQLiteDatabase.insert returns -1 on failure, and then null is returned with no
        // notification. Otherwise a new row id of 5 gives a URI ending in /collect/5.
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row; the change is notified even when count is 0.
        int count = helper.getWritableDatabase().delete(table(), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
