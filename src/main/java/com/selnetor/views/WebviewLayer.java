/*
 * Hosts a SelneTorWebView inflated from the notice layout and forwards page loading, address
 * restriction and back navigation to it. Every web view callback is passed on unchanged to the
 * listener set with setOnWebViewListener. The layer registers itself as the web view's listener
 * during construction. The owner's listener must be set before the page can raise a callback,
 * because the relay methods call it without a null check.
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

public class WebviewLayer extends RelativeLayout implements SelneTorWebView.OnWebViewListener {
    private SelneTorWebView webView = null;

    public WebviewLayer(Context context) {
        super(context);
        initView(context);
    }

    public WebviewLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WebviewLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Construction sets the layer as the web view's only listener, so all callbacks pass through
     * the methods below.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_notice, this, false);
        addView(view);

        //웹뷰 초기화
        webView = view.findViewById(R.id.notice_webview);
        webView.setOnWebViewListener(this);
    }

    /**
     * Does nothing if the web view was not found in the layout.
     */
    public void loadPage(String url, ContentValues params, boolean isPost) {
        if(webView == null) return;
        webView.loadPageView(url, params, isPost);
    }

    public void setAllowAddr(String addr) {
        if(webView == null) return;
        webView.setAllowAddr(addr);
    }

    /**
     * Returns true when a history step was taken, and false when there is no history or no web
     * view, so the caller can handle the back press itself.
     */
    public boolean gotoBack() {
        if(webView == null) return false;
        if(webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        else return false;
    }

    /**
     * Receives every callback relayed from the web view.
     */
    public SelneTorWebView.OnWebViewListener webViewListener = null;
    public void setOnWebViewListener(SelneTorWebView.OnWebViewListener listener) {
        webViewListener = listener;
    }

    @Override
    public void onOpenUrl(String url, boolean forceBrowser) {
        webViewListener.onOpenUrl(url, forceBrowser);
    }

    @Override
    public void onShowAlert(String title, String message, DialogInterface.OnClickListener listener) {
        webViewListener.onShowAlert(title, message, listener);
    }

    @Override
    public void onShowConfirm(String title, String message, String cancelButtonLabel, DialogInterface.OnClickListener listener) {
        webViewListener.onShowConfirm(title, message, cancelButtonLabel, listener);
    }

    /**
     * Returns the owner's result unchanged to the web view.
     */
    @Override
    public boolean onShowFileChoooser(ValueCallback filePathCallback) {
        return webViewListener.onShowFileChoooser(filePathCallback);
    }

    @Override
    public void onNativeFunc(String value) {
        webViewListener.onNativeFunc(value);
    }

    /**
     * Like the other relays, passes the value through unchanged.
     */
    @Override
    public void onLinkTypeAction(String action_info) {
        webViewListener.onLinkTypeAction(action_info);
    }
}
