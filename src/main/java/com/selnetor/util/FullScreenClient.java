/*
 * WebChromeClient that shows web video fullscreen by placing the page's custom view in a black
 * container that absorbs touches, laid over the activity's decor view, and restores the window
 * when that view is hidden. onShowCustomView saves the requested orientation, switches to sensor
 * orientation, adds the container and sets FLAG_FULLSCREEN; onHideCustomView undoes each step and
 * then notifies WebView through the saved callback. customView serves as the showing flag, so a
 * second show request is refused while one is active. File chooser, alert and confirm events are
 * forwarded to an OnCallbackListener.
 */
package com.selnetor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

public class FullScreenClient extends WebChromeClient {
    /**
     * One MATCH_PARENT params object is shared by both addView calls.
     */
    private static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private View customView;
    private CustomViewCallback customViewCallback;
    private int originalOrientation;
    /**
     * Container added to the decor view; null whenever no custom view is showing.
     */
    private FrameLayout fullscreenContainer;

    private Activity activity = null;

    public interface OnCallbackListener {
        boolean onShowFileChooser(ValueCallback uriValueCallback);

        void onJsAlert(WebView view, String url, String message, JsResult result);
        void onJsConfirm(WebView view, String url, String message, JsResult result);
    }

    public OnCallbackListener callbackListener = null;

    public FullScreenClient(Activity activity) {
        this.activity = activity;
    }

    // 전체 화면 설정
    private void setFullScreen(boolean enabled) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();

        if (enabled) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (customView != null) {
                // Besides clearing the window flag, this resets any system UI visibility flags the
                // page's view had set.
                customView.setSystemUiVisibility(0);
            }
        }
        window.setAttributes(winParams);
    }

    @Override
    public void onHideCustomView() {
        // Nothing is showing, so there is nothing to undo; this also keeps the customViewCallback
        // call below from running while it is unset.
        if (customView == null) {
            return;
        }

        setFullScreen(false);
        FrameLayout decor = (FrameLayout)activity.getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // WebView is told the custom view is dismissed only after the container is removed and the
        // state is cleared.
        customViewCallback.onCustomViewHidden();
        activity.setRequestedOrientation(originalOrientation);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Below API 14 no fullscreen setup happens, and only the superclass is called.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (customView != null) {
                // A view is already showing, so the new one is rejected at once by reporting it
                // hidden, and super is skipped.
                callback.onCustomViewHidden();
                return;
            }
            // Saved so that onHideCustomView can put it back.
            originalOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            FrameLayout decor = (FrameLayout)activity.getWindow().getDecorView();
            fullscreenContainer = new FullscreenHolder(activity);
            fullscreenContainer.addView(view, fullScreenParams);
            decor.addView(fullscreenContainer, fullScreenParams);

            customView = view;
            setFullScreen(true);
            customViewCallback = callback;
        }
        super.onShowCustomView(view, callback);
    }

    /**
     * Black backdrop that consumes every touch, so taps never reach the views beneath it.
     */
    private static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.black));
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // requestedOrientation is dropped; the sensor orientation set by the two-argument overload
        // applies instead.
        onShowCustomView(view, callback);
    }

    // Android >= 5.0
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uriValueCallback, FileChooserParams fileChooserParams) {
        // Not null-checked, so a listener must be set before a page opens a file chooser; its
        // return value tells WebView whether the callback will be answered.
        return this.callbackListener.onShowFileChooser(uriValueCallback);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if(this.callbackListener != null)
            this.callbackListener.onJsAlert(view, url, message, result);

        // Returning true tells WebView the app is handling the dialog, so the listener is expected
        // to complete the JsResult.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if(this.callbackListener != null)
            this.callbackListener.onJsConfirm(view, url, message, result);

        // Same contract as onJsAlert: WebView waits for the listener to confirm or cancel the
        // result.
        return true;
    }

    public void setOnCallbackListener(OnCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }
}
