/*
 * Stores license, authorization and time-tick records in a local SQLite database with three
 * tables: Content, Auth and Time. Values such as keySetId, the Auth siteId and sdkCode, and
 * tickTime go through CryptoUtil.encrypt on insert or update and through CryptoUtil.decrypt when
 * read back. The constructor opens both connections and adds the offlineLicenseExpireDate column
 * to Content when it is missing. Every public method then checks the initialized flag and, if it
 * is unset, logs and returns null, -1 or nothing. The query methods walk every matching row and
 * keep only the last one read.
 */
package com.welmelix.widevinelibrary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

/**
 * database manager.
 */
class LicenseDatabase {

    /**
     * Schema version handed to DatabaseHelper together with the file name.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "welmelixDataBase";
    private static final String LOG_TAG = "welmelix_database";
    private DatabaseHelper databaseHelper;
    private SQLiteDatabase readableDb;
    private SQLiteDatabase writableDb;

    private Context context;
    /**
     * Set only after the constructor's schema check succeeds. A failure rethrows, so any instance
     * that gets constructed has it set.
     */
    private boolean initialized;

    /**
     * Opens the database through DatabaseHelper, then runs a one-time schema check before marking
     * the instance usable.
     */
    public LicenseDatabase(Context context) throws Exception {
        this.context = context;
        try {
            databaseHelper = new DatabaseHelper(context, DATABASE_NAME,null, DATABASE_VERSION);

            openReadableDb();
            openWritableDb();

            // LIMIT 0 returns no rows but still exposes the column names, so getColumnIndex gives
            // -1 exactly when the column is absent.
            String CHECK_VERSION_3_QUERY = "SELECT * FROM 'Content' LIMIT 0";
            Cursor cursor = readableDb.rawQuery(CHECK_VERSION_3_QUERY, null);
            int offlineLicenseExpireDateIndex = cursor.getColumnIndex("offlineLicenseExpireDate");
            cursor.close();

            if ( offlineLicenseExpireDateIndex == -1) {
                // Rows that already exist receive the default 0 for the new column.
                String ADD_OFFLINE_LICENSE_EXPIRE_DATE_COLUMN_QUERY = "ALTER TABLE Content ADD COLUMN offlineLicenseExpireDate TEXT DEFAULT 0";
                writableDb.execSQL(ADD_OFFLINE_LICENSE_EXPIRE_DATE_COLUMN_QUERY);
            }

            this.initialized = true;
        } catch (Exception e) {
            this.initialized = false;
            // The exception is rethrown, so callers get no instance when opening or migrating
            // fails.
            throw e;
        }
    }

    /** 데이터베이스 열기 - 읽기 전용 */
    private void openReadableDb() {
        readableDb = databaseHelper.getReadableDatabase();
    }

    /** 데이터베이스 열기 - 쓰기 가능 */
    private void openWritableDb() {
        writableDb = databaseHelper.getWritableDatabase();
    }

    /** 데이터베이스 연결 종료 */
    public void close() {
        // query and execSql reopen their own connection on next use when it is no longer open
        // after this call.
        databaseHelper.close();
    }

