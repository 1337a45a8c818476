/*
 * Room data access for the media_info table, in which every query method filters by user ID and
 * some also filter by content ID.
 */
package com.selnetor.framework.model;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface STMediaInfoDao {

    /**
     * Because of the unique (user_id, cid) index, a repeat insert for the same user and content
     * replaces the existing row instead of failing; the call returns the new row ID.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(STMediaInfo item);

    /**
     * Update and entity delete match rows by the generated idx primary key, not by user and
     * content ID.
     */
    @Update
    void update(STMediaInfo... items);

    @Delete
    void delete(STMediaInfo... items);

    /**
     * The LiveData runs the query again and emits whenever media_info changes.
     */
    @Query("SELECT * FROM media_info WHERE user_id = :user_id")
    LiveData<List<STMediaInfo>> getMediaInfoList(String user_id);

    /**
     * Returns null when the user has no row for that content ID.
     */
    @Query("SELECT * FROM media_info WHERE user_id = :user_id AND cid = :cid")
    STMediaInfo getMediaInfo(String user_id, String cid);

    @Query("DELETE FROM media_info WHERE user_id = :user_id")
    void deleteAll(String user_id);

    @Query("DELETE FROM media_info WHERE user_id = :user_id AND cid = :cid")
    void delete(String user_id, String cid);
}
