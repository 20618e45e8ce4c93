/*
 * Serves the launcher items through a content provider over one SQLite table in launcher.db. Every
 * operation goes to that table whatever the URI names, and the selection, projection and sort
 * order are passed on unchanged to SQLiteDatabase. The open helper is made in onCreate, and the
 * database itself is opened on the first query or write.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The swipe launcher's items (LauncherSettings.Favorites), in one SQLite table.
 */
public class LauncherProvider extends ContentProvider {

    private static final String TABLE = "favorites";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "launcher.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Schema version 1 holds each item's title, intent, index, type, icon kind, icon
                // bytes and action, with _id assigned by AUTOINCREMENT.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, item_title TEXT,"
                        + " item_intent TEXT, item_index INTEGER, item_type INTEGER, icon_type INTEGER,"
                        + " icon_bitmap BLOB, item_action TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 when no row was written, which becomes null here.
        // Otherwise the new id is appended to the given URI, so .../favorites with id 7 becomes
        // .../favorites/7.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows removed, with the same where-clause rules as update below.
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
}
