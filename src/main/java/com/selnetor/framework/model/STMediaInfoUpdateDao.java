/*
 * Writes an STMediaInfo's values over media_info rows found by content id and user id, for callers
 * that hold those keys rather than the row's idx. updateMediaInfo pulls each value through the
 * object's getters and passes them by position to updateMediaInfoRow inside one transaction.
 */
package com.selnetor.framework.model;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

@Dao
abstract class STMediaInfoUpdateDao {
    /**
     * A null cid or user_id makes its = test false, so no row changes; if several rows share the
     * pair, all of them are overwritten.
     */
    @Query("UPDATE media_info SET file_name = :file_name, content_path = :path, content_url = :url," +
            " log_url = :log_url, start_date = :start_date, expire_date = :expire_date," +
            " content_size = :size, length = :length, progress = :progress," +
            " group_name = :group, category = :category, state = :state" +
            " WHERE cid = :cid AND user_id = :user_id")
    abstract void updateMediaInfoRow(String cid, String user_id, String file_name,
                                     String path, String url, String log_url,
                                     String start_date, String expire_date,
                                     long size, long length, int progress,
                                     String group, String category, int state);

    // Updates the row matched by cid and user id, leaving idx and opt_id untouched.
    @Transaction
    void updateMediaInfo(STMediaInfo media) {
        // Arguments must stay in the declared parameter order, because swapping two String or two
        // long values would still compile but write to the wrong columns.
        updateMediaInfoRow(
                media.getCid(), media.getUserId(), media.getFileName(),
                media.getContentPath(), media.getContentUrl(), media.getLogUrl(),
                media.getStartDate(), media.getExpireDate(),
                media.getContentSize(), media.getLength(), media.getProgress(),
                media.getGroupName(), media.getCategory(), media.getState());
    }
}
