/*
 * Downloads zip archives through FileDownloader and extracts each into a target folder, deleting
 * the archive afterwards. UnzipFromStream handles one URL and only logs, while UnzipFromStreames
 * starts one download per URL and reports through OnCompleteUnzipListener. In the batch path
 * pendingCount, totalCount and hasError are shared by all callbacks of one call: each download
 * result, success or failure, passes through notifyIfAllDone, which counts down and fires
 * onComplete when the count reaches zero. Every entry path goes through resolveEntry before
 * anything is written, so output stays under the extract folder.
 */
package com.selnetor.util;

import android.content.Context;

import com.selnetor.framework.util.LOG;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    /**
     * Callbacks used only by the batch path: a count string and a percentage after each archive,
     * then onComplete once with whether anything failed.
     */
    public interface OnCompleteUnzipListener {
        void onUpdateProgress(int percent);
        void onUpdateCount(String countString);
        void onComplete(boolean hasError);
    }

    /**
     * Must be set before UnzipFromStreames, since notifyIfAllDone calls it directly.
     */
    public OnCompleteUnzipListener onCompleteListener;
    private Context context;
    /**
     * Set true by any failed download, extraction or close in a batch and passed to onComplete.
     */
    private boolean hasError = false;
    /**
     * Archives of the current batch whose callback has not run yet; notifyIfAllDone counts it down
     * to zero.
     */
    public int pendingCount = 0;
    private int totalCount = 0;

    public ZipUtil(Context context) {
        this.context = context;
    }

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved before the check. The
     * separator is appended to the base so a sibling such as "/data/outside" does not pass as
     * being inside "/data/out"; an entry resolving to the folder itself is allowed.
     */
    private static File resolveEntry(String extractFolder, String name) throws IOException {
        File file = new File(extractFolder, name);
        String basePath = new File(extractFolder, "").getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // Example: folder "/data/out" and entry "../x" resolve to "/data/x", which neither equals
        // "/data/out" nor starts with "/data/out/", so the entry is rejected.
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("entry is outside of extract folder : " + name);
        }
        return file;
    }

    private void notifyIfAllDone() {
        // The guard keeps the count from going negative if a callback runs more times than there
        // are URLs.
        if (pendingCount > 0) pendingCount--;
        // Progress counts finished archives: "done/total" and the percentage of them.
        int done = totalCount - pendingCount;
        onCompleteListener.onUpdateCount(String.format("%d/%d", done, totalCount));
        // With totalCount 4 and one archive left, done is 3, giving "3/4" and 75; the zero check
        // keeps the division defined.
        onCompleteListener.onUpdateProgress(totalCount > 0 ? done * 100 / totalCount : 100);
        // Only the call that brings pendingCount to zero reports completion, so onComplete fires
        // once per batch when each URL leads to exactly one call here.
        if (pendingCount == 0) {
            onCompleteListener.onComplete(hasError);
        }
    }

    /**
     * Single-archive variant: extraction runs inside the download callback, and failures are
     * printed but never reach the listener or the counters.
     */
    public void UnzipFromStream(String strUrl, String extractFolder) {
        try {
            FileDownloader downloader = new FileDownloader(this.context);
            // param result => 1 = success
            downloader.setOnDownloadCompleteListener(new FileDownloader.OnDownloadCompleteListener() {
                @Override
                public void onComplete(int result, String fileFullPath) {
                    LOG.d("unzip", String.format("onComplete : %d / result : %s", result, fileFullPath));
                    LOG.d("unzip", String.format("extract folder : %s", extractFolder));
                    // Any result other than 1 leaves the folder untouched and nothing is reported.
                    if (result == 1) {
                        ZipInputStream zipIn = null;
                        FileOutputStream fos = null;
                        try {
                            zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(fileFullPath)));
                            ZipEntry entry = null;
                            while ((entry = zipIn.getNextEntry()) != null) {
                                // Checked before the directory/file split, so an entry pointing
                                // outside the folder throws and ends the rest of this archive via
                                // the catch below.
                                File file = resolveEntry(extractFolder, entry.getName());
                                if (entry.isDirectory()) {
                                    if (file.exists() == false) {
                                        // Directory entries are made with their parents; file
                                        // entries below are written straight to their path, so
                                        // their folder must already exist or come from an earlier
                                        // directory entry.
                                        if (!file.mkdirs())
                                            throw new FileNotFoundException("can not found dir : " + file.getAbsolutePath());
                                    }

                                    LOG.d("unzip", String.format("this is dir : %s", file.getAbsolutePath()));
                                }
                                else {
                                    fos = new FileOutputStream(file);
                                    byte[] buffer = new byte[1024];
                                    int length = 0;
                                    // Copies the current entry in 1 KB chunks; read returns -1 at
                                    // the end of this entry, not of the archive.
                                    while ((length = zipIn.read(buffer)) != -1) {
                                        fos.write(buffer, 0, length);
                                    }
                                    fos.flush();
                                    fos.close();
                                    zipIn.closeEntry();
                                }
                            }
                            zipIn.close();
                            try {
                                // The archive is deleted only when every entry extracted; a
                                // failure above skips this and leaves it on disk.
                                if (new File(fileFullPath).delete()) {
                                    LOG.d("unzip", "file delete : " + fileFullPath);
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        finally {
                            // Closes the streams again so an exception mid-entry still releases
                            // them; closing an already closed stream has no effect.
                            try {
                                if (fos != null)
                                    fos.close();
                                if (zipIn != null)
                                    zipIn.close();
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            });

            downloader.execute(strUrl, extractFolder);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both counters are set to the URL count before any download starts, so an early callback
     * still counts against the full batch. An empty array starts nothing and never calls the
     * listener.
     */
    public void UnzipFromStreames(String[] strUrls, String extractFolder) {
        pendingCount = strUrls.length;
        totalCount = pendingCount;
        for (String strUrl : strUrls) {
            try {
                FileDownloader downloader = new FileDownloader(this.context);
                // param result => 1 = success
                downloader.setOnDownloadCompleteListener(new FileDownloader.OnDownloadCompleteListener() {
                    @Override
                    public void onComplete(int result, String fileFullPath) {
                        LOG.d("unzip", String.format("onComplete : %d / result : %s", result, fileFullPath));
                        LOG.d("unzip", String.format("extract folder : %s", extractFolder));
                        if (result == 1) {
                            ZipInputStream zipIn = null;
                            FileOutputStream fos = null;
                            ZipEntry entry = null;
                            try {
                                zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(fileFullPath)));
                                int count = 0;
                                while ((entry = zipIn.getNextEntry()) != null) {

                                    String name = entry.getName();
                                    File file = resolveEntry(extractFolder, name);
                                    File parentDir = null;
                                    // isDirectory looks at what is already on disk, not at the
                                    // entry: an existing folder is its own parent here, otherwise
                                    // the entry's parent is made, so files extract even when the
                                    // archive lists no directory entries.
                                    if (file.isDirectory())
                                    {
                                        parentDir = file;
                                    }
                                    else
                                    {
                                        parentDir = file.getParentFile();
                                    }

                                    if (!parentDir.exists())
                                    {
                                        if (!parentDir.mkdirs())
                                        {
                                            throw new FileNotFoundException("can not found dir : " + file.getAbsolutePath());
                                        }
                                    }

                                    // Directory entries need nothing more once their folders
                                    // exist, so they skip the copy loop.
                                    if (entry.isDirectory()) {
                                        continue;
                                    }

                                    LOG.d("unzip", String.format("111 file : %s / count : %s", file.getAbsolutePath(), count));
                                    fos = new FileOutputStream(file);
                                    byte[] buffer = new byte[1024];

                                    // count, reused from the log line above, now holds the bytes
                                    // read per chunk.
                                    while ((count = zipIn.read(buffer)) != -1) {
                                        LOG.d("unzip", String.format("222 file : %s / count : %s", file.getAbsolutePath(), count));
                                        fos.write(buffer, 0, count);
                                    }
                                    fos.flush();
                                    fos.close();
                                    zipIn.closeEntry();
                                }
                                zipIn.close();
                                // Cleared after a normal close so the finally block does not close
                                // them again.
                                fos = null;
                                zipIn = null;
                                if (new File(fileFullPath).delete()) {
                                    LOG.d("unzip", "file delete : " + fileFullPath);
                                }
                            }
                            catch (Exception e) {
                                // One failure marks the whole batch as failed; the rest of this
                                // archive is skipped, but other archives carry on.
                                hasError = true;
                                LOG.d("unzup", "unzip : " + (entry != null ? entry.getName() : "") + " / " + e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                            finally {
                                try {
                                    if (fos != null)
                                        fos.close();
                                    if (zipIn != null)
                                        zipIn.close();
                                }
                                catch (Exception ex) {
                                    hasError = true;
                                    LOG.d("unzup", "unzip error : " + (entry != null ? entry.getName() : "") + " / " + ex.getLocalizedMessage());
                                    ex.printStackTrace();
                                }
                            }
                        }
                        else
                        {
                            // A failed download counts as an error yet still falls through to
                            // notifyIfAllDone, so the batch can still finish.
                            hasError = true;
                        }
                        // Runs once per download callback, whatever its outcome.
                        notifyIfAllDone();
                    }
                });

                downloader.execute(strUrl, extractFolder);
            }
            catch (Exception e) {
                hasError = true;
                LOG.d("unzup", "file download error : " + e.getLocalizedMessage());
                e.printStackTrace();
                // Counting this URL down here keeps the batch from waiting on a download that
                // failed while being set up.
                notifyIfAllDone();
            }
        }
    }

    public void setOnCompleteUnzipListener(OnCompleteUnzipListener listener) {
        this.onCompleteListener = listener;
    }
}
