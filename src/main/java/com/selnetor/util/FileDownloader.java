/*
 * Downloads one HTTPS file on a background thread into the app's files/temp folder and reports the
 * outcome to a listener on the main thread. execute receives the URL as its first argument.
 * doInBackground returns either the saved file's absolute path or a string starting with "error :
 * ", and onPostExecute turns that into code 1 or 0 for OnDownloadCompleteListener. The listener
 * must be set before the task finishes, because onPostExecute calls it without a null check.
 */
package com.selnetor.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.selnetor.framework.util.LOG;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloader extends AsyncTask<String, Void, String> {
    public Context context = null;

    public interface  OnDownloadCompleteListener {
        void onComplete(int code, String uri);
    }

    public FileDownloader.OnDownloadCompleteListener listener;

    public FileDownloader(Context context) {
        this.context = context;
    }

    public void setOnDownloadCompleteListener(FileDownloader.OnDownloadCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpsURLConnection urlConnection = null;
        InputStream is = null;
        OutputStream os = null;

        String message = "";
        String localFilePath = "";
        try {
            URL url = new URL(strings[0]);
            // The cast means a non-HTTPS connection throws ClassCastException, which the catch
            // below turns into an error string.
            urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.connect();

            urlConnection.getContentLength();

            String fileName = strings[0].substring(strings[0].lastIndexOf("/") + 1);

            is = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url), 8192);

            // Resolves <dataDir>/files/temp, creating it if needed; an empty result means the
            // folder could not be created.
            localFilePath = CommonUtil.getFolderPath(context, "temp", false);
            if (localFilePath.isEmpty())
                throw new FileNotFoundException("path not founded");

            File file = new File(localFilePath, fileName);
            LOG.d("st_download", "path : " + localFilePath + " / " + file.getAbsolutePath());

            os = new FileOutputStream(file);

            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] data = new byte[1024];
            int size = 0;
            while ((size = is.read(data)) != -1) {
                os.write(data, 0, size);
            }

            os.flush();

            os.close();
            is.close();
            urlConnection.getInputStream().close();
            urlConnection.disconnect();

            // The finally block still runs after this return and closes the resources a second
            // time.
            return file.getAbsolutePath();
        } catch (Exception e) {
            LOG.d("unzip", "file download error : " + e.getLocalizedMessage());

            // Every failure becomes text prefixed with "error : ", and onPostExecute relies on
            // that prefix to tell failure from success.
            message = String.format("error : %s", e.getLocalizedMessage());

            return message;
        } finally {
            // Cleanup runs on both paths; exceptions raised here are only logged, so they cannot
            // replace the value already being returned.
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }

                if(urlConnection != null) {
                    try {
                        urlConnection.getInputStream().close();
                    } finally {
                        // The inner finally makes sure disconnect runs even when closing the input
                        // stream throws.
                        urlConnection.disconnect();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                LOG.d("unzip", "file download error : " + e.getLocalizedMessage());
            }
        }
    }

    @Override
    protected void onPostExecute(String str)
    {
        super.onPostExecute(str);

        LOG.d("st_download", "complete download : " + str);

        // The prefix decides the code: 0 with the error text, or 1 with the saved file path.
        if(str.startsWith("error : ")) listener.onComplete(0, str);
        else listener.onComplete(1, str);
    }
}