    /** RecordData -> ContentValues */
    public void updateTime(TickRecord record) {

        // Rewrites tickTime (the encrypted decimal text of secureTime) and tickCount on every Time
        // row whose owner matches. With no match nothing is written and no row is added. Errors
        // are printed rather than thrown.
        if (!this.initialized) {
            Log.d(LOG_TAG, "DatabaseManager have not been initialized.");
            return;
        }

        ContentValues values = new ContentValues();
        CryptoUtil cryptoUtil = CryptoUtil.getInstance();
        String secureTime = String.valueOf(record.secureTime);
        secureTime = cryptoUtil.encrypt(context, secureTime);
        values.put("tickTime",secureTime);
        values.put("tickCount",record.tickCount);

        String[] strParams = new String[]{ record.owner };

        int result = 0;
        try {
            result = writableDb.update("Time", values, "owner=?", strParams);
            Log.d(LOG_TAG,"result time : " + result );
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns null when the Auth table is empty. A decryption failure in readAuth propagates as
     * DatabaseDecryptException.
     */
    public AuthResult queryAuth() throws DatabaseDecryptException {

        if (!this.initialized) {
            Log.d(LOG_TAG, "DatabaseManager have not been initialized.");
            return null;
        }

        AuthResult result = null;

        // Auth - 쿼리
        String strQuery = String.format("SELECT * FROM 'Auth'");
        Cursor cursor = query(strQuery);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Each pass overwrites result, so with two Auth rows the second one read is
                // returned.
                do {
                    // Auth - 읽기
                    result = readAuth(cursor, 0); 
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }


    /**
     * Follows the same pattern for Time: it returns null when the table is empty and the last row
     * otherwise. A tickTime that is non-numeric or cannot be decrypted surfaces as
     * DatabaseDecryptException.
     */
    public TickRecord queryTime() throws DatabaseDecryptException {
        if (!this.initialized) {
            Log.d(LOG_TAG, "DatabaseManager have not been initialized.");
            return null;
        }

        TickRecord result = null;

        // Time - 쿼리
        String strQuery = String.format("SELECT * FROM 'Time'");
        Cursor cursor = query(strQuery);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Time - 읽기
                    result = readTime(cursor, 0); 
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }

    /** 쿼리 작업 */
    private Cursor query(String strQuery, String... selectionArgs) {
        // Returns a cursor that the caller must close. Each ? in strQuery is bound in order from
        // selectionArgs.
        if (!this.initialized) {
            Log.d(LOG_TAG, "DatabaseManager have not been initialized.");
            return null;
        }

        if (readableDb == null || !readableDb.isOpen()) {
            // Reopens the readable handle if it is missing or closed, for example after close().
            openReadableDb();
        }

        Cursor cursor = readableDb.rawQuery(strQuery, selectionArgs);
        return cursor;
    }

    /** RecordData -> ContentValues */
    public long insertContent(LicenseInfo info) {

        // Adds one Content row with keySetId encrypted and the other fields stored as given.
        // Returns the new row id, or -1 when the insert fails.
        if (!this.initialized) {
            Log.d(LOG_TAG, "DatabaseManager have not been initialized.");
            return -1;
        }

        ContentValues values = new ContentValues();
        CryptoUtil cryptoUtil = CryptoUtil.getInstance();
        String keySetId = cryptoUtil.encrypt(context, info.keySetId);
        values.put("keySetId", keySetId );
        values.put("cid", info.cid);
        values.put("playbackDuration", info.playbackDuration);
        values.put("licenseDuration", info.licenseDuration);
        values.put("registeredDate", info.registeredDate);
        values.put("siteId", info.siteId);
        values.put("offlineLicenseExpireDate", info.offlineLicenseExpireDate);

        long result = -1;
        try {
            result = writableDb.insert("Content", null, values);
            // insert reports failure as -1 rather than throwing, so this throw routes the failure
            // to the same logging path. The method still returns -1.
            if (result == -1) {
                throw new Exception("Failed to insert data in database.");
            }
            Log.d(LOG_TAG,"result content Index : " + result );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /** SQL 실행 (쓰기 가능 DB) */
    private void execSql(String sql, Object... bindArgs) throws SQLiteException {
        // Runs a write statement with positional bind arguments and reopens the writable handle if
        // needed. SQLite errors propagate to the caller.
        if (!this.initialized) {
            Log.d(LOG_TAG, "DatabaseManager have not been initialized.");
            return;
        }
        if (writableDb == null || !writableDb.isOpen()) {
            openWritableDb();
        }
        writableDb.execSQL(sql, bindArgs);
    }

    public LicenseInfo queryContent(String cid, String siteId) {
        if (!this.initialized) {
            Log.d(LOG_TAG, "DatabaseManager have not been initialized.");
            return null;
        }

        LicenseInfo result = null;

        String where = "WHERE " + "cid=? AND siteId=?";

        // Content - 쿼리
        String strQuery = String.format("SELECT * FROM 'Content' %s ORDER BY " + "contentIndex", where);
        // String.valueOf turns a null cid or siteId into the text "null", so such a call matches
        // only rows that store that literal text.
        Cursor cursor = query(strQuery, String.valueOf(cid), String.valueOf(siteId));

        if (cursor != null) {
            // Ascending contentIndex order plus last-row-wins means the match with the highest
            // contentIndex is returned. If that row's keySetId fails to decrypt, readContent gives
            // null and so does this method.
            if (cursor.moveToFirst()) {
                do {
                    // Content - 읽기
                    result = readContent(cursor, 0); 
                } while (cursor.moveToNext());
            }

            cursor.close();

        }
        return result;
    }

    /** Cursor -> RecordData */
    private TickRecord readTime(Cursor cursor, int start) throws DatabaseDecryptException{
        // Reads columns by position from start: owner, then tickTime, then tickCount. It therefore
        // relies on the Time table's column order under SELECT *.
        if (!this.initialized) {
            Log.d(LOG_TAG, "DatabaseManager have not been initialized.");
            return null;
        }
        TickRecord data = new TickRecord();
        int i = start;
        data.owner = cursor.getString(i++);
        String tickTimeStr = cursor.getString(i++);
        String tickTime = "";
        try {
            // A decrypt failure is rethrown with a "[time]" prefix. Any other failure, such as
            // Long.parseLong rejecting the decrypted text, becomes a DatabaseDecryptException that
            // carries that text.
            tickTime = CryptoUtil.getInstance().decrypt(context, tickTimeStr);
            data.secureTime = Long.parseLong(tickTime);
            Log.d(LOG_TAG,"parseLong is success.");
        } catch (DatabaseDecryptException e){
            throw new DatabaseDecryptException("[time] "+ e.getMessage());
        }catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "tickTime : "+ tickTime);
            throw new DatabaseDecryptException("[time] tickTime:"+ tickTime);
        }
        data.tickCount = cursor.getLong(i++);
        return data;
    }

    /** RecordData -> ContentValues */
    public long insertTime(TickRecord record) {

        // Inserts owner, encrypted tickTime and tickCount as a new Time row. Returns the row id or
        // -1, and exceptions are printed rather than thrown.
        if (!this.initialized) {
            Log.d(LOG_TAG, "DatabaseManager have not been initialized.");
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put("owner", record.owner);
        CryptoUtil cryptoUtil = CryptoUtil.getInstance();
        String secureTime = String.valueOf(record.secureTime);
        secureTime = cryptoUtil.encrypt(context, secureTime);
        values.put("tickTime",secureTime);

        values.put("tickCount",record.tickCount);

        long result = -1;
        try {
            result = writableDb.insert("Time", null, values);
            Log.d(LOG_TAG,"result timeIndex : " + result );
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /** SQL DELETE 기능 */
    public void deleteTime(String owner) {
        // Deletes every Time row for the owner. A null owner is bound as the text "null".
        if (!this.initialized) {
            Log.d(LOG_TAG, "DatabaseManager have not been initialized.");
            return;
        }
        String where = "WHERE " + "owner=?" ;
        execSql(String.format("DELETE FROM 'Time' %s;", where), String.valueOf(owner));
    }

    /**
     * Removes all Auth rows, since the statement has no WHERE clause.
     */
    public void deleteAuth() {

        if (!this.initialized) {
            Log.d(LOG_TAG, "DatabaseManager have not been initialized.");
            return;
        }

        String where = "";
        execSql(String.format("DELETE FROM 'Auth';", where));
    }

    /** Cursor -> RecordData */
    private LicenseInfo readContent(Cursor cursor, int start) {

        // Reads columns by position from start: contentIndex, keySetId, cid, playbackDuration,
        // licenseDuration, registeredDate, siteId. offlineLicenseExpireDate is not copied into the
        // result. A keySetId that fails to decrypt makes the whole record null.
        if (!this.initialized) {
            Log.d(LOG_TAG, "DatabaseManager have not been initialized.");
            return null;
        }

        LicenseInfo data = new LicenseInfo();
        int i = start;
        data.contentIndex = cursor.getInt(i++);
        String keySetIdStr = cursor.getString(i++);
        try {
            data.keySetId = CryptoUtil.getInstance().decrypt(context, keySetIdStr);
        } catch (DatabaseDecryptException e) {
            e.printStackTrace();
            return null;
        }
        data.cid = cursor.getString(i++);
        data.playbackDuration = cursor.getString(i++);
        data.licenseDuration = cursor.getString(i++);
        data.registeredDate = cursor.getString(i++);
        data.siteId = cursor.getString(i++);
        return data;
    }

    /** RecordData -> ContentValues */
    public long insertAuth(AuthResult info) {

        // Encrypts both siteId and sdkCode before the insert. Returns the new row id or -1.
        if (!this.initialized) {
            Log.d(LOG_TAG, "DatabaseManager have not been initialized.");
            return -1;
        }

        ContentValues values = new ContentValues();

        CryptoUtil cryptoUtil = CryptoUtil.getInstance();
        String siteId = cryptoUtil.encrypt(context, info.siteId);
        String sdkCode = cryptoUtil.encrypt(context, info.sdkCode);

        values.put("siteId", siteId);
        values.put("sdkCode", sdkCode);

        long result = -1;
        try {
            result = writableDb.insert("Auth", null, values);
            Log.d(LOG_TAG,"result authIndex : " + result );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    /**
     * Deletes the Content rows that match both cid and siteId. Null arguments are bound as the
     * text "null".
     */
    public void deleteContentForSite(String cid, String siteId) {
        if (!this.initialized) {
            Log.d(LOG_TAG, "DatabaseManager have not been initialized.");
            return;
        }

        String where = "WHERE " + "cid=? AND siteId=?" ;
        execSql(String.format("DELETE FROM 'Content' %s;", where), String.valueOf(cid), String.valueOf(siteId));
    }
    /** SQL DELETE 기능 */
    public void deleteContentBySite(String siteId) {
        // An empty siteId deletes every Content row; otherwise only that site's rows are removed.
        // A null siteId throws NullPointerException at isEmpty.
        if (!this.initialized) {
            Log.d(LOG_TAG, "DatabaseManager have not been initialized.");
            return;
        }

        String where = "";
        if (siteId.isEmpty()) {
            execSql(String.format("DELETE FROM 'Content'", where));
        } else {
            where = "WHERE " + "siteId=?";
            execSql(String.format("DELETE FROM 'Content' %s;", where), siteId);
        }
    }

    /** Cursor -> RecordData */
    private AuthResult readAuth(Cursor cursor, int start) throws DatabaseDecryptException {

        // Reads siteId and then sdkCode by position and decrypts each. Any failure, including one
        // that is not a decryption error, is logged and rethrown as DatabaseDecryptException with
        // an "[auth]" prefix.
        if (!this.initialized) {
            Log.d(LOG_TAG, "DatabaseManager have not been initialized.");
            return null;
        }

        AuthResult data = new AuthResult();
        int i = start;
        try {
            String siteId = cursor.getString(i++);
            data.siteId =  CryptoUtil.getInstance().decrypt(context, siteId);
            String sdkCode = cursor.getString(i++);
            data.sdkCode =  CryptoUtil.getInstance().decrypt(context, sdkCode);
        } catch (DatabaseDecryptException e){
            e.printStackTrace();
            Log.e(LOG_TAG,"auth data database decryption failed");
            throw new DatabaseDecryptException("[auth] auth data database decryption failed");

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG,"auth data exception failed");
            throw new DatabaseDecryptException("[auth] auth data exception failed");
        }
        return data;
    }
}
