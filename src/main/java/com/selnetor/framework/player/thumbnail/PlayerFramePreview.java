/*
 * A seek-preview popup that shows the time being scrubbed to and a picture for that moment. When
 * shown it animates up from the bottom of the screen to the vertical center, and it animates back
 * down when hidden. The item's ThumbnailType picks the picture source: WEB loads one image per
 * 10-second interval through Glide, while other types open a local file through NDK in initialize
 * and render frames on a ThumbnailGenerator task whose result returns through
 * OnThumnailCaptureListener to showThumbnail. initialize must precede setPreviewThumb, which does
 * nothing without an item, and release frees what initialize and initThread set up.
 */
package com.selnetor.framework.player.thumbnail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selnetor.android.app.R;
import com.selnetor.framework.natives.NDK;
import com.selnetor.framework.player.enums.ThumbnailType;
import com.selnetor.framework.player.glviews.PlayerThumbGLView;
import com.selnetor.framework.player.playitems.PlayerItem;
import com.selnetor.framework.util.CommonUtil;

public class PlayerFramePreview extends ConstraintLayout {

    /**
     * Cast to Activity to read the display height, so this view must be created with an Activity
     * context.
     */
    private Context context = null;
    private ImageView thumbView = null;
    private ImageView emptyView = null;
    private TextView timeText = null;
    private PlayerThumbGLView glView = null;
    private NDK ndk = null;
    private PlayerItem item = null;
    /**
     * Interval number last requested; later calls in the same interval skip reloading. It is reset
     * to -1 when a show animation ends, so the next request loads again.
     */
    private int previewIndex = -1;
    private long animDuration = 200;
    private ThumbnailGenerator thumbnailTask = null;
    private MediaMetadataRetriever retriever = null;
    private HandlerThread thumbThread = null;
    private Bitmap previewBitmap = null;
    private Runnable previewRunnable = new Runnable() {
        @Override
        public void run() {
            thumbView.setImageBitmap(previewBitmap);
        }
    };

