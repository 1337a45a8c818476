/*
 * Wraps one SelneTorWebView for notices and passes its link, native-call, open-url, alert and
 * confirm events on to a listener set by the host. loadPage hands the URL, form values and load
 * mode straight to the web view.
 */
package com.selnetor.views;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import com.selnetor.android.app.R;

public class NoticeLayer extends RelativeLayout implements SelneTorWebView.OnWebViewListener {
    private SelneTorWebView webView = null;
    /**
     * The relay methods call it without a null check, so it must be set before the page can raise
     * any event.
     */
    public SelneTorWebView.OnWebViewListener webViewListener = null;

    public NoticeLayer(Context context) {
        super(context);
        initView(context);
    }

    public NoticeLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoticeLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_notice, this, false);
        addView(view);

        webView = (SelneTorWebView)findViewById(R.id.notice_webview);
        webView.setOnWebViewListener(this);
    }

    /**
     * Does nothing if the web view was not found during inflation.
     */
    public void loadPage(String url, ContentValues values, boolean isLoadUrl) {
        if (webView == null) return;
        webView.loadPageView(url, values, isLoadUrl);
    }

    @Override
    public void onLinkTypeAction(String url) {
        webViewListener.onLinkTypeAction(url);
    }

    @Override
    public void onNativeFunc(String callback) {
        webViewListener.onNativeFunc(callback);
    }

    @Override
    public void onOpenUrl(String url, boolean isExtendBrowser) {
        webViewListener.onOpenUrl(url, isExtendBrowser);
    }

    @Override
    public void onShowAlert(String message, String buttonString, DialogInterface.OnClickListener listener) {
        webViewListener.onShowAlert(message, buttonString, listener);
    }

    @Override
    public void onShowConfirm(String message, String okString, String cancelString, DialogInterface.OnClickListener listener) {
        webViewListener.onShowConfirm(message, okString, cancelString, listener);
    }

    /**
     * File chooser requests are answered with false here and are not passed to the outer listener.
     */
    @Override
    public boolean onShowFileChoooser(ValueCallback uploadMsg) {
        return false;
    }

    public void setOnWebViewListener(SelneTorWebView.OnWebViewListener listener) {
        webViewListener = listener;
    }
}
