package com.welmelix.widevinelibrary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the license database. Column order is the one LicenseDatabase reads:
 * Content (contentIndex, keySetId, cid, playbackDuration, licenseDuration, registeredDate, siteId,
 * offlineLicenseExpireDate), Time (owner, tickTime, tickCount), Auth (siteId, sdkCode).
 */
class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS Content (contentIndex INTEGER PRIMARY KEY AUTOINCREMENT, keySetId TEXT, cid TEXT,"
                + " playbackDuration TEXT, licenseDuration TEXT, registeredDate TEXT, siteId TEXT, offlineLicenseExpireDate TEXT DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Time (owner TEXT PRIMARY KEY, tickTime TEXT, tickCount INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Auth (siteId TEXT, sdkCode TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables missing in older versions are created; LicenseDatabase adds offlineLicenseExpireDate to an old Content table.
        onCreate(db);
    }
}
