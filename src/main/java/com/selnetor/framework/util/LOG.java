package com.selnetor.framework.util;

import android.util.Log;

/**
 * Static logger over android.util.Log. A null tag or message is logged as an empty string, so a
 * call never throws.
 */
public class LOG {

    private static final String TAG = "SelneTor";

    private static String safe(String value) {
        return value == null ? "" : value;
    }

    public static void d(String tag, String msg) {
        Log.d(tag == null ? TAG : tag, safe(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, safe(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, safe(msg));
    }
}
