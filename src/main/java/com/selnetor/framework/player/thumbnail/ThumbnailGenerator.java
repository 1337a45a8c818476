/*
 * Background task that renders one frame through NDK into a new ARGB_8888 bitmap and hands it to a
 * listener on the main thread. It expects three integers in order: time in seconds, width and
 * height. The running flag is true while doInBackground works and false after completion or
 * cancellation.
 */
package com.selnetor.framework.player.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.selnetor.framework.natives.NDK;

public class ThumbnailGenerator extends AsyncTask<Integer, Void, Bitmap> {

    private PlayerFramePreview.OnThumnailCaptureListener listener = null;
    private boolean running = false;

    public ThumbnailGenerator(Context context, PlayerFramePreview.OnThumnailCaptureListener listener) {
        super();

        this.listener = listener;
    }

    public boolean isRunning() {
        return this.running;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.running = false;
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {

        this.running = true;

        NDK ndk = NDK.getInstance();

        Bitmap retBitmap = Bitmap.createBitmap(params[1], params[2], Bitmap.Config.ARGB_8888);
        // Draws through NDK.getInstance(), the accessor PlayerFramePreview.initialize uses to open
        // the file.
        ndk.drawFrameAt(retBitmap, params[0]);

        return retBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        this.running = false;

        if (this.listener == null)
            return;

        this.listener.onCallbackCapture(bitmap);

    }
}
