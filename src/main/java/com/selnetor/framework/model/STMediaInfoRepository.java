/*
 * Gives callers one entry point to media_info by wrapping DAO calls from SelnetorDatabase in
 * AsyncTasks, which run them off the calling thread. insert and getMediaInfoList then wait on
 * their task with get(), so they still block the caller until the background work ends. update and
 * delete return at once with no result. Updates go through STMediaInfoUpdateDao and match rows by
 * user and cid, while deletes go through STMediaInfoDao and match by idx.
 */
package com.selnetor.framework.model;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class STMediaInfoRepository {
    private STMediaInfoDao mediaInfoDao;
    private STMediaInfoUpdateDao mediaInfoUpdateDao;

    public STMediaInfoRepository(Application application) {
        mediaInfoDao = SelnetorDatabase.getInstance(application).mediaInfoDao();
        mediaInfoUpdateDao = SelnetorDatabase.getInstance(application).mediaInfoUpdateDao();
    }

    public Long insert(STMediaInfo info) {
        // Stays 0 if the task fails or the wait is interrupted, so a return of 0 means no id was
        // obtained.
        Long idx = 0L;
        try {
            idx = new insertMediaInfoAsyncTask(mediaInfoDao).execute(info).get();
        }catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return idx;
    }

    public void update(STMediaInfo info){
        // The call returns before the update runs, and no error reaches the caller.
        new updateMediaInfoAsyncTask(mediaInfoUpdateDao).execute(info);
    }

    public void delete(STMediaInfo info) {
        new deleteMediaInfoAsyncTask(mediaInfoDao).execute(info);
    }

    public LiveData<List<STMediaInfo>> getMediaInfoList(String userId) {
        // Stays null if the task fails; otherwise the LiveData is built on the worker thread, and
        // its query runs later, each time it refreshes.
        LiveData<List<STMediaInfo>> result = null;
        try {
            result = new getMediaInfoAsyncTask(mediaInfoDao).execute(userId).get();
        }catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static class insertMediaInfoAsyncTask extends AsyncTask<STMediaInfo, Void, Long> {
        private STMediaInfoDao dao = null;

        insertMediaInfoAsyncTask(STMediaInfoDao dao) {
            this.dao = dao;
        }

        @Override
        protected Long doInBackground(STMediaInfo... listInfo) {
            // Only the first argument is inserted; extra arguments are ignored.
            return dao.insert(listInfo[0]);
        }
    }

    private static class updateMediaInfoAsyncTask extends AsyncTask<STMediaInfo, Void, Void> {
        private STMediaInfoUpdateDao updateDao = null;

        updateMediaInfoAsyncTask(STMediaInfoUpdateDao dao) {
            this.updateDao = dao;
        }

        @Override
        protected Void doInBackground(STMediaInfo... mediaInfo) {
            updateDao.updateMediaInfo(mediaInfo[0]);
            return null;
        }
    }

    private static class deleteMediaInfoAsyncTask extends AsyncTask<STMediaInfo, Void, Void> {
        private STMediaInfoDao dao = null;

        deleteMediaInfoAsyncTask(STMediaInfoDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(STMediaInfo... medias) {
            // The whole array is passed on, so each given object is deleted by its idx.
            dao.delete(medias);
            return  null;
        }
    }

    private static class getMediaInfoAsyncTask extends AsyncTask<String, Void, LiveData<List<STMediaInfo>>> {
        private STMediaInfoDao dao = null;

        getMediaInfoAsyncTask(STMediaInfoDao dao) {
            this.dao = dao;
        }

        @Override
        protected LiveData<List<STMediaInfo>> doInBackground(String... user_id) {
            return dao.getMediaInfoList(user_id[0]);
        }
    }
}
