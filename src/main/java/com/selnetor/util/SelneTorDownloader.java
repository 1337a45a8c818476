/*
 * Downloads one HTTPS URL on a background thread into a folder resolved through CommonUtil, then
 * reports the outcome to a listener along with the caller's request id. doInBackground returns
 * either the saved file's absolute path or a string beginning with "error", and onPostExecute
 * turns that string into the success flag. The listener must be set before the task finishes,
 * because onPostExecute calls it without a check.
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

public class SelneTorDownloader extends AsyncTask<String, Void, String>
{
    public interface OnSelneTorDownloadListener
    {
        /**
         * On success bSuccess is true and strResult is empty; on failure strResult holds the error
         * text.
         */
        void onCompleteDownload(boolean bSuccess, int nRequestId, String strResult);
    }
    public OnSelneTorDownloadListener listener = null;

    private Context  context = null;
    private String   folderName = "";
    /**
     * Passed back unchanged to the listener so that callers can tell downloads apart.
     */
    private int      requestId = -1;

    public SelneTorDownloader(Context context, int requestId, String path)
    {
        this.context = context;
        this.folderName = path;
        this.requestId  = requestId;
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        setLoading(false);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        setLoading(false);
    }

    public void setOnSelneTorDownloadListener(OnSelneTorDownloadListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String[] params)
    {
        // Only params[0] is used as the URL; any other entries are ignored.
        if (params == null || params.length == 0)
            return "error: url not found";

        // A cancelled task returns an empty string; AsyncTask then calls onCancelled instead of
        // onPostExecute, so the listener is not notified.
        if (isCancelled())
            return "";

        setLoading(true);

        InputStream  input      = null;
        OutputStream output     = null;
        HttpsURLConnection huc  = null;
        String       filePath = "";

        try
        {
            LOG.d("st_download", "url : " + params[0] + "(" + params[0].length() + ")");
            URL url = new URL(params[0]);
            // An http URL yields a plain HttpURLConnection, so this cast throws and the catch
            // returns an error string.
            huc = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            huc.connect();

            // response code가 정상이 아니면 종료...
            if (huc.getResponseCode() != HttpsURLConnection.HTTP_OK)
            {
                filePath = String.format("error : %s", "file is not found");
                return filePath;
            }
            else
            {
                // URL이 정상이 아니면 종료...
                if (!huc.getURL().toString().equals(params[0].trim()))
                {
                    filePath = String.format("error : %s", "url is not correct");
                    return filePath;
                }
            }

            // 파일 사이즈를 가져와서 용량 확인을 한다.
            long nFileSize = huc.getContentLength();
            if (!CommonUtil.getAvailableFreeSize(context, nFileSize))
            {
                filePath = String.format("error : %s", "file size is greater then free disk size");
                return filePath;
            }
            else
            {
                LOG.d("st_download", "file size: " + nFileSize);
            }

            // 파일 이름 가져오기
            String sFileName = params[0].substring(params[0].lastIndexOf("/") + 1);

            // Bytes are read through a new stream opened from the URL, not through huc's own input
            // stream.
            input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url), 8192);

            // 파일을 만든다.
            String sFolderPath = CommonUtil.getFolderPath(context, folderName, false);
            if (sFolderPath.isEmpty())
                throw new FileNotFoundException("path not founded");

            File file = new File(sFolderPath, sFileName);
            LOG.d("st_download", "path : " + sFolderPath + "\n" + file.getAbsolutePath());
            output = new FileOutputStream(file);

            byte data[] = new byte[1024];

            int count;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((count = input.read(data)) != -1)
            {
                // writing data to file
                output.write(data, 0, count);
            }

            // The path is taken before flush and close; if either of them throws, the catch
            // returns an error instead.
            filePath = file.getAbsolutePath();

            // flushing output
            output.flush();
            output.close();
            input.close();
            huc.getInputStream().close();
            huc.disconnect();

            return filePath;
        }
        catch (Exception e)
        {
            LOG.d("st_download", "file download error : " + e.getLocalizedMessage());
            filePath = String.format("error : %s", e.getLocalizedMessage());
            return filePath;
        }
        finally
        {
            // Runs on every return path and repeats the closes; the returned value is already
            // chosen at this point, so errors here are only logged.
            try
            {
                if (input != null)
                    input.close();

                if (output != null)
                    output.close();

                if (huc != null)
                {
                    try {
                        huc.getInputStream().close();
                    } finally {
                        huc.disconnect();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LOG.d("st_download", "file download error : " + e.getLocalizedMessage());
                filePath = String.format("error : %s", e.getLocalizedMessage());
            }
        }
    }

    @Override
    protected void onPostExecute(String sFilePath)
    {
        super.onPostExecute(sFilePath);
        setLoading(false);

        // Empty or error-prefixed results count as failure and their text is passed on; on success
        // the path is not forwarded.
        if (sFilePath.isEmpty() || sFilePath.startsWith("error"))
            listener.onCompleteDownload(false, requestId, sFilePath);
        else
            listener.onCompleteDownload(true, requestId, "");
    }

    /**
     * Empty, so every setLoading call has no effect.
     */
    private void setLoading(boolean bLoading)
    {
    }
}