    public PlayerFramePreview(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PlayerFramePreview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerFramePreview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PlayerFramePreview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Y that centers the view vertically. With a 1920-pixel display and a 400-pixel measured
     * height it returns 960 - 200 = 760.
     */
    private float getEndY() {
        Activity activity = (Activity) this.context;
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        return (height * 0.5f) - (getMeasuredHeight() * 0.5f);
    }

    /**
     * Y that rests the view's bottom edge on the display's bottom: 1920 - 400 = 1520 for the same
     * sizes.
     */
    private float getStartY() {
        Activity activity = (Activity) this.context;
        return activity.getWindowManager().getDefaultDisplay().getHeight() - getMeasuredHeight();
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching and then added, so the layout's root becomes a single child
        // of this ConstraintLayout.
        View view = inflater.inflate(R.layout.view_frame_preview, this, false);
        addView(view);
        this.thumbView = (ImageView) view.findViewById(R.id.view_frame_preview_thumb);
        this.emptyView = (ImageView) view.findViewById(R.id.view_frame_preview_empty);
        this.timeText = (TextView) view.findViewById(R.id.view_frame_preview_text);
    }

    private void animateHide() {
        ViewPropertyAnimator animator = animate();
        animator.y(getStartY())
                .scaleX(0.0f)
                .scaleY(0.0f)
                .alpha(0.0f)
                .setDuration(this.animDuration)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setVisibility(View.GONE);
                    }
                })
                .start();
    }

    private void setType(boolean bNative) {
    }

    /**
     * A null bitmap only reveals the placeholder and leaves thumbView's previous image in place.
     */
    private void showThumbnail(Bitmap bitmap) {
        if (bitmap == null) {
            this.emptyView.setVisibility(View.VISIBLE);
            return;
        }

        this.emptyView.setVisibility(View.GONE);
        thumbView.setImageBitmap(bitmap);
    }

    private void applyPivot(float pivotX, float pivotY) {
        // Pivot values are fractions of the measured size. On a 300 by 400 view, 0.5 and 1 put the
        // pivot at (150, 400), the bottom center, so scaling grows upward from there.
        setPivotX(getMeasuredWidth() * pivotX);
        setPivotY(getMeasuredHeight() * pivotY);
    }

    private void animateShow() {
        applyPivot(0.5f, 1f);

        // Placing the view transparent at the start position before animating keeps it from
        // appearing where it last sat.
        setAlpha(0.0f);
        setVisibility(View.VISIBLE);
        setY(getStartY());

        ViewPropertyAnimator animator = animate();
        animator.y(getEndY())
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1.0f)
                .setDuration(this.animDuration)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        previewIndex = -1;
                    }
                })
                .start();
    }

    public void initThread() {
        // Dropping any earlier thread and task first keeps at most one thumbThread alive.
        releaseThread();

        thumbThread = new HandlerThread("thumbThread");
        thumbThread.start();
    }

    public void initialize(PlayerItem item) {
        this.item = item;
        ThumbnailType type = item.getThumbType();

        // Web thumbnails need no local file. All other types open the downloaded copy named after
        // the content URL's last path segment, so a URL ending in /movie.mp4 opens movie.mp4 in
        // the downloads path.
        if (type != ThumbnailType.WEB) {
            this.ndk = NDK.getInstance();
            Uri uri = Uri.parse(this.item.getContentUrl());

            String path = CommonUtil.getExternalPath(context, Environment.DIRECTORY_DOWNLOADS);
            this.ndk.openFile(String
                    .format("%s/%s", path, uri.getLastPathSegment()));
        }
    }

    public void initialize(String uriString) {

        Uri uri = Uri.parse(uriString);
        String scheme = uri.getScheme();
        // Only a scheme-less string is treated as a local name and opened under the selnetor
        // folder of external storage; a string with a scheme opens nothing.
        if (scheme == null) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/selnetor";
            this.ndk = NDK.getInstance();
            this.ndk.openFile(String
                    .format("%s/%s", path, uri.getLastPathSegment()));
        }
    }

    public void onPause() {
        if (glView != null)
            glView.onPause();
    }

    public void onResume() {
        if (glView != null)
            glView.onResume();
    }

    public void release() {

        if (this.ndk != null)
            this.ndk.release();

        if (previewBitmap != null)
            previewBitmap = null;

        // Clearing the item makes later setPreviewThumb calls return immediately.
        if (item != null)
            item = null;

        releaseThread();

        if (retriever != null) {
            // MediaMetadataRetriever.release declares IOException, so it is caught and its stack
            // trace printed.
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }

        retriever = null;
    }

    public void releaseThread() {
        if (thumbThread != null) {
            thumbThread.quit();
        }

        thumbThread = null;

        if (thumbnailTask != null) {
            // Cancelling with interruption keeps a pending render from delivering its bitmap after
            // release.
            thumbnailTask.cancel(true);
        }

        thumbnailTask = null;
    }

    public void resetView(float set) {
        // Time 0 falls in interval 1, requested at 180 by 180. If interval 1 was already the last
        // request, only the time text is refreshed.
        setPreviewThumb(0, 180, 180);
        setY(set);
    }

    public void setBitmap(final Bitmap bit) {
        thumbView.setImageBitmap(bit);
    }

    public void setPreviewThumb(long timeMilli, int width, int height) {

        if (item == null)
            return;

        // The time text updates on every call, even when the interval check below skips the image.
        this.timeText.setText(CommonUtil.convertTime(timeMilli, true));

        float time = timeMilli * 0.001f;

        // one preview per 10-second interval
        int intervalIndex = (int) (time / 10) + 1;
        // Example: 25000 ms gives 25.0 s; 25 / 10 = 2.5, truncated to 2, plus 1 gives interval 3.
        // Anything from 0 to under 10000 ms is interval 1.
        if (this.previewIndex == intervalIndex)
            return;

        this.previewIndex = intervalIndex;

        if (this.item.getThumbType() == ThumbnailType.WEB) {
            // The thumbnail URL is a format pattern: with interval 3, a pattern ending in
            // thumb_%d.jpg yields thumb_3.jpg. Glide caches both source and transformed results
            // and first shows a 15% size version.
            String url = String.format(this.item.getThumbnailUrl(), intervalIndex);
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.15f)
                    .centerCrop()
                    .dontTransform()
                    .dontAnimate()
                    .into(thumbView);
        } else {
            // Cancelling the previous task lets only the newest request reach showThumbnail, since
            // a cancelled AsyncTask reports through onCancelled instead of onPostExecute.
            if (thumbnailTask != null)
                thumbnailTask.cancel(true);

            thumbnailTask = new ThumbnailGenerator(context, new OnThumnailCaptureListener() {
                @Override
                public void onCallbackCapture(Bitmap capturedImage) {
                    showThumbnail(capturedImage);
                }
            });

            // Passes whole seconds first, truncated so that 25.9 s becomes 25, then the width and
            // height of the bitmap to render.
            thumbnailTask.execute((int) time, width, height);
        }
    }

    public void setVisible(boolean visible) {

        // No-op when the requested state already holds, so repeated calls do not restart the
        // animation.
        if ((getVisibility() == VISIBLE) == visible)
            return;

        clearAnimation();
        if (visible) {
            animateShow();
        } else {
            animateHide();
        }
    }

    /**
     * Receives the rendered frame on the main thread, from ThumbnailGenerator.onPostExecute.
     */
    public interface OnThumnailCaptureListener {
        void onCallbackCapture(Bitmap capturedImage);
    }
}
