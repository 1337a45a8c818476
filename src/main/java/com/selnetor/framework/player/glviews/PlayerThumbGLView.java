/*
 * Stand-in for the GL surface of the seek preview, which drew NDK-decoded frames of a local file
 * (NDK.native_gl_render / native_gl_resize); only a device with the native library can render it.
 * Here it is a plain View that keeps the lifecycle calls PlayerFramePreview makes.
 */
package com.selnetor.framework.player.glviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlayerThumbGLView extends View {

    public PlayerThumbGLView(Context context) {
        super(context);
    }

    public PlayerThumbGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
