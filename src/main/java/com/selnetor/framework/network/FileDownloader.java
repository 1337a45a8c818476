/*
 * Downloads one URL on a background thread into the app's "temp" folder and reports percent
 * progress and completion to a listener. doInBackground streams the response to disk and returns
 * either the local file path or a string starting with "error : ". onPostExecute tells the two
 * apart by that prefix and passes code 1 for a path or 0 for an error. Both the progress and
 * completion callbacks dereference listener, so one must be set before the task executes.
 */
package com.selnetor.framework.network;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.framework.util.LOG;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloader extends AsyncTask<String,Integer,String> {

    public Context context = null;
    public interface OnDownloadCompleteListener {
        void onComplete(int code, String msg);
        void onUpdateProgress(int progress);
    }

    public OnDownloadCompleteListener listener;

    public FileDownloader(Context context) {
        this.context = context;
    }

    public FileDownloader(Context context, OnDownloadCompleteListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public void setOnDownloadCompleteListener(OnDownloadCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... url) {
        int count;
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection conn = null;
        long total = 0;
        String localPath = "";
        try {
            // Only the first argument passed to execute is used as the URL.
            URL downloadurl = new URL(url[0]);
            if(downloadurl.getProtocol().equals("https")) {
                conn =  (HttpsURLConnection)FirebasePerfUrlConnection.instrument(downloadurl.openConnection());
            }
            else {
                conn =  (HttpURLConnection)FirebasePerfUrlConnection.instrument(downloadurl.openConnection());
            }
            conn.connect();
            // getContentLength gives -1 when the server sends no length, and the guard below then
            // skips every progress update.
            long fileSize = conn.getContentLength();
            String filename = url[0].substring(url[0].lastIndexOf("/") + 1);
            in = new BufferedInputStream(FirebasePerfUrlConnection.openStream(downloadurl), 8192);

            // An empty folder path becomes a FileNotFoundException, which the catch turns into an
            // error string.
            String path = CommonUtil.getFolderPath(this.context, "temp", false);
            if(!path.isEmpty()) {
                File file = new File(path,filename);
                localPath = file.getAbsolutePath();
                LOG.d("st_download - path : " + path + " / " + file.getAbsolutePath() + " / fileSize: " + fileSize);
                out = new FileOutputStream(file);
            }
            else {
                throw new FileNotFoundException("path not founded");
            }

            byte data[] = new byte[1024];
            while ((count = in.read(data)) != -1) {
                total += count;
                if (fileSize > 0) {
                    // Percent of bytes received so far, computed in float before the int cast: 512
                    // of 2048 bytes gives 25.
                    publishProgress((int) ((float) total / fileSize * 100.0F));
                }
                out.write(data, 0, count);
            }

            out.flush();
            out.close();
            in.close();
            conn.getInputStream().close();
            conn.disconnect();

            return localPath;
        }
        catch(Exception e) {
            // Any failure becomes a returned string prefixed with "error : " instead of a path,
            // and onPostExecute relies on that prefix.
            LOG.d("unzip - file download error : " + e.getLocalizedMessage());
            return  String.format("error : %s",e.getLocalizedMessage());
        }
        finally {
            try {
                if(in != null) in.close();
                if(out != null) out.close();
                if(conn != null) {
                    try {
                        conn.getInputStream().close();
                    } finally {
                        conn.disconnect();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LOG.d("unzip - file download error : " + e.getLocalizedMessage());
            }
        }
    }

    @Override
    protected void onPostExecute(String filename) {
        super.onPostExecute(filename);
        LOG.d("st_download - complete download : " + filename + " / " + getStatus());
        // A real result cannot carry this prefix, because success returns an absolute path, which
        // begins with '/'.
        if(filename.startsWith("error : ")) {
            listener.onComplete(0, filename);
        }
        else {
            listener.onComplete(1, filename);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        LOG.d("st_download - onProgressUpdate : " + values[0]);
        listener.onUpdateProgress(values[0]);
    }
}
