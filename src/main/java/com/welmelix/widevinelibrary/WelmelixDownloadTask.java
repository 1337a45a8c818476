/*
 * Downloads either a DASH presentation (the MPD and every segment it lists) or a single file into
 * a staging folder, then moves that folder to its final content folder once the download
 * completes. The constructor picks a strategy by checking whether the URI's file name contains
 * ".mpd". doInBackground runs that strategy, and every file goes through downloadUrl, which maps
 * the URL to a path under the staging folder and then either hands the work to an external
 * callback or fetches it over HTTP with a Range header so it can resume. Byte or segment progress
 * objects travel through publishProgress to the listener. Several fields are shared mutable state
 * across these calls and steer both progress reporting and the final move: localFilePath,
 * downloadedBytes, cancelled and completed.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.NetworkOnMainThreadException;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class WelmelixDownloadTask extends AsyncTask<Void, Object, Void> {

    /**
     * Tag used for every Log call in this class.
     */
    private final static String LOG_TAG = "welmelix_download";
    /**
     * Read buffer of 100 * 1024 = 102400 bytes, allocated once per HTTP transfer in downloadUrl.
     */
    private final static int MIN_BUFFER_SIZE_BYTES = 100 * 1024;

    /**
     * Download callback interface
     */
    public interface WelmelixDownloadCallback {
        /**
         * download request to outside of library.
         *
         * @param segmentUrl download full url.
         * @param totalCount total network request count.
         * @param currentCount current network request progress count.
         * @param localFilePath downloaded local path
         *
         * @return false to stop the download.
         */
        boolean downloadFile(String segmentUrl, int totalCount, int currentCount, String localFilePath) throws NetworkConnectedException;
    }


    /**
     * Download finish callback interface
     * set callback to receive download finish signal.
     */
    public interface WelmelixDownloadFinishCallback {
        /**
         * Invoked from doInBackground, so it runs on the worker thread, and only when completed is
         * true; it runs before onPostExecute moves the staging folder to the content folder.
         */
        void onDownloadFinish();
    }

    /**
     * This listener is used by WelmelixDownloadTask methods. It should be
     * implemented in your app to update the UI. This will also be a way to get
     * download status.
     */
    public interface WelmelixDownloadEventListener {

        /**
         * This method handles a network error that might occur during
         * the download.
         *
         * @param e the exception being handled
         */
        void onNetworkError(NetworkConnectedException e);

        /**
         * Receives IOExceptions from the strategy, wrapped and posted through the handler given to
         * the constructor.
         */
        void onWelmelixDownloadError(WelmelixDownloadException e);

        /**
         * Segment-based progress from DashStrategy's multi-segment loop; percent is segments
         * fetched in this period over the period's totalBytes figure, and currentCount is the
         * 1-based representation index.
         */
        void onProgressUpdate(String contentName, int totalCount, int currentCount, int percent);

        /**
         * Byte-based progress built by downloadUrl; it is only sent when the caller passed a
         * currentCount other than -1.
         */
        void onProgressUpdate(String contentName, long downloadedBytes, long totalBytes, int percent, int totalCount, int currentCount);

        /**
         * Called from onCancelled when the AsyncTask is cancelled, and also directly from
         * terminate on whatever thread calls it.
         */
        void onCancelled();

        /**
         * Reached only after a completed, uncancelled download whose staging folder exists, once
         * the move to the content folder has been attempted.
         */
        void onPostExecute();

        /**
         * Called on the main thread before doInBackground starts.
         */
        void onPreExecute();
    }


    /**
     * Download Progress instance used in onProgress callback
     */
    public static class DownloadProgress {
        /**
         * These fields are package-private so onProgressUpdate can read them directly; percent
         * comes from downloadedBytes / totalBytes * 100, truncated.
         */
        int percent = 0;
        long downloadedBytes = 0;
        long totalBytes = 0;
        int totalCount = 0;
        int currentCount = 0;
        String contentName = "";

        /**
         * Built in downloadUrl and dispatched by type in onProgressUpdate.
         */
        public DownloadProgress(int percent, long downloadedBytes, long totalBytes, int totalCount, int currentCount, String contentName) {
            this.percent = percent;
            this.downloadedBytes = downloadedBytes;
            this.totalBytes = totalBytes;
            this.totalCount = totalCount;
            this.currentCount = currentCount;
            this.contentName = contentName;
        }

    }

    /**
     * Segment Download Progress instance used in onProgress callback
     */
    protected static class SegmentProgress {
        /**
         * totalCount is the number of representations in the current period and currentCount the
         * 1-based representation being fetched.
         */
        int totalCount = 0;
        int currentCount = 0;
        int percent = 0;
        String contentName = "";

        public SegmentProgress(int percent, int totalCount, int currentCount, String contentName) {
            this.percent = percent;
            this.totalCount = totalCount;
            this.currentCount = currentCount;
            this.contentName = contentName;
        }

    }


    /**
     * When non-null, downloadUrl gives each file to this callback instead of fetching it, and a
     * false return stops the strategy.
     */
    private WelmelixDownloadCallback downloadCallback;
    /**
     * Must be non-null for the lifecycle callbacks and terminate, which call it directly;
     * doInBackground only posts errors when both it and handler are set.
     */
    private WelmelixDownloadEventListener eventListener;

    // called when the download is finished
    private WelmelixDownloadFinishCallback finishCallback;

    /**
     * Full content URI as a string, query included.
     */
    private String contentUrl;
    /**
     * Parent path of contentUrl; DashStrategy swaps local staging paths back to this prefix when
     * it reads a modified local MPD.
     */
    private String contentBaseUrl;
    /**
     * Assigned at the start of doInBackground and stripped from every URL to get a path relative
     * to downloadDir, so the path-mapping helpers work only after that point.
     */
    private String urlPrefix;
    /**
     * Final location the staging folder is moved to in onPostExecute; isDownloadCompleted and
     * removeDownloadContent look here.
     */
    private String contentDir;
    private String contentName;
    /**
     * Staging folder where files are written while the download runs.
     */
    private String downloadDir;
    /**
     * Overwritten by each URL-to-path mapping; DashStrategy reads it right after fetching the
     * manifest to find the MPD on disk.
     */
    private String localFilePath;
    /**
     * Optional extra folder level between the external files root and contentName in the content
     * folder.
     */
    private String subDirectory = null;
    /**
     * Running byte counter used as the numerator of byte progress; it is reset per DASH period,
     * seeded with local file lengths by getRemoteContentLength, and grown by each read in
     * downloadUrl.
     */
    private int downloadedBytes;
    private String cookie;
    /**
     * Optional local MPD file that DashStrategy moves into the place of the downloaded manifest.
     */
    private String modifiedMpdPath;
    private DownloadStrategy strategy;
    /**
     * Volatile because terminate sets it from another thread while the read loop polls it;
     * downloadUrl also sets it on any failure.
     */
    private volatile boolean cancelled = false;
    /**
     * Set by the strategy at the end of a run; it gates both finishCallback and the folder move in
     * onPostExecute.
     */
    private boolean completed = false;
    private Context context;
    /**
     * Used to post error callbacks out of the worker thread.
     */
    private Handler handler;


    /***************************************************************
     * public methods
     ***************************************************************/

    public WelmelixDownloadTask(final Context ctx, final Uri contentUri,
                                final String contentName,
                                final WelmelixDownloadEventListener eventListener,
                                final Handler handler,
                                final WelmelixDownloadCallback callback) throws WelmelixDownloadException {

        // Delegates with a null subDirectory, so the content folder sits directly under the
        // external files root and finishCallback stays null.
        this(ctx, contentUri, contentName, eventListener, handler, callback, (String) null);
    }

    /**
     * @param ctx           Aplication Context
     * @param contentUri    CDN MPD URL
     * @param contentName   Camel Case Contents Name
     * @param eventListener Download Callback
     * @param finishCallback callback to signal that the download is finished
     */
    public WelmelixDownloadTask(
            final Context ctx, final Uri contentUri,
            final String contentName,
            final WelmelixDownloadEventListener eventListener,
            final Handler handler,
            final String subDirectory,
            final WelmelixDownloadCallback callback,
            final WelmelixDownloadFinishCallback finishCallback) throws WelmelixDownloadException {
        // The delegated constructor clears finishCallback, so this assignment has to come after
        // the this(...) call.
        this(ctx, contentUri, contentName, eventListener, handler, callback, subDirectory);

        this.finishCallback = finishCallback;
    }

    /**
     * @param ctx           Aplication Context
     * @param contentUri    CDN MPD URL
     * @param contentName   Camel Case Contents Name
     * @param eventListener Download Callback
     */
    public WelmelixDownloadTask(final Context ctx, final Uri contentUri,
                                final String contentName,
                                final WelmelixDownloadEventListener eventListener,
                                final Handler handler,
                                final WelmelixDownloadCallback callback,
                                final WelmelixDownloadFinishCallback finishCallback) throws WelmelixDownloadException {
        // Same order as above: finishCallback is set only after the main constructor has nulled
        // it.
        this(ctx, contentUri, contentName, eventListener, handler, callback, (String) null);

        this.finishCallback = finishCallback;
    }


    /**
     * @param ctx           Aplication Context
     * @param contentUri    CDN MPD URL
     * @param contentName   Camel Case Contents Name
     * @param eventListener Download Callback
     * @param callback      for external download.
     * @param subDirectory  separation download directory
     */
    public WelmelixDownloadTask(final Context ctx, final Uri contentUri,
                                final String contentName,
                                final WelmelixDownloadEventListener eventListener,
                                final Handler handler, final WelmelixDownloadCallback callback, final String subDirectory) throws WelmelixDownloadException {

        // Throws on any API level below 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new WelmelixDownloadException("Download feature is not available under version 21.");
        }

        WelmelixLog.log(" Parameter \n contentUri = " + contentUri + "\n contentName = " + contentName);

        // Any file name containing ".mpd" selects DASH handling; for example "movie.mpd" gets
        // DashStrategy and "movie.mp4" gets SingleFileStrategy.
        String fileName = AppUtils.getFileName(contentUri.getPath());
        if (fileName.contains(".mpd")) {
            strategy = new DashStrategy();
        } else {
            strategy = new SingleFileStrategy();
        }

        this.context = ctx;
        this.handler = handler;
        this.contentUrl = contentUri.toString();
        this.contentBaseUrl = AppUtils.getParentPath(contentUrl);

        this.subDirectory = subDirectory;
        this.contentName = contentName;
        // Both folder helpers read context, and getContentDir also reads subDirectory, so those
        // two fields are assigned above this line first.
        this.downloadDir = getDownloadDir(contentName);
        this.contentDir = getContentDir(contentName);
        this.eventListener = eventListener;
        this.downloadCallback = callback;
        this.finishCallback = null;

        // getExternalFilesDir returns null when shared storage is unavailable, and this
        // constructor then throws instead of keeping a half-built task.
        if (this.downloadDir == null || this.contentDir == null) {
            throw new WelmelixDownloadException("cannot get download directory information.");
        }

        // 다운로드 폴더 생성
        AppUtils.makeDirs(this.downloadDir);

        Log.d(LOG_TAG, "contentUrl     : " + this.contentUrl);
        Log.d(LOG_TAG, "contentBaseUrl : " + this.contentBaseUrl);
        Log.d(LOG_TAG, "contentName    : " + this.contentName);
        Log.d(LOG_TAG, "downloadDir    : " + this.downloadDir);

    }

    /**
     * The value is sent as the Cookie header on every HttpURLConnection request and as a default
     * property of the ExoPlayer data source, so set it before execute.
     */
    public void setCookie(String cookie) {
        WelmelixLog.log(" Parameter \n cookie = " + cookie);
        this.cookie = cookie;
    }

    /**
     * The file at this path is renamed, not copied, into the staging folder during the DASH
     * download, so it no longer exists at this path afterwards.
     */
    public void setModifiedMpdPath(String modifiedMpdPath) {
        WelmelixLog.log(" Parameter \n path = " + modifiedMpdPath);
        this.modifiedMpdPath = modifiedMpdPath;
    }


    /***********************************************************
     * Asynctask Overriding methods start
     ***********************************************************/

    @Override
    protected Void doInBackground(Void... createKeySetOptions) {


        // Only NetworkConnectedException and IOException are turned into listener callbacks; other
        // exceptions leave doInBackground unhandled.
        try {
            // Must be set before strategy.download, because every URL-to-path mapping strips this
            // prefix.
            this.urlPrefix = AppUtils.getParentPath(contentUrl);
            strategy.download();
            if (completed && finishCallback != null) {
                finishCallback.onDownloadFinish();
            }
        } catch (final NetworkConnectedException e) {

            // With no handler or no listener, the error is not reported anywhere.
            if (handler != null && eventListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onNetworkError(e);
                    }
                });
            }

        } catch (IOException e) {

            // Wrapped so the listener receives the library's own exception type.
            final WelmelixDownloadException exception = new WelmelixDownloadException(e);

            if (handler != null && eventListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onWelmelixDownloadError(exception);
                    }
                });
            }
        }

        return null;
    }


    /* (non-Javadoc)
     * @see android.os.AsyncTask#onCancelled(java.lang.Object)
     */
    @Override
    protected void onCancelled(Void result) {
        // Runs only after AsyncTask.cancel; terminate does not call cancel, so it notifies the
        // listener itself instead.
        Log.d(LOG_TAG, "onCancelled.");
        eventListener.onCancelled();
        super.onCancelled(result);
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Void result) {
        Log.d(LOG_TAG, "onPostExecute.");

        // A cancelled or failed run keeps its partial files in the staging folder for a later
        // resume, and the listener's onPostExecute is not called.
        if (this.cancelled || !this.completed) {
            return;
        }

        // Recomputed from contentName, and subDirectory is unchanged, so these equal downloadDir
        // and contentDir.
        String srcDir = getDownloadDir(contentName);
        String targetDir = getContentDir(contentName);

        File srcFile = new File(srcDir);
        if (!srcFile.exists()) {
            return;
        }

        // An older copy of the content is removed first so the rename can take its place.
        File targetFile = new File(targetDir);
        // delete old directory
        if (targetFile.exists()) {

            Log.d(LOG_TAG, "old folder will be removed");
            deleteDirectory(targetFile);
        }

        // If the first rename fails, mkdirs creates the target path with missing parents such as
        // subDirectory and the rename is tried once more; a second failure is only logged and the
        // listener is still told onPostExecute.
        if (srcFile.renameTo(targetFile)) {
            Log.d(LOG_TAG, "src folder has been moved to target folder");
        } else {
            targetFile.mkdirs();
            if (!srcFile.renameTo(targetFile)) {
                Log.d(LOG_TAG, "src folder has not been moved to target folder");
            }
        }

        eventListener.onPostExecute();
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        Log.d(LOG_TAG, "onPreExecute.");

        eventListener.onPreExecute();
        super.onPreExecute();
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onProgressUpdate(Progress[])
     */
    @Override
    protected void onProgressUpdate(Object... values) {

        // Only the first progress value is looked at, and its runtime type decides which listener
        // overload is called.
        if (values[0] instanceof DownloadProgress) {
            DownloadProgress progress = (DownloadProgress) values[0];
            eventListener.onProgressUpdate(progress.contentName, progress.downloadedBytes, progress.totalBytes, progress.percent, progress.totalCount, progress.currentCount);

        } else if (values[0] instanceof SegmentProgress) {
            SegmentProgress progress = (SegmentProgress) values[0];
            eventListener.onProgressUpdate(progress.contentName, progress.totalCount, progress.currentCount, progress.percent);
        }
        super.onProgressUpdate(values);
    }


    /***********************************************************
     * Asynctask Overriding methods end
     ***********************************************************/


    // get RemoteContentLength
    private int getRemoteContentLength(String segmentUrl) throws NetworkConnectedException {

        // Maps the URL to its local path the same way downloadUrl does, adds any bytes already on
        // disk to downloadedBytes, then opens a GET only to read Content-Length without reading
        // the body. Any failure, including a path outside the staging folder, comes back as
        // NetworkConnectedException.
        try {
            String manifest;
            if (segmentUrl.indexOf("?") != -1) {
                manifest = segmentUrl.substring(0, segmentUrl.indexOf("?"));
            } else {
                manifest = segmentUrl;
            }

            // getFile
            manifest = manifest.replace(urlPrefix, "");
            localFilePath = downloadDir + manifest;
            if (!isInsideDownloadDir(localFilePath)) {
                throw new WelmelixDownloadException("invalid segment path: " + segmentUrl);
            }
            File localFile = new File(localFilePath);

            // already downloaded
            if (localFile.getParentFile().exists()) {
                // Seeds the byte counter with bytes from an earlier partial run so percentages
                // continue from there; a missing file has length 0 and adds nothing.
                downloadedBytes += (int) localFile.length();
            }


            URL url = new URL(segmentUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setRequestProperty("Cookie", this.cookie);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            // HttpURLConnection gives -1 when the length is unknown or does not fit in an int, and
            // that -1 is added to totalBytes as is.
            int totalLength = urlConnection.getContentLength();

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                urlConnection.disconnect();
            }

            return totalLength;

        } catch (Exception e) {
            throw new NetworkConnectedException(e);
        }
    }

    /**
     * Unlike downloadUrl, this maps the URL without removing a query string; the result is true
     * only when the mapped file exists under the staging folder.
     */
    private boolean isAlreadyDownloaded(String segmentUrl) {
        String filePath = segmentUrl.replace(urlPrefix, "");

        localFilePath = downloadDir + filePath;

        if (!isInsideDownloadDir(localFilePath)) {
            return false;
        }

        // parent folder not exist
        if (!new File(localFilePath).getParentFile().exists()) {
            return false;
        }

        boolean isExistEnd = fileExists(localFilePath);

        Log.d(LOG_TAG, "[" + localFilePath + "]is already downloaded!");
        return isExistEnd;
    }


    /**
     * Staging folder: app-specific external Download folder plus contentName, for example
     * ".../files/Download/MyMovie".
     */
    private String getDownloadDir(String contentName) {

        File baseDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (baseDir == null) {
            return null;
        }
        String downloadDir = baseDir.getAbsolutePath() + "/" + contentName;

        Log.d(LOG_TAG, "downloadDir : " + downloadDir);

        return downloadDir;
    }

    /**
     * Final folder: external files root, then subDirectory when set, then contentName, for example
     * ".../files/Series/MyMovie".
     */
    private String getContentDir(String contentName) {

        File baseDir = context.getExternalFilesDir(null);
        if (baseDir == null) {
            return null;
        }
        String downloadDir;
        if (this.subDirectory == null) {
            downloadDir = baseDir.getAbsolutePath() + "/" + contentName;
        } else {
            downloadDir = baseDir.getAbsolutePath() + "/" + this.subDirectory + "/" + contentName;
        }
        Log.d(LOG_TAG, "DownloadBaseDir : " + downloadDir);
        return downloadDir;
    }

    /**
     * Canonical paths resolve ".." and symlinks before comparing. For base ".../Download/A", the
     * path ".../Download/A/../B" resolves outside and returns false, and appending the separator
     * keeps ".../Download/AB" from matching the prefix ".../Download/A".
     */
    private boolean isInsideDownloadDir(String path) {
        try {
            String base = new File(downloadDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean fileExists(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * DefaultDataSourceFactory covers both remote URIs and local paths without a scheme, which is
     * how the modified MPD is loaded from disk with the same cookie.
     */
    private DataSource.Factory createDataSourceFactory() {
        HttpDataSource.Factory factory = createHttpDataSourceFactory();
        factory.getDefaultRequestProperties().set("Cookie", cookie);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, null, factory);

        return dataSourceFactory;

    }

    private HttpDataSource.Factory createHttpDataSourceFactory() {
        // The user agent is built from the app context plus the given application name.
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "ExoPlayerSample"), null /* listener */);
    }


    /**
     * delete all files and directories on input directory
     *
     * @param dir directory
     * @return boolean
     */
    private boolean deleteDirectory(File dir) {

        // Deletes depth-first; failures inside subfolders are only logged, and the result reflects
        // only deleting dir itself. It returns false when dir is missing or cannot be listed.
        if (!dir.exists()) {
            return false;
        }

        File[] files = dir.listFiles();

        if (files == null) {
            return false;
        }
        for (File fileOrDir : files) {
            if (fileOrDir.isDirectory()) {
                deleteDirectory(fileOrDir);
            } else {
                if (fileOrDir.delete()) {
                    Log.d(LOG_TAG, fileOrDir.getName() + " has been removed.");
                } else {
                    Log.d(LOG_TAG, fileOrDir.getName() + " has not been removed.");
                }
            }
        }
        return dir.delete();
    }

    /**
     * Only raises the flag and notifies the listener right away on the calling thread; the worker
     * stops at its next check, and onPostExecute then returns early without moving files.
     */
    public void terminate() {
        Log.d(LOG_TAG, "terminate");
        this.cancelled = true;

        this.eventListener.onCancelled();
    }

    /**
     * isDownloaded checks the final content folder; download fetches into the staging folder and
     * sets completed.
     */
    interface DownloadStrategy {
        boolean isDownloaded(File localFile) throws WelmelixDownloadException;

        void download() throws NetworkConnectedException, IOException;
    }

    /**
     * Parses the content's MPD locally to check completion, and loads it through ExoPlayer to walk
     * periods and representations when downloading.
     */
    class DashStrategy implements DownloadStrategy {

        @Override
        public boolean isDownloaded(File localFile) throws WelmelixDownloadException {
            // Parses the local MPD and requires every BaseURL text to exist as a file relative to
            // contentDir; a manifest with no BaseURL elements counts as downloaded. Parser and I/O
            // errors are rethrown wrapped.
            try {
                WelmelixLog.log(" Parameter \n file = " + localFile);
                if (!localFile.exists()) {
                    Log.i(LOG_TAG, "local file is not exist.");
                    return false;
                } else {
                    Log.i(LOG_TAG, "local file exist.");
                }

                DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

                Document d = dBuilder.parse(localFile);

                NodeList bs = d.getElementsByTagName("BaseURL");
                for (int i = 0; i < bs.getLength(); i++) {
                    String b = bs.item(i).getTextContent();
                    if (!fileExists(contentDir + "/" + b)) {
                        Log.i(LOG_TAG, b + " file is not exist");
                        return false;
                    }
                    Log.i(LOG_TAG, b + " file is exist");
                }
                return true;

            } catch (IOException e) {
                throw new WelmelixDownloadException(e);
            } catch (SAXException e) {
                throw new WelmelixDownloadException(e);
            } catch (ParserConfigurationException e) {
                throw new WelmelixDownloadException(e);
            }
        }

        /**
         * Fetches the MPD, optionally replaces it with the modified one, then for each period
         * sorts adaptation sets, computes the progress denominator and downloads every
         * representation; any downloadUrl returning false ends the method with completed still
         * false.
         */
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void download() throws NetworkConnectedException, IOException {

            Log.d(LOG_TAG, "doInBackground.");
            // The -1 counts suppress byte progress; downloadUrl leaves localFilePath pointing at
            // the MPD's local copy, which the next line opens. A false return here is ignored.
            downloadUrl(contentUrl, -1, -1, 0);
            File manifestFile = new File(WelmelixDownloadTask.this.localFilePath);

            // The file is missing when an external callback chose not to write it; the download
            // then ends with completed false.
            if (!manifestFile.exists()) {
                return;
            }

            boolean isUseModifedMpd = false;
            // The downloaded MPD is renamed to a ".bak" file and the modified one is moved into
            // its place; if any step fails, the method returns without completing.
            if (modifiedMpdPath != null) {
                File targeMpdFile = new File(modifiedMpdPath);

                if (!targeMpdFile.exists()) {
                    return;
                }

                File oldLocalMpd = new File(localFilePath + ".bak");

                if (!manifestFile.renameTo(oldLocalMpd)) {
                    return;
                }

                if (!targeMpdFile.renameTo(manifestFile)) {
                    return;
                }
                isUseModifedMpd = true;
            }

            DataSource.Factory dataSourceFactory = createDataSourceFactory();

            DashManifest manifest;
            if (isUseModifedMpd) {
                Log.d(LOG_TAG, "open modified MPD");
                // Base URLs in the local MPD resolve to paths under downloadDir, which is why each
                // URL below swaps downloadDir for contentBaseUrl, for example
                // ".../Download/MyMovie/v/1.m4s" becoming contentBaseUrl followed by "/v/1.m4s".
                manifest = DashUtil.loadManifest(dataSourceFactory.createDataSource(), Uri.parse(localFilePath));
            } else {
                Log.d(LOG_TAG, "open origin MPD");
                // Loads the manifest again from the network to parse it.
                manifest = DashUtil.loadManifest(dataSourceFactory.createDataSource(), Uri.parse(contentUrl));
            }


            Log.d(LOG_TAG, "total duration" + manifest.durationMs);

            for (int i = 0; i < manifest.getPeriodCount(); i++) {
                Period p = manifest.getPeriod(i);
                // Counts representations across all adaptation sets; this is the totalCount
                // reported in progress.
                int totalRepresentationCount = 0;
                for (AdaptationSet as : p.adaptationSets) {
                    totalRepresentationCount += as.representations.size();
                }
                List<AdaptationSet> sortedAdaptationSets = new ArrayList<>(p.adaptationSets);
                // order: other types first, then audio, then video
                Comparator comparator = new Comparator<AdaptationSet>() {
                    @Override
                    public int compare(AdaptationSet a1, AdaptationSet a2) {
                        // Each set is ranked by its first representation's container MIME type,
                        // video 3, audio 2, anything else 1, and sorted ascending.
                        String a1Str = a1.representations.get(0).format.containerMimeType;
                        String a2Str = a2.representations.get(0).format.containerMimeType;
                        int a1Value = a1Str.contains("video") ? 3 : a1Str.contains("audio") ? 2 : 1;
                        int a2Value = a2Str.contains("video") ? 3 : a2Str.contains("audio") ? 2 : 1;
                        if (a1Value < a2Value) return -1;
                        else if (a1Value == a2Value) return 0;
                        else return 1;
                    }
                };
                // List.sort exists from API 24 and Collections.sort is used below that; both are
                // stable, so sets with the same rank keep manifest order.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    sortedAdaptationSets.sort(comparator);
                } else {
                    Collections.sort(sortedAdaptationSets, comparator);
                }

                // 1-based representation index, advanced after every representation of either
                // kind.
                int progressCount = 1;
                // Segments fetched so far in this period; it is the numerator of SegmentProgress.
                long current = 0;

                // Reset per period, then seeded by getRemoteContentLength with local lengths of
                // single-segment files.
                downloadedBytes = 0;

                // Sums the segment count of each multi-segment representation and the remote
                // length of each single-segment one; this total is the denominator for both
                // progress kinds.
                int totalBytes = 0;
                for (AdaptationSet as : sortedAdaptationSets) {
                    for (Representation r : as.representations) {
                        if (r instanceof Representation.MultiSegmentRepresentation) {
                            Representation.MultiSegmentRepresentation mr = (Representation.MultiSegmentRepresentation) r;
                            totalBytes += mr.getSegmentCount(manifest.getPeriodDurationUs(i));
                        } else if (r instanceof Representation.SingleSegmentRepresentation) {
                            Representation.SingleSegmentRepresentation sr = (Representation.SingleSegmentRepresentation) r;
                            String manifest1 = sr.baseUrl;
                            if (isUseModifedMpd) {
                                manifest1 = manifest1.replace(downloadDir, contentBaseUrl);
                            }
                            Log.d(LOG_TAG, "baseUrl : " + manifest1);
                            // Also adds any existing local length of this file to downloadedBytes.
                            int contentLength = getRemoteContentLength(manifest1);
                            totalBytes += contentLength;
                        }
                    }
                }

                for (AdaptationSet as : sortedAdaptationSets) {
                    for (Representation r : as.representations) {
                        if (r instanceof Representation.MultiSegmentRepresentation) {
                            Representation.MultiSegmentRepresentation mr = (Representation.MultiSegmentRepresentation) r;
                            // The initialization segment is fetched before the media segments, and
                            // a failure aborts the whole download.
                            String manifest1 = mr.getInitializationUri().resolveUriString(mr.baseUrl);
                            if (isUseModifedMpd) {
                                manifest1 = manifest1.replace(downloadDir, contentBaseUrl);
                            }
                            Log.d(LOG_TAG, "initializationUri : " + manifest1);
                            if (!downloadUrl(manifest1, -1, -1, 0)) return;
                            long segmentCount = mr.getSegmentCount(manifest.getPeriodDurationUs(i));
                            long firstSegmentNum = mr.getFirstSegmentNum();
                            long startNumber = firstSegmentNum;
                            // For example, first segment 1 and count 10 give the range 1 to 10.
                            long lastSegmentNum = firstSegmentNum + segmentCount - 1;
                            // resume from the segment before the first one not yet downloaded
                            while (startNumber <= lastSegmentNum) {
                                // With 1 to 4 on disk, the scan stops at 5 and steps back to 4, so
                                // segment 4 is fetched again and resumed through Range. If all
                                // exist, it stops at 10; if segment 1 is missing, it starts at 1.
                                if (isAlreadyDownloaded(mr.getSegmentUrl(startNumber).resolveUriString(mr.baseUrl))) {
                                    if (startNumber == lastSegmentNum) {
                                        break;
                                    }
                                    startNumber++;
                                } else {
                                    if (startNumber == firstSegmentNum) {
                                        break;
                                    }
                                    startNumber--;
                                    break;
                                }
                            }
                            Log.d(LOG_TAG, "startnumber = : " + startNumber);
                            // Only segments from startNumber on are counted, so after resuming at
                            // 4 of 10 current grows by 7.
                            for (long j = startNumber; j <= lastSegmentNum; j++) {
                                String segmentUrl = mr.getSegmentUrl(j).resolveUriString(mr.baseUrl);
                                if (isUseModifedMpd) {
                                    segmentUrl = segmentUrl.replace(downloadDir, contentBaseUrl);
                                }
                                Log.d(LOG_TAG, "segmentUrl : " + segmentUrl);
                                // The -1 counts mean segment files publish no byte progress, only
                                // the SegmentProgress below.
                                if (!downloadUrl(segmentUrl, -1, -1, 0))
                                    return;
                                current++;
                                // For example, two representations of 10 segments give totalBytes
                                // 20, and after 5 segments percent is 5 / 20 * 100 = 25.
                                SegmentProgress segmentProgress = new SegmentProgress((int) ((float) current / totalBytes * 100.0), totalRepresentationCount, progressCount, contentName);
                                publishProgress(segmentProgress);
                            }
                        } else if (r instanceof Representation.SingleSegmentRepresentation) {
                            Representation.SingleSegmentRepresentation sr = (Representation.SingleSegmentRepresentation) r;
                            String manifest1 = sr.baseUrl;
                            if (isUseModifedMpd) {
                                manifest1 = manifest1.replace(downloadDir, contentBaseUrl);
                            }
                            Log.d(LOG_TAG, "baseUrl : " + manifest1);
                            // Single-segment files get byte progress against the same totalBytes
                            // denominator.
                            if (!downloadUrl(manifest1, totalRepresentationCount, progressCount, totalBytes))
                                return;
                        }
                        progressCount++;
                    }
                }
            }
            // Reached only if every file returned true; a terminate during the last file still
            // leaves completed false.
            completed = !cancelled;


        }
    }

    class SingleFileStrategy implements DownloadStrategy {

        @Override
        public boolean isDownloaded(File localFile) {
            WelmelixLog.log(" Parameter \n file = " + localFile);

            if (!localFile.exists()) {

                Log.i(LOG_TAG, "local file is not exist.");
                return false;

            } else {
                Log.i(LOG_TAG, "local file exist.");
                return true;
            }
        }

        @Override
        public void download() throws NetworkConnectedException {
            // Reads the remote length first, which also adds bytes already on disk to
            // downloadedBytes so progress resumes from there.
            int totalBytes = getRemoteContentLength(contentUrl);
            // The counts 1 and 1 turn on byte progress for this single file.
            completed = WelmelixDownloadTask.this.downloadUrl(contentUrl, 1, 1, totalBytes) && !cancelled;
        }
    }

    /**
     * download single url and check progress
     *
     * @param currentUrl    current url
     * @param totalCount    total to count this value is using for callback
     * @param currentCount  current progress value for ui
     *
     * @return boolean
     */
    private boolean downloadUrl(String currentUrl, int totalCount, int currentCount, int totalBytes) throws NetworkConnectedException {
        // Strips the query and urlPrefix to build localFilePath, rejects paths outside the staging
        // folder, then either returns the external callback's answer or fetches from the file's
        // current length using Range. It returns false only when cancelled or when the callback
        // says so; failures become NetworkConnectedException.
        WelmelixLog.log(" Parameter \n currentUrl = " + currentUrl + "\n totalCount = " + totalCount + "\n currentCount = " + currentCount);

        String manifest;
        // For example, urlPrefix + "/v/1.m4s?t=x" becomes "/v/1.m4s", which is appended directly
        // to downloadDir.
        if (currentUrl.indexOf("?") != -1) {
            manifest = currentUrl.substring(0, currentUrl.indexOf("?"));
        } else {
            manifest = currentUrl;
        }

        // getFile
        manifest = manifest.replace(urlPrefix, "");

        // new File
        localFilePath = downloadDir + manifest;

        // Marks the task cancelled so completed cannot become true, and the exception reaches
        // doInBackground's network-error branch.
        if (!isInsideDownloadDir(localFilePath)) {
            this.cancelled = true;
            throw new NetworkConnectedException(new WelmelixDownloadException("invalid segment path: " + currentUrl));
        }

        if (downloadCallback != null) {
            // In this path the library creates no folders and publishes no progress; localFilePath
            // is already set, so the callback receives the target path.
            return downloadCallback.downloadFile(currentUrl, totalCount, currentCount, localFilePath);
        }

        BufferedInputStream in = null;
        FileOutputStream fout = null;
        BufferedOutputStream bos = null;
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(currentUrl);

            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            File localFile = new File(localFilePath);

            // make local directory if parent directory is not exist
            if (!localFile.getParentFile().exists() && !localFile.getParentFile().mkdirs()) {
                throw new WelmelixDownloadException("can't make dirs");
            }

            // The current local length is the resume offset; a missing file gives 0, so "bytes=0-"
            // asks for the whole file.
            int downloadedLength = (int) localFile.length();

            urlConnection.setRequestProperty("Cookie", this.cookie);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Range", "bytes=" + downloadedLength + "-");
            // Connect and read timeouts are 3000 ms each.
            urlConnection.setReadTimeout(3 * 1000);
            urlConnection.setConnectTimeout(3 * 1000);

            urlConnection.connect();

            int statusCode = urlConnection.getResponseCode();
            Log.d(LOG_TAG, "responseCode : " + statusCode + " : " + url.getFile());

            // status code : 416 : already downloaded
            if (statusCode == 416) {
                Log.d(LOG_TAG, AppUtils.getFileName(url.getFile()) + " is already downloaded");
                if (currentCount != -1) {
                    DownloadProgress progress = new DownloadProgress((int) ((double) downloadedLength / totalBytes * 100), downloadedLength, totalBytes, totalCount, currentCount, contentName);
                    publishProgress(progress);
                }
                return true;

            }

            // With a 206 reply this is the number of remaining bytes, not the file size.
            int downloadedNum = urlConnection.getContentLength();

            // Zero or -1, meaning unknown, is treated as nothing left to fetch, and nothing is
            // read.
            if (downloadedNum <= 0) {
                Log.d(LOG_TAG, AppUtils.getFileName(url.getFile()) + " is already downloaded");
                if (currentCount != -1) {
                    DownloadProgress progress = new DownloadProgress((int) ((double) downloadedNum / totalBytes * 100), downloadedNum, totalBytes, totalCount, currentCount, contentName);
                    publishProgress(progress);
                }
                return true;
            }

            inputStream = urlConnection.getInputStream();

            // Appends only when resuming and the server answered 206; a 200 carries the full body,
            // so the file is rewritten from the start.
            boolean append = downloadedLength != 0 && statusCode == HttpURLConnection.HTTP_PARTIAL;

            in = new BufferedInputStream(inputStream);
            fout = new FileOutputStream(localFile, append);
            bos = new BufferedOutputStream(fout);
            int oldProgress = 0;

            byte[] buffer = new byte[MIN_BUFFER_SIZE_BYTES];
            int len1 = 0;

            // Ends at end of stream or once cancelled is raised.
            while ((len1 = in.read(buffer)) != -1 && !this.cancelled) {
                bos.write(buffer, 0, len1);
                downloadedBytes = downloadedBytes + len1;
                // downloadedBytes spans every file of the task, so for example 250000 of a 1000000
                // totalBytes gives 25.
                int progress = (int) ((double) downloadedBytes / totalBytes * 100);

                // Publishes only when the truncated percentage changes, not once per buffer.
                if (oldProgress != progress) {
                    oldProgress = progress;
                    if (currentCount != -1) {
                        DownloadProgress progressFeed = new DownloadProgress(progress, downloadedBytes, totalBytes, totalCount, currentCount, contentName);
                        publishProgress(progressFeed);
                    }
                }

                if (this.cancelled) {
                    Log.d(LOG_TAG, "download task is cancelled");
                    return false;
                }

            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                urlConnection.disconnect();
            }
            if (this.cancelled) {
                return false;
            }
            return true;

        } catch (Exception e) {

            // Any failure marks the task cancelled so it cannot be reported as completed.
            this.cancelled = true;
            throw new NetworkConnectedException(e);

        } finally {

            // An IOException while flushing or closing is rethrown as NetworkConnectedException,
            // which replaces the method's return value.
            try {
                Log.d(LOG_TAG, "start to release download resource!");

                if (bos != null) {
                    bos.flush();
                    bos.close();
                }

                if (fout != null) {
                    fout.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }

                if (in != null) {
                    in.close();
                }

                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

                Log.d(LOG_TAG, "complete to release download resource!");
            } catch (IOException e) {
                throw new NetworkConnectedException(e);
            }

        }
    }

    /**
     * check download file exist
     *
     * @return true if downloaded or not.
     */
    public boolean isDownloadCompleted() throws NetworkConnectedException, WelmelixDownloadException, NetworkOnMainThreadException {
        // Builds the final path as contentDir plus the URL's file name without query, and lets the
        // strategy decide; for DASH this parses the MPD and checks its BaseURL files.
        String manifest;
        URL url = null;
        try {
            if (contentUrl.indexOf("?") != -1) {
                manifest = contentUrl.substring(0, contentUrl.indexOf("?"));
            } else {
                manifest = contentUrl;
            }
            url = new URL(manifest);
            String localPath = (contentDir + "/" + AppUtils.getFileName(url.getFile()));

            File localFile = new File(localPath);

            return strategy.isDownloaded(localFile);
        } catch (MalformedURLException e) {
            throw new WelmelixDownloadException(e);
        }
    }


    /**
     * remove the downloaded content directory.
     */
    public void removeDownloadContent() {
        // Recursively deletes the final content folder; the staging folder is not touched.
        File baseDir = new File(contentDir);
        deleteDirectory(baseDir);
        Log.d(LOG_TAG, baseDir.getAbsolutePath() + " directory has been removed.");
    }

    /**
     * Uses the given contentName rather than the task's own, and returns a plain path Uri with no
     * scheme.
     */
    public Uri getLocalUri(Uri contentUri, String contentName) {

        WelmelixLog.log(" Parameter \n contentUri = " + contentUri + "\n contentName = " + contentName);
        String contentDir = getContentDir(contentName);
        String filename = AppUtils.getFileName(contentUri.toString());
        return Uri.parse(contentDir + "/" + filename);
    }

}
