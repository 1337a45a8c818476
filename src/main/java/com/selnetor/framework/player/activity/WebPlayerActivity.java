package com.selnetor.framework.player.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;
import com.selnetor.framework.activity.RootActivity;
import com.selnetor.framework.player.playitems.PlayerItem;
import com.selnetor.framework.player.playitems.PlayerItemQueue;
import com.selnetor.framework.util.DIALOG;
import com.selnetor.framework.util.LOG;

/**
 * Player for items marked as web-player (scheme is_webplayer=1): the first queued item's content
 * URL plays in a web view laid under the close button of activity_webplayer. Close and Back end it
 * as PlayerActivity ends: the queue is cleared and RESULT_OK carries back the "extra_data" it was
 * started with.
 */
public class WebPlayerActivity extends RootActivity {
    private WebView webView = null;
    private String extraData = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webplayer);
        skipNetwork = false;

        Bundle extra = getIntent() != null ? getIntent().getExtras() : null;
        if (extra != null && extra.containsKey("extra_data")) {
            extraData = extra.getString("extra_data");
        }

        ImageButton closeButton = findViewById(R.id.webplayer_btn_close);
        closeButton.setOnClickListener(v -> exitPlayer());

        PlayerItem item = PlayerItemQueue.getInstance().getItem(0);
        if (item == null || item.getContentUrl().isEmpty()) {
            DIALOG.showPopup(this, "", getString(R.string.error_missed_play_info),
                    getString(R.string.btn_ok), (dialog, which) -> onMissedPlayInfoDismissed(dialog, which));
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        ((ViewGroup) closeButton.getParent()).addView(webView, 0, new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));

        LOG.d("[webplayer] load: " + item.getContentUrl());
        webView.loadUrl(item.getContentUrl());
    }

    private void onMissedPlayInfoDismissed(DialogInterface dialog, int which) {
        DIALOG.releaseDialog();
        exitPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPlayer();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void exitPlayer() {
        if (isFinishing()) {
            return;
        }

        if (webView != null) {
            webView.stopLoading();
        }
        PlayerItemQueue.getInstance().clear();

        Intent intent = new Intent();
        intent.putExtra("extra_data", extraData);
        setResult(Activity.RESULT_OK, intent);

        overridePendingTransition(R.anim.transition_fade_in, R.anim.transition_fade_out);
        finish();
    }
}
