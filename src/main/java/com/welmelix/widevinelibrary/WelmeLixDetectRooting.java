/*
 * Loads the native library WelmeLixNativeLibrary when the class initializes and returns its
 * root-detection results.
 */
package com.welmelix.widevinelibrary;

public class WelmeLixDetectRooting
{
    static
    {
        System.loadLibrary("WelmeLixNativeLibrary");
    }

    public static boolean detectRootingDevice()
    {
        return nativeDetectRooting();
    }

    /**
     * Passes level to the native check unchanged.
     */
    public static boolean detectRootingDevice(int level) {
        return nativeDetectRootingWithLevel(level);
    }

    private static native boolean nativeDetectRooting();

    private static native boolean nativeDetectRootingWithLevel(int level);
}
