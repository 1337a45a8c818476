package com.welmelix.widevinelibrary;

import android.util.Log;

/**
 * SDK logging: each line goes, prefixed with the calling method, to the app's logging listener,
 * and to logcat in debug builds.
 */
public class WelmelixLog {
    private static final String LOG_TAG = "welmelix_wvm_log";
    private static WelmelixLoggingListener loggingListener;

    public static void setLoggingListener(WelmelixLoggingListener listener) {
        loggingListener = listener;
    }

    public static void log(String message) {
        WelmelixLoggingListener listener = loggingListener;
        if (listener == null && !BuildInfo.DEBUG) {
            return;
        }
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String line = (stack.length > 1 ? "[" + stack[1].getMethodName() + "]" : "") + message;
        if (listener != null) {
            listener.log(line);
        }
        if (BuildInfo.DEBUG) {
            Log.d(LOG_TAG, line);
        }
    }
}
