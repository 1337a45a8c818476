/*
 * Maps STMediaInfo objects to rows of the media_info table and back, on top of the RoomDatabase
 * passed to the constructor. The constructor compiles five reusable statement holders once: an
 * insert adapter, a delete-by-idx adapter, an update-by-idx adapter, and two shared delete
 * statements keyed by user id (and optionally cid). The DAO methods borrow these holders. Every
 * write method checks assertNotSuspendingTransaction, opens its own transaction and ends it in a
 * finally block, so a throw before setTransactionSuccessful rolls the write back. Reads copy each
 * cursor row into a new STMediaInfo column by column; getMediaInfo reads once, while
 * getMediaInfoList returns LiveData that re-runs one bound query whenever media_info changes.
 */
package com.selnetor.framework.model;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class STMediaInfoDao_Impl implements STMediaInfoDao {
    /**
     * Database that every statement below is compiled against and whose transactions each write
     * method opens and ends.
     */
    private final RoomDatabase __db;

    /**
     * Reused for every insert; its INSERT OR REPLACE means a row clashing on a uniqueness
     * constraint is replaced instead of making the insert fail.
     */
    private final EntityInsertionAdapter<STMediaInfo> __insertionAdapterOfSTMediaInfo;

    /**
     * Matches rows by idx only, so every other field of the objects passed to delete is ignored.
     */
    private final EntityDeletionOrUpdateAdapter<STMediaInfo> __deletionAdapterOfSTMediaInfo;

    /**
     * Overwrites all sixteen columns of the row whose idx equals the object's index; OR ABORT
     * makes a constraint violation abort the statement.
     */
    private final EntityDeletionOrUpdateAdapter<STMediaInfo> __updateAdapterOfSTMediaInfo;

    /**
     * Shared statements are acquired per call and released afterwards, so the compiled SQL is
     * reused instead of being rebuilt on each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserAndCid;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByUser;

    public STMediaInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSTMediaInfo = new EntityInsertionAdapter<STMediaInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL in idx when the object's index is 0, so an unset index
                // never reaches the table as a literal 0; any other index, e.g. 7, is written as
                // given, and with OR REPLACE it overwrites an existing row 7.
                return "INSERT OR REPLACE INTO `media_info` (`idx`,`user_id`,`cid`,`opt_id`,`file_name`,`content_path`,`content_url`,`log_url`,`start_date`,`expire_date`,`progress`,`content_size`,`length`,`group_name`,`category`,`state`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, STMediaInfo value) {
                // Bind positions follow the column list in the SQL above, from 1 for idx to 16 for
                // state; each String field binds NULL when it is null, because bindString does not
                // take null.
                stmt.bindLong(1, value.index);
                if (value.userId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.userId);
                }
                if (value.cid == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.cid);
                }
                if (value.optId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.optId);
                }
                if (value.fileName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.fileName);
                }
                if (value.contentPath == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.contentPath);
                }
                if (value.contentUrl == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.contentUrl);
                }
                if (value.logUrl == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.logUrl);
                }
                if (value.startDate == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.startDate);
                }
                if (value.expireDate == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.expireDate);
                }
                // These three fields are primitives, so there is no null branch and they are
                // always bound as integers.
                stmt.bindLong(11, value.progress);
                stmt.bindLong(12, value.contentSize);
                stmt.bindLong(13, value.length);
                if (value.groupName == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.groupName);
                }
                if (value.category == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.category);
                }
                stmt.bindLong(16, value.state);
            }
        };
        this.__deletionAdapterOfSTMediaInfo = new EntityDeletionOrUpdateAdapter<STMediaInfo>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `media_info` WHERE `idx` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, STMediaInfo value) {
                // An object still carrying index 0 matches only a row whose idx is literally 0, so
                // in practice it deletes nothing.
                stmt.bindLong(1, value.index);
            }
        };
        this.__updateAdapterOfSTMediaInfo = new EntityDeletionOrUpdateAdapter<STMediaInfo>(__db) {
            @Override
            public String createQuery() {
                // The SET list writes idx back to the same value it is matched on, so the row
                // keeps its key; the row is chosen by idx, not by user_id and cid.
                return "UPDATE OR ABORT `media_info` SET `idx` = ?,`user_id` = ?,`cid` = ?,`opt_id` = ?,`file_name` = ?,`content_path` = ?,`content_url` = ?,`log_url` = ?,`start_date` = ?,`expire_date` = ?,`progress` = ?,`content_size` = ?,`length` = ?,`group_name` = ?,`category` = ?,`state` = ? WHERE `idx` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, STMediaInfo value) {
                stmt.bindLong(1, value.index);
                if (value.userId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.userId);
                }
                if (value.cid == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.cid);
                }
                if (value.optId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.optId);
                }
                if (value.fileName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.fileName);
                }
                if (value.contentPath == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.contentPath);
                }
                if (value.contentUrl == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.contentUrl);
                }
                if (value.logUrl == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.logUrl);
                }
                if (value.startDate == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.startDate);
                }
                if (value.expireDate == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.expireDate);
                }
                stmt.bindLong(11, value.progress);
                stmt.bindLong(12, value.contentSize);
                stmt.bindLong(13, value.length);
                if (value.groupName == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.groupName);
                }
                if (value.category == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.category);
                }
                stmt.bindLong(16, value.state);
                // Parameter 17 feeds WHERE idx = ?, so the object's own index picks the row that
                // is overwritten; an index that matches no row changes nothing.
                stmt.bindLong(17, value.index);
            }
        };
        this.__preparedStmtOfDeleteByUserAndCid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row with this user and cid pair, which can be more than one row,
                // unlike the idx-based adapter.
                final String _query = "DELETE FROM media_info WHERE user_id = ? AND cid = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // In SQL, user_id = NULL is never true, so binding a null user id makes this
                // delete match no rows.
                final String _query = "DELETE FROM media_info WHERE user_id = ?";
                return _query;
            }
        };
    }

    @Override
    public void delete(final STMediaInfo... items) {
        // Rejects this blocking call when a suspending transaction is active on the database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the idx delete once for each item inside this single
            // transaction, so either every item's row goes or, on a throw, none do.
            __deletionAdapterOfSTMediaInfo.handleMultiple(items);
            // Without this mark, endTransaction in the finally block rolls back the deletes.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(final String user_id) {
        __db.assertNotSuspendingTransaction();
        // Borrowed from the shared holder; it must be released in the finally block below, or it
        // cannot be handed out again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUser.acquire();
        int _argIndex = 1;
        if (user_id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, user_id);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction and inside finally, so the statement is returned
            // even when the delete throws.
            __preparedStmtOfDeleteByUser.release(_stmt);
        }
    }

    @Override
    public STMediaInfo getMediaInfo(final String userId, final String cid) {
        // No ORDER BY, so if several rows share the user and cid pair, which one comes first is
        // not fixed; only that first row is read.
        final String _sql = "SELECT * FROM media_info WHERE user_id = ? AND cid = ?";
        // Pooled query object sized for two arguments; the finally block releases it back to the
        // pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (cid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name, so the column order of SELECT * does not matter; a
            // missing column throws instead of reading the wrong data.
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
            final int _cursorIndexOfOptId = CursorUtil.getColumnIndexOrThrow(_cursor, "opt_id");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfContentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "content_path");
            final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "content_url");
            final int _cursorIndexOfLogUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "log_url");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_date");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "content_size");
            final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final STMediaInfo _result;
            // No matching row yields null rather than an exception, so callers must check the
            // result.
            if(_cursor.moveToFirst()) {
                _result = new STMediaInfo();
                _result.index = _cursor.getInt(_cursorIndexOfIndex);
                // Each String column is tested with isNull first, so a SQL NULL becomes a Java
                // null instead of going through getString.
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _result.userId = null;
                } else {
                    _result.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                if (_cursor.isNull(_cursorIndexOfCid)) {
                    _result.cid = null;
                } else {
                    _result.cid = _cursor.getString(_cursorIndexOfCid);
                }
                if (_cursor.isNull(_cursorIndexOfOptId)) {
                    _result.optId = null;
                } else {
                    _result.optId = _cursor.getString(_cursorIndexOfOptId);
                }
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _result.fileName = null;
                } else {
                    _result.fileName = _cursor.getString(_cursorIndexOfFileName);
                }
                if (_cursor.isNull(_cursorIndexOfContentPath)) {
                    _result.contentPath = null;
                } else {
                    _result.contentPath = _cursor.getString(_cursorIndexOfContentPath);
                }
                if (_cursor.isNull(_cursorIndexOfContentUrl)) {
                    _result.contentUrl = null;
                } else {
                    _result.contentUrl = _cursor.getString(_cursorIndexOfContentUrl);
                }
                if (_cursor.isNull(_cursorIndexOfLogUrl)) {
                    _result.logUrl = null;
                } else {
                    _result.logUrl = _cursor.getString(_cursorIndexOfLogUrl);
                }
                if (_cursor.isNull(_cursorIndexOfStartDate)) {
                    _result.startDate = null;
                } else {
                    _result.startDate = _cursor.getString(_cursorIndexOfStartDate);
                }
                if (_cursor.isNull(_cursorIndexOfExpireDate)) {
                    _result.expireDate = null;
                } else {
                    _result.expireDate = _cursor.getString(_cursorIndexOfExpireDate);
                }
                _result.progress = _cursor.getInt(_cursorIndexOfProgress);
                // Size and length are read with getLong, while progress, state and idx are read
                // with getInt.
                _result.contentSize = _cursor.getLong(_cursorIndexOfContentSize);
                _result.length = _cursor.getLong(_cursorIndexOfLength);
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                    _result.groupName = null;
                } else {
                    _result.groupName = _cursor.getString(_cursorIndexOfGroupName);
                }
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _result.category = null;
                } else {
                    _result.category = _cursor.getString(_cursorIndexOfCategory);
                }
                _result.state = _cursor.getInt(_cursorIndexOfState);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and the pooled statement are both freed whether the mapping returns or
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<STMediaInfo>> getMediaInfoList(final String user_id) {
        // The argument is bound once here, and every later refresh reruns this same bound query,
        // so one LiveData always serves the same user id.
        final String _sql = "SELECT * FROM media_info WHERE user_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (user_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, user_id);
        }
        // The LiveData watches the media_info table: any committed change to it makes the callable
        // run again and the LiveData emit a new list; false means the query is not wrapped in a
        // transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"media_info"}, false, new Callable<List<STMediaInfo>>() {
            @Override
            public List<STMediaInfo> call() throws Exception {
                // Each refresh opens a new cursor on the same shared statement.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
                    final int _cursorIndexOfOptId = CursorUtil.getColumnIndexOrThrow(_cursor, "opt_id");
                    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
                    final int _cursorIndexOfContentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "content_path");
                    final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "content_url");
                    final int _cursorIndexOfLogUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "log_url");
                    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
                    final int _cursorIndexOfExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_date");
                    final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                    final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "content_size");
                    final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
                    final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
                    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    // The list is sized to the row count; no rows gives an empty list, never null.
                    final List<STMediaInfo> _result = new ArrayList<STMediaInfo>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final STMediaInfo _item;
                        _item = new STMediaInfo();
                        _item.index = _cursor.getInt(_cursorIndexOfIndex);
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _item.userId = null;
                        } else {
                            _item.userId = _cursor.getString(_cursorIndexOfUserId);
                        }
                        if (_cursor.isNull(_cursorIndexOfCid)) {
                            _item.cid = null;
                        } else {
                            _item.cid = _cursor.getString(_cursorIndexOfCid);
                        }
                        if (_cursor.isNull(_cursorIndexOfOptId)) {
                            _item.optId = null;
                        } else {
                            _item.optId = _cursor.getString(_cursorIndexOfOptId);
                        }
                        if (_cursor.isNull(_cursorIndexOfFileName)) {
                            _item.fileName = null;
                        } else {
                            _item.fileName = _cursor.getString(_cursorIndexOfFileName);
                        }
                        if (_cursor.isNull(_cursorIndexOfContentPath)) {
                            _item.contentPath = null;
                        } else {
                            _item.contentPath = _cursor.getString(_cursorIndexOfContentPath);
                        }
                        if (_cursor.isNull(_cursorIndexOfContentUrl)) {
                            _item.contentUrl = null;
                        } else {
                            _item.contentUrl = _cursor.getString(_cursorIndexOfContentUrl);
                        }
                        if (_cursor.isNull(_cursorIndexOfLogUrl)) {
                            _item.logUrl = null;
                        } else {
                            _item.logUrl = _cursor.getString(_cursorIndexOfLogUrl);
                        }
                        if (_cursor.isNull(_cursorIndexOfStartDate)) {
                            _item.startDate = null;
                        } else {
                            _item.startDate = _cursor.getString(_cursorIndexOfStartDate);
                        }
                        if (_cursor.isNull(_cursorIndexOfExpireDate)) {
                            _item.expireDate = null;
                        } else {
                            _item.expireDate = _cursor.getString(_cursorIndexOfExpireDate);
                        }
                        _item.progress = _cursor.getInt(_cursorIndexOfProgress);
                        _item.contentSize = _cursor.getLong(_cursorIndexOfContentSize);
                        _item.length = _cursor.getLong(_cursorIndexOfLength);
                        if (_cursor.isNull(_cursorIndexOfGroupName)) {
                            _item.groupName = null;
                        } else {
                            _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
                        }
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _item.category = null;
                        } else {
                            _item.category = _cursor.getString(_cursorIndexOfCategory);
                        }
                        _item.state = _cursor.getInt(_cursorIndexOfState);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here, because the statement must outlive this run
                    // for later refreshes.
                    _cursor.close();
                }
            }

            // The query is reused on every invalidation, so it is only released once the callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Long insert(final STMediaInfo data) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The id comes back from inside the try block, so endTransaction commits before the
            // caller receives it; a throw skips the return and rolls the insert back.
            final Long _result = __insertionAdapterOfSTMediaInfo.insertAndReturnId(data);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final STMediaInfo... items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each item's row is overwritten by idx; an item whose index matches no row updates
            // nothing and raises no error.
            __updateAdapterOfSTMediaInfo.handleMultiple(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes by the user and cid pair through the shared statement, rather than by idx as
     * delete(STMediaInfo...) does.
     */
    @Override
    public void delete(final String user_id, final String cid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserAndCid.acquire();
        int _argIndex = 1;
        if (user_id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, user_id);
        }
        _argIndex = 2;
        if (cid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, cid);
        }
        // Binding happens before the transaction, so only executing the delete is inside it.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByUserAndCid.release(_stmt);
        }
    }

    /**
     * Returns an empty list, so no type converters take part in binding or reading any column.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
