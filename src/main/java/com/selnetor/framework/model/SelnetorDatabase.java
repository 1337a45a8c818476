package com.selnetor.framework.model;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Room database of the offline media list (STMediaInfoRepository is its only user). Room's generated
 * implementation is not built here; the class keeps the offline model compiling.
 */
@Database(entities = {STMediaInfo.class}, version = 1, exportSchema = false)
public abstract class SelnetorDatabase extends RoomDatabase {
    private static SelnetorDatabase instance = null;

    public abstract STMediaInfoDao mediaInfoDao();

    abstract STMediaInfoUpdateDao mediaInfoUpdateDao();

    public static synchronized SelnetorDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), SelnetorDatabase.class, "selnetor_media.db").build();
        }
        return instance;
    }
}
