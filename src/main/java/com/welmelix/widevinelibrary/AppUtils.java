package com.welmelix.widevinelibrary;

import java.io.File;

/**
 * Path helpers for downloads.
 */
class AppUtils {

    /** Last path segment of a path or URL, without query. */
    static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int query = path.indexOf('?');
        if (query != -1) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The path or URL up to its last '/', without that '/' (and without query). */
    static String getParentPath(String url) {
        int query = url.indexOf('?');
        if (query != -1) {
            url = url.substring(0, query);
        }
        int slash = url.lastIndexOf('/');
        return slash == -1 ? "" : url.substring(0, slash);
    }

    static boolean makeDirs(String dir) {
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }
}
