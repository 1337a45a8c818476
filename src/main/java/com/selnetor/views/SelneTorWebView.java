/*
 * Wraps an Android WebView in a ConstraintLayout that inflates its own layout, sets the WebView up
 * on the first loadPageView call, and sends page events, links and JavaScript dialogs to a
 * host-supplied OnWebViewListener. loadPageView encodes form values into a query string or POST
 * body, writes two identity cookies when none exist for the shared domain, then loads the page. A
 * navigation stays inside the WebView only when isAllowedUrl accepts it and it lacks the
 * "scheme=studycodeapp" and "link_type" markers; otherwise handleLink takes it.
 * setOnWebViewListener must be called before loading, because callbacks use listener without a
 * null check.
 */
package com.selnetor.views;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.activity.BaseActivity;
import com.selnetor.android.app.R;
import com.selnetor.framework.util.Crypto;
import com.selnetor.framework.util.CryptoManager;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.util.FullScreenClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class SelneTorWebView extends ConstraintLayout {

    /**
     * Stays null until setupWebView runs; loadPageView uses null as the trigger for setup, and
     * canGoBack, goBack and onKeyDown check it so they do nothing before the first load.
     */
    private WebView webView = null;
    private ConstraintLayout indicatorLayout = null;
    /**
     * Bound to the thread that constructs the view, normally the UI thread. JavascriptInterface
     * methods run on a WebView background thread, so indicator changes are posted here instead of
     * touching views directly.
     */
    private Handler handler = new Handler();
    private CookieManager cookieManager = CookieManager.getInstance();

    /**
     * Empty or null means every URL is allowed; a leading "/" makes it a path-prefix rule on any
     * host; anything else is read as a host with an optional path.
     */
    private String allowAddress = "";

    public SelneTorWebView(Context context) {
        super(context);
        initView();
    }

    public SelneTorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelneTorWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Inflates without attaching and then adds the root, so this view holds exactly one child;
     * child lookups wait until setupWebView.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootview = inflater.inflate(R.layout.view_webview, this, false);
        addView(rootview);
    }

    /**
     * Maps the two command strings "show_indicator" and "hide_indicator" to indicator changes
     * posted through the outer view's handler; any other string is only logged.
     */
    class WebAppInterface {
        SelneTorWebView webView;

        @JavascriptInterface
        public void nativeCallbackHandler(final String func) {
            LOG.d("webview", "js_callback" + func);
            if (func.equals("show_indicator")) {
                webView.handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                              webView.setVisibleIndicator(true);
                            }
                        }
                );
            } else if (func.equals("hide_indicator")) {
                webView.handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                webView.setVisibleIndicator(false);
                            }
                        }
                );
            }
        }
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the spinner once the page is done, then persists cookies:
            // CookieSyncManager.sync before Lollipop, CookieManager.flush from Lollipop on.
            if (indicatorLayout.getVisibility() == VISIBLE) {
                indicatorLayout.setVisibility(GONE);
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the spinner for every page start, including redirects and in-page navigations
            // that go through the WebView.
            if (indicatorLayout.getVisibility() == GONE) {
                indicatorLayout.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error hides the spinner and shows an alert carrying the WebView's error
            // description, with an empty button name and no callback.
            if (indicatorLayout.getVisibility() == VISIBLE) {
                indicatorLayout.setVisibility(GONE);
            }
            listener.onShowAlert(String.format("오류가 발생하였습니다.\n(err: %s)", description), "", null);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes the WebView abort the load, so a page with an untrusted certificate
            // is never shown; the user only sees the alert.
            handler.cancel();
            listener.onShowAlert("이 사이트의 보안 인증서는 신뢰할 수 없습니다.", "", null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (isAllowedUrl(url) && !url.contains("scheme=studycodeapp") && !url.contains("link_type")) {
                LOG.d("webview", "shouldOverrideUrlLoading request : " + url);
                return super.shouldOverrideUrlLoading(view, request);
            }

            handleLink(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isAllowedUrl(url) && !url.contains("scheme=studycodeapp") && !url.contains("link_type")) {
                LOG.d("webview","shouldOverrideUrlLoading url : " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            handleLink(url);
            return true;
        }
    };

    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            listener.onShowAlert(message, "", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            listener.onShowConfirm(message, "", "", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(which == DialogInterface.BUTTON_POSITIVE) result.confirm();
                    else result.cancel();
                }
            });

           return true;
        }
    };

    private boolean isAllowedUrl(String url) {
        if (allowAddress == null || allowAddress.isEmpty()) return true;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) return false;
        if (allowAddress.startsWith("/")) {
            String path = uri.getPath();
            return path != null && path.startsWith(allowAddress);
        }
        // Adds a scheme when it is missing so Uri.parse can find a host: "example.com/app" becomes
        // host "example.com" and path "/app".
        Uri allowed = Uri.parse(allowAddress.contains("://") ? allowAddress : "https://" + allowAddress);
        String allowedHost = allowed.getHost();
        if (allowedHost == null || allowedHost.isEmpty()) return false;
        String lowerHost = host.toLowerCase();
        String lowerAllowedHost = allowedHost.toLowerCase();
        // Case-insensitive exact or subdomain match; the leading dot lets "m.example.com" pass
        // while "badexample.com" fails.
        if (!lowerHost.equals(lowerAllowedHost) && !lowerHost.endsWith("." + lowerAllowedHost)) return false;
        String allowedPath = allowed.getPath();
        // A rule with no path, or just "/", allows the whole host and its subdomains.
        if (allowedPath == null || allowedPath.isEmpty() || allowedPath.equals("/")) return true;
        String path = uri.getPath();
        // A plain string prefix test, so an allowed path "/app" also accepts "/apple".
        return path != null && path.startsWith(allowedPath);
    }

    /**
     * Marker URLs go to onLinkTypeAction and nothing else; every other URL goes to onOpenUrl,
     * flagged as outbound unless either site string appears anywhere in the URL, including in its
     * query.
     */
    private void handleLink(String url) {
        LOG.d("webview", "link activated: " + url);

        if (url.contains("link_type") || url.contains("scheme=studycodeapp")) {
            listener.onLinkTypeAction(url);
            return;
        }

        boolean isOutLink = false;
        if (!url.contains("learnsite.example") && !url.contains("learnsite-alt.example")) isOutLink = true;
        listener.onOpenUrl(url, isOutLink);
    }

    /**
     * Must run after initView has inflated the layout, because both lookups below search that
     * inflated tree.
     */
    private void setupWebView() {
        webView = (WebView)findViewById(R.id.view_webview);
        indicatorLayout = (ConstraintLayout)findViewById(R.id.view_indicator);
        // Hidden until onPageStarted or the page script asks for it.
        indicatorLayout.setVisibility(GONE);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(false);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        // Every load goes to the network instead of using cached responses.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, mixed HTTP and HTTPS content follows the compatibility policy, and
            // third-party cookies are accepted for this WebView.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is enabled only when the app's manifest marks it
            // debuggable.
            WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // The host context must be a BaseActivity, or this cast throws ClassCastException. Page
        // alerts are cancelled when their button is clicked; confirms succeed only for
        // BUTTON_POSITIVE.
        FullScreenClient fullScreenClient = new FullScreenClient((BaseActivity)getContext());
        fullScreenClient.setOnCallbackListener(new FullScreenClient.OnCallbackListener() {
            @Override
            public void onJsAlert(WebView view, String url, String message, JsResult result) {
                listener.onShowAlert(message, "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
            }

            @Override
            public void onJsConfirm(WebView view, String url, String message, JsResult result) {
                listener.onShowConfirm(message, "", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == DialogInterface.BUTTON_POSITIVE) result.confirm();
                        else result.cancel();
                    }
                });
            }

            @Override
            public boolean onShowFileChooser(ValueCallback filePathCallback) {
                // Whatever the listener returns is returned to the WebView; a true result means
                // the listener now owns filePathCallback.
                return listener.onShowFileChoooser(filePathCallback);
            }
        });
        webView.setWebChromeClient(fullScreenClient);
        webView.setWebViewClient(webViewClient);

        // Exposed to page script as window.Android. The two indicator commands are posted to the
        // UI thread, but any other string reaches onNativeFunc on the bridge thread, so listeners
        // must post their own UI work.
        webView.addJavascriptInterface(new Object() {
            private void showIndicator() {
                setVisibleIndicator(true);
            }

            private void hideIndicator() {
                setVisibleIndicator(false);
            }

            @JavascriptInterface
            public void nativeCallbackHandler(String func) {
                LOG.d("webview", "js_callback: " + func);
                if (func.equals("show_indicator")) {
                    handler.post(() -> showIndicator());
                } else if (func.equals("hide_indicator")) {
                    handler.post(() -> hideIndicator());
                } else {
                    listener.onNativeFunc(func);
                }
            }
        }, "Android");

        // Clears every cookie on first setup, so the check in setSessionCookies finds none and
        // writes fresh identity cookies for the first load.
        removeCookies();
    }


    private void removeCookies() {
        // API 21 is Lollipop. Older systems remove cookies synchronously inside a sync session;
        // newer ones remove them asynchronously, log the result and flush to storage.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(getContext());
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    LOG.d("onReceiveValue", value.toString());
                }
            });
            cookieManager.flush();
        }
    }


    // cookie 기본값
    private final static String ONLY_EDU_DOMAIN = ".learnsite.example";
    /**
     * 15 * 60 = 900 seconds, written into each cookie as max-age.
     */
    private final static int SESSION_COOKIE_DURATION = 15 * 60;           // 세션 쿠키 만료 기간(초 단위)
    private OnWebViewListener listener = null;

    /**
     * Writes two cookies only when the domain has none: pass 0 stores the raw "mid" preference as
     * san_id, pass 1 stores its AES128CBC encryption, lower-cased, as e_id. Each becomes like
     * "san_id=<mid>; domain=<ONLY_EDU_DOMAIN>; path=/; max-age=900;". Any existing cookie for the
     * domain skips both writes.
     */
    private void setSessionCookies() {
        String myId = PreferenceManager.getInstance(getContext()).getString("mid");
        String cookies = cookieManager.getCookie(ONLY_EDU_DOMAIN);

        if (cookies == null || cookies.isEmpty()) {
            for (int i = 0; i < 2; ++i) {
                StringBuilder cookieValue = new StringBuilder();
                if (i == 0) {
                    cookieValue.append(String.format("san_id=%s;", myId));
                } else {
                    String crypto = CryptoManager.getInstance(getContext()).encrypt(Crypto.Method.AES128CBC, myId);
                    cookieValue.append(String.format("e_id=%s;", crypto.toLowerCase()));
                }

                cookieValue.append(String.format(" domain=%s;", ONLY_EDU_DOMAIN));
                cookieValue.append(" path=/;");
                cookieValue.append(String.format(" max-age=%d;", SESSION_COOKIE_DURATION));

                LOG.d("cookie string", cookieValue.toString());
                cookieManager.setCookie(ONLY_EDU_DOMAIN, cookieValue.toString());
            }

            // Flushes so both cookies are persisted before the load that follows in loadPageView.
            cookieManager.flush();

            LOG.d("cookie", cookieManager.getCookie(ONLY_EDU_DOMAIN) == null ? "not exist cookie" : cookieManager.getCookie(ONLY_EDU_DOMAIN));
        }
    }

    /**
     * Touches a view, so it must run on the UI thread; the bridge therefore calls it only through
     * handler.post.
     */
    private void setVisibleIndicator(boolean isShow) {
        final int tpMainProgress = isShow ? View.VISIBLE : View.GONE;
        indicatorLayout.setVisibility(tpMainProgress);
    }

    public boolean canGoBack() {
        if (webView == null) return false;
        return webView.canGoBack();
    }

    public void goBack() {
        if (webView == null) return;
        webView.goBack();
    }

    /**
     * Checked on every later navigation, not on the URL given to loadPageView; null behaves like
     * an empty rule and allows everything.
     */
    public void setAllowAddr(String address) {
        allowAddress = address;
    }

    public void setOnWebViewListener(OnWebViewListener using) {
        listener = using;
    }

    public void loadPageView(String url, ContentValues contentValues, Boolean isPost) {
        if (webView == null) setupWebView();

        StringBuffer postBuffer = new StringBuffer();
        if (contentValues != null) {
            int size = contentValues.size();
            for (Map.Entry<String,Object> entry : contentValues.valueSet()) {
                // size is decremented first so "&" goes only between pairs: with two entries, the
                // first leaves 1 and adds "&", the second leaves 0 and adds none.
                size--;
                String name = entry.getKey();
                String value = entry.getValue().toString();
                try {
                    postBuffer.append(
                            String.format("%s=%s",
                            URLEncoder.encode(name, "UTF-8"),
                            URLEncoder.encode(value, "UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    // If encoding fails the pair is dropped but the separator is still added.
                    e.printStackTrace();
                }

                if (size > 0) postBuffer.append("&");
            }
        }

        // Runs before loading so the first request already carries the identity cookies.
        setSessionCookies();

        String newUrl = "";
        if (isPost == false) {
            postBuffer.insert(0, url.contains("?") ? "&" : "?");
            newUrl = url + postBuffer.toString();
            webView.loadUrl(newUrl);
        } else {
            // The body is already URL-encoded ASCII, so the default charset of getBytes gives the
            // same bytes.
            webView.postUrl(url, postBuffer.toString().getBytes());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LOG.d("membership", "onKeyDown");

        // The back key walks WebView history first; only at the start of history does the normal
        // key handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Implemented by the host; every WebView event in this class that needs the app goes through
     * these callbacks.
     */
    public interface OnWebViewListener {
        void onLinkTypeAction(String url);
        void onOpenUrl(String url, boolean bOut);
        void onNativeFunc(String method);
        void onShowAlert(String message, String buttonName, DialogInterface.OnClickListener callback);
        void onShowConfirm(String message, String positiveBtn, String negativeBtn, DialogInterface.OnClickListener callback);
        boolean onShowFileChoooser(ValueCallback filePathCallback);
    }

}
