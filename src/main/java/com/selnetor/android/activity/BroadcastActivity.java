package com.selnetor.android.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.selnetor.android.app.R;
import com.selnetor.android.app.databinding.ActivityBroadcastBinding;
import com.selnetor.framework.util.LOG;
import com.selnetor.views.TitleBarView;

/**
 * Live page of a bottom banner (result_code 2 of get_banner_link): BaseActivity starts it with
 * request code 6 and the bridge URL in extra "link_url". The page's title goes to the title bar;
 * back goes back in the page, then closes the screen.
 */
public class BroadcastActivity extends BaseActivity {

    private WebView webView = null;
    private View indicator = null;
    private TitleBarView titleBar = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityBroadcastBinding.inflate(getLayoutInflater()).getRoot());

        titleBar = findViewById(R.id.broadcast_titlebar);
        titleBar.setTitleInfo("", true, false);
        titleBar.SetOnClickTitleBackListener(viewId -> closeActivity());

        indicator = findViewById(R.id.broadcast_indicator);
        webView = findViewById(R.id.broadcast_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                indicator.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleBar.setTitleInfo(title, true, false);
            }
        });

        String linkUrl = getIntent().getStringExtra("link_url");
        LOG.d("broadcast", "link url : " + linkUrl);
        if (linkUrl == null || linkUrl.isEmpty()) {
            closeActivity();
            return;
        }
        webView.loadUrl(linkUrl);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        closeActivity();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    private void closeActivity() {
        setResult(RESULT_OK);
        finish();
    }
}
