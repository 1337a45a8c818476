/*
 * Exposes methods implemented in the native library loaded once when the class is first
 * initialized. Callers reach them through a lazily created shared instance.
 */
package com.selnetor.framework.natives;

import android.graphics.Bitmap;

public class NDK {

    static {
        System.loadLibrary("ffmpegutils");
    }

    public static NDK instance = null;

    /**
     * Synchronized so two threads making the first call at once cannot each create an instance.
     */
    synchronized public static NDK getInstance() {
        if(instance == null)
            instance = new NDK();

        return instance;
    }

    public native void openFile(String path);
    public native void drawFrame(Bitmap bitmap);
    public native void drawFrameAt(Bitmap bitmap, int position);
    public native boolean isHighDefinition();
    public native void release();

    //제어부 함수
    public native void native_start();
    public native void native_gl_render();
    public native void native_gl_resize();
}
