/*
 * Provides shared behaviour for the app's screens: a loading overlay, a splash layer, a bottom
 * banner, dialogs, and opening URLs, browsers and custom schemes. It also watches connectivity,
 * saves a timestamp on pause so a clock set backwards can be caught, and starts the clip player
 * from encrypted deep-link data. The deep-link path runs in order: decodeSchemeData fills
 * schemeUrl and browserName and returns the other pairs, playSchemeClip checks those pairs and
 * queues a PlayerItem, and showPlayer launches the player. Banner taps either open a bridge URL or
 * fetch a live link through getBannerLink and handleBannerLinkResponse.
 */
package com.selnetor.android.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnetor.android.app.R;
import com.selnetor.billing.BillingCallback;
import com.selnetor.billing.BillingManager;
import com.selnetor.framework.activity.RootActivity;
import com.selnetor.framework.network.HttpResponseData;
import com.selnetor.framework.network.WebClient;
import com.selnetor.framework.player.activity.PlayerActivity;
import com.selnetor.framework.player.activity.WebPlayerActivity;
import com.selnetor.framework.player.enums.MovieType;
import com.selnetor.framework.player.enums.ThumbnailType;
import com.selnetor.framework.player.playitems.PlayerItem;
import com.selnetor.framework.player.playitems.PlayerItemQueue;
import com.selnetor.framework.player.struct.PlayerSettingInfo;
import com.selnetor.framework.radio.manager.RadioPlayerManager;
import com.selnetor.framework.util.Crypto;
import com.selnetor.framework.util.CryptoManager;
import com.selnetor.framework.util.DIALOG;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.util.CommonUtil;
import com.selnetor.util.JsonParser;
import com.selnetor.util.StaticVars;
import com.selnetor.util.SelneTorDownloadManager;
import com.selnetor.views.BannerFrame;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BaseActivity extends RootActivity {

    public enum STATE {
        CONTENT, EDIT
    }
    /**
     * Static reference to the most recently created instance, set in onCreate and never cleared
     * here, so it can point at an activity that has already been destroyed.
     */
    protected static BaseActivity contentActivity;

    /**
     * Fetched once in the constructor; several methods fetch it again from the singleton before
     * they use it.
     */
    protected PreferenceManager preferenceManager;
    protected PlayerItemQueue playerItemQueue;
    protected FirebaseAnalytics firebaseAnalytics;

    private ConstraintLayout splashLayer = null;
    private ConstraintLayout indicatorLayer = null;

    private BannerFrame bannerFrame = null;

    /**
     * Mirrors the last showIndicator request and is set even when the layout has no indicator
     * layer; banner taps are ignored while it is true.
     */
    protected boolean indicatorVisible = false;
    protected boolean paused = false;
    /**
     * When false, banner taps are ignored; it is changed only through setEnabled.
     */
    protected boolean enabled = true;
    /**
     * When true, onResume leaves the banner frame alone, so neither animation nor visibility is
     * touched.
     */
    protected boolean bannerBlocked = false;
    /**
     * When true, onResume asks the billing manager to re-check purchases, but only after
     * connectBilling has created it.
     */
    protected boolean purchaseCheckNeeded = false;
    /**
     * Message text size in dip, applied only by the TaskCompletionSource variant of showConfirm.
     */
    protected int popupTextSize = 15;

    /**
     * Set to true on every pause and to false when any activity result arrives, so after a round
     * trip it tells whether the pause came from a started activity.
     */
    protected boolean returningFromActivity = true;
    protected BroadcastReceiver networkReceiver = null;

    /**
     * Both are filled by decodeSchemeData from the "scheme" and "browser" keys and later joined by
     * playSchemeClip into the player's extra data.
     */
    protected String schemeUrl = "";
    protected String browserName = "";
    /**
     * Checked by the network receiver to avoid stacking a second connectivity popup.
     */
    protected boolean popupShowing = false;

    private BillingManager billingManager = null;

    public BaseActivity() {
        preferenceManager = PreferenceManager.getInstance(this);
        playerItemQueue = PlayerItemQueue.getInstance();
    }

    public static BaseActivity getContentActivity() {

        return contentActivity;
    }

    /**
     * Gets the billing singleton lazily, then registers the listener before connecting so the
     * listener can receive the connection's state callbacks.
     */
    protected void connectBilling(BillingCallback listener) {

        if (billingManager == null) {
            billingManager = BillingManager.getInstance();
        }

        billingManager.registBillingStateListener(listener);
        billingManager.connected(this);
    }

    /**
     * Runs on the main thread via showIndicator and expects indicatorLayer to have been found
     * there already. Below API 21 the indeterminate spinner is tinted by hand with the red colour
     * resource.
     */
    private void updateIndicator(final boolean isVisible, final String msg) {

        if (isVisible) {
            if (android.os.Build.VERSION.SDK_INT < 21) {
                ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);

                if (progressBar != null) {
                    Drawable drawable = progressBar.getIndeterminateDrawable();

                    int color = getResources().getColor(R.color.default_red);
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }

            indicatorLayer.setVisibility(View.VISIBLE);

            TextView titleTextView = (TextView)indicatorLayer.findViewById(R.id.indicator_title);
            if (titleTextView != null) {
                // The title row is hidden for a null or empty message so an untitled spinner
                // leaves no blank space.
                titleTextView.setVisibility((msg != null && !msg.isEmpty()) ? View.VISIBLE : View.GONE);
                titleTextView.setText(msg);
            }

        } else {

            indicatorLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null unless the intent carries data whose last path segment is "live_clip" or
     * "web_stream" and a non-empty "data" extra. The extra is decrypted with AES-128-CBC and split
     * as a query string; the "scheme" value (URL-decoded) and "browser" value go into fields and
     * are left out of the map. For example, "title=A&url=B&scheme=x" yields {title=A, url=B} and
     * sets schemeUrl to x.
     */
    protected HashMap<String, String> decodeSchemeData(Intent intent) {

        if (intent == null) {
            return null;
        }

        if (intent.getData() == null) {
            return null;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            LOG.d("SchemeActivity", "uri is null");
            return null;
        }

        String path = "";
        if (uri.getLastPathSegment() != null) {
            path = uri.getLastPathSegment();
            LOG.d("SchemeActivity", "target: " + path);
        }

        if (!path.equals("live_clip") && !path.equals("web_stream")) {
            return null;
        }

        Bundle bundle = intent.getExtras();
        String extraData = (bundle != null) ? bundle.getString("data") : null;
        if (extraData == null || extraData.isEmpty()) {
            LOG.d("SchemeActivity", "data is null");
            return null;
        }

        LOG.d("SchemeActivity", "extra String: " + extraData);
        HashMap<String, String> result = new HashMap<>();
        String decode = CryptoManager.getInstance(this).decrypt(Crypto.Method.AES128CBC, extraData);
        // An empty decryption result gives an empty map rather than null, so callers can tell "not
        // a scheme link" from "undecodable payload".
        if (decode.isEmpty()) {
            return result;
        }

        String[] argList = decode.split("&");
        for (String arg : argList) {

            String[] keyValue = arg.split("=");
            // Only pairs with exactly one '=' are kept: "a=b=c" splits into three parts and "a="
            // into one (split drops trailing empties), so both are skipped.
            if (keyValue.length < 2 || keyValue.length > 2) {
                continue;
            }

            if (keyValue[0].equals("scheme")) {
                schemeUrl = CryptoManager.getInstance(this).urlDecode(keyValue[1], "utf-8");
            } else if (keyValue[0].equals("browser")) {
                browserName = keyValue[1];
            } else {
                result.put(keyValue[0], keyValue[1]);
            }
        }

        return result;
    }

    /**
     * Scales by densityDpi over the 160-dpi baseline; for example, 10 at 480 dpi gives 10 * (480 /
     * 160) = 30 pixels.
     */
    protected float dpi2pixel(float dpi) {

        float density = getResources().getDisplayMetrics().densityDpi;
        float pixel = dpi * (density / DisplayMetrics.DENSITY_DEFAULT);

        return pixel;
    }

    /**
     * Fades the splash layer's alpha to zero over the given milliseconds and then hides it through
     * showSplash(false); before API 16 it is hidden at once with no animation.
     */
    protected void fadeOutSplash(long duration) {

        splashLayer = (ConstraintLayout)findViewById(R.id.splashLayer);
        if (splashLayer == null || splashLayer.getVisibility() != View.VISIBLE) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= 16) {

            splashLayer.animate()
                    .alpha(0f)
                    .setDuration(duration)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            showSplash(false);
                        }
                    });
        } else {

            showSplash(false);
        }
    }

    /**
     * Posts the member id, app token and platform to the banner-link endpoint with the indicator
     * shown; handleBannerLinkResponse receives the reply and hides the indicator again.
     */
    protected void getBannerLink() {

        preferenceManager = PreferenceManager.getInstance(this);
        final String urlPath = String.format("%s/member/get_banner_link", "https://www.learnhub.example/app");

        showIndicator(true);

        ContentValues values = new ContentValues();
        values.put("mid", preferenceManager.getString("mid"));
        values.put("app_token", preferenceManager.getString("app_token"));
        values.put("platform", "and");

        final BaseActivity activity = this;
        new WebClient(this, urlPath, values, null, true, data -> activity.handleBannerLinkResponse(data)).execute();
    }

    /**
     * A non-empty msg is returned unchanged. Otherwise 5xx codes fill the 500 template and 4xx
     * codes the 400 template with the code, for example 503 or 404, and 499 fills its own
     * template with the code. Codes below 400 return msg as it came, null or empty.
     */
    protected String getConnectErrorMsg(Context context, int statusCode, String msg) {

        if ((msg != null) && (msg.isEmpty() == false)) {
            return msg;
        }

        if (statusCode >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
            msg = String.format(context.getResources().getString(R.string.dialog_error_network_500), statusCode);
        } else if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
            if (statusCode == 499) {
                msg = String.format(context.getResources().getString(R.string.dialog_error_network_499), statusCode);
            } else {
                msg = String.format(context.getResources().getString(R.string.dialog_error_network_400), statusCode);
            }
        }

        return msg;
    }

    /**
     * A result of 0 is treated as "no connection" by the network receiver and the banner tap
     * handler.
     */
    @Override
    protected byte getConnectNetwork() {
        return com.selnetor.framework.util.CommonUtil.getConnectNetwork(this);
    }

    /**
     * Formats today in the default time zone as an eight-digit year, month and day string.
     */
    protected String getDateTime() {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String dateTime = formatter.format(new Date());

        return dateTime;
    }

    protected boolean getEnabled() {

        return this.enabled;
    }

    /**
     * Popups take 90% of the screen width on phones and 55% on tablets; for example, 1080 px gives
     * 972 px and 1600 px gives 880 px.
     */
    @Override
    protected int getPopupWidth() {
        float per = 0.9f;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (com.selnetor.framework.util.CommonUtil.isTablet(this)) {
            per = 0.55f;
        }
        int width = (int)(per * metrics.widthPixels);

        return width;
    }

    /**
     * Builds a bridge URL that carries the stored member id, device id and app token along with
     * the target URL. The values are inserted as given with no encoding here, and an
     * is_external=true flag is added for external browsers.
     */
    protected String getRedirectUrl(String redirectUrl, boolean isExternalBrowser) {

        preferenceManager = PreferenceManager.getInstance(this);
        String mid = preferenceManager.getString("mid");
        String appToken = preferenceManager.getString("app_token");
        String deviceId = com.selnetor.framework.util.CommonUtil.getDeviceId(this);

        String urlPath = String.format("%s/bridge", "https://www.learnhub.example/app");

        if (isExternalBrowser) {
            return String.format(urlPath + "?mid=%s&device_id=%s&app_token=%s&redirect_url=%s&is_external=true", mid, deviceId, appToken, redirectUrl);
        } else {
            return String.format(urlPath + "?mid=%s&device_id=%s&app_token=%s&redirect_url=%s", mid, deviceId, appToken, redirectUrl);
        }
    }

    /**
     * Prefers the first child of the content frame, which is the inflated layout, and falls back
     * to the decor view's root when no layout has been set.
     */
    protected View getRootView() {

        ViewGroup viewGroup = (ViewGroup)findViewById(android.R.id.content);

        View rootView = (viewGroup != null) ? viewGroup.getChildAt(0) : null;
        if (rootView != null) {
            return rootView;
        } else {
            return this.getWindow().getDecorView().getRootView();
        }
    }

    /**
     * True only when the map is non-null and non-empty and holds the key with a non-empty value.
     */
    public boolean isExistValue(HashMap<String, String> params, String key) {

        if (params == null || params.size() == 0) {
            return false;
        }

        if (params.containsKey(key) == false) {
            return false;
        }

        String value = params.get(key);
        if (value.isEmpty() == true) {
            return false;
        }

        return true;
    }

    /**
     * Valid while the saved high-water timestamp from saveCurrTime is not later than the current
     * clock. If the clock has been set back below the saved time, this returns false and onResume
     * force-closes the app.
     */
    public boolean isValidDate() {

        long currTime = System.currentTimeMillis();
        long saveTime = PreferenceManager.getInstance(this).getLong("valid_date");

        if (saveTime <= currTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * "chrome" and "firefox" pin the VIEW intent to that browser's package. If the pinned browser
     * cannot handle it, startActivity throws and the catch retries with an unpinned VIEW intent so
     * any handler can open the link.
     */
    protected void moveToBrowser(String data, String browserName) {

        if (data.isEmpty()) {
            LOG.d("moveToBrowser scheme data is null");
            return;
        }

        Intent i = new Intent();
        i.setData(Uri.parse(data));

        if (browserName.equals("chrome")) {

            i.setAction(Intent.ACTION_VIEW);
            i.setPackage("com.android.chrome");
        } else if (browserName.equals("firefox")) {

            i.setAction(Intent.ACTION_VIEW);
            i.setPackage("org.mozilla.firefox");
        } else {

            i.setAction(Intent.ACTION_VIEW);
        }

        try {

            startActivity(i);
        } catch (Exception e) {

            e.printStackTrace();

            Intent iDefault = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
            startActivity(iDefault);
        }
    }

    /**
     * Request codes 5 and 6 come from openUrl and from the live broadcast screen opened by
     * handleBannerLinkResponse, and get the reverse slide animation. Player results (code 3)
     * return without it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 5 || requestCode == 6 || requestCode == 7) {
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }

        returningFromActivity = false;
    }

    @Override
    public void onBackPressed() {

        // Back never pops this screen directly; it always asks whether to quit the whole app.
        final BaseActivity activity = this;
        DIALOG.showConfirm(this, "", getString(R.string.request_quit_app), getString(R.string.btn_quit), getString(R.string.btn_cancel), (dialog, which) -> activity.onQuitConfirmed(dialog, which));
    }

    /**
     * On confirm, shared singletons and caches are released first, then every activity in the task
     * is finished and the process is ended with System.exit.
     */
    private void onQuitConfirmed(DialogInterface dialog , int which) {

        dialog.dismiss();

        if (which == DialogInterface.BUTTON_POSITIVE) {
            releaseMemory();

            ActivityCompat.finishAffinity(this);

            System.runFinalization();
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        int width = getResources().getDisplayMetrics().widthPixels;
        pixel2dpi(width);

        try {
            // Portrait is requested before super.onCreate; any exception is only printed, so a
            // refused orientation request does not stop creation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);

        contentActivity = this;

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Registers the connectivity receiver; the guard in registerReceiver keeps a repeated call
        // from registering twice.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saving the time on every pause is what lets onResume detect a clock moved backwards
        // while the app was in the background.
        saveCurrTime();

        // All downloads are cancelled whenever the screen leaves the foreground, not just when it
        // is destroyed.
        SelneTorDownloadManager.getInstance().cancelAllDownload();

        paused = true;
        returningFromActivity = true;
        if (bannerFrame == null) {
            return;
        }

        bannerFrame.stopAnim();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The date check runs only on a resume that follows a pause, not on first start. A failed
        // check returns early, so the purchase check and banner updates are skipped.
        if (paused) {
            paused = false;

            if (isValidDate() == false) {
                showPopupForceClose("", getString(R.string.dialog_invaild_date));
                return;
            }
        }

        if (purchaseCheckNeeded) {
            if (billingManager != null && isFinishing() == false) {
                billingManager.checkPurchased();
            }
        }

        if (bannerFrame == null || bannerBlocked) {
            return;
        }

        // Animation runs only when banners are loaded; otherwise it is reset and the frame hidden
        // so no empty frame shows.
        if (StaticVars.bannerList.size() > 0) {
            bannerFrame.startAnim();
            bannerFrame.setVisibility(View.VISIBLE);
        } else {
            bannerFrame.resetAnim();
            bannerFrame.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Parses an intent: URI, then limits it to browsable activities and removes any explicit
     * component, selector and URI-permission grant flags before launch. It is started only when
     * the named package has a launch intent, and any failure, including a parse error, is printed
     * and ignored.
     */
    protected void openCustomScheme(String data) {

        try {
            Intent intent = Intent.parseUri(data, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            Intent existPackage = getPackageManager().getLaunchIntentForPackage(intent.getPackage());
            if (existPackage != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void openRedirectUrl(String redirectUrl, boolean isExternalBrowser) {

        String openUrl = getRedirectUrl(redirectUrl, isExternalBrowser);
        openUrl(openUrl);
    }

    /**
     * Invalid URLs are dropped without feedback. When no installed activity can view the URL, a
     * popup explains why. Otherwise it starts with request code 5, which onActivityResult matches
     * to play the return animation.
     */
    protected void openUrl(String url) {

        if (URLUtil.isValidUrl(url) == false) {
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ComponentName cn = i.resolveActivity(getPackageManager());

        if (cn == null) {

            showPopup("", getString(R.string.dialog_cannot_open_url), getString(R.string.btn_ok), null);
            return;
        }

        startActivityForResult(i, 5);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Inverse of dpi2pixel: 1080 px at 480 dpi gives 1080 / 3 = 360.
     */
    protected float pixel2dpi(float pixel) {

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float density = getResources().getDisplayMetrics().densityDpi;
        float dpi = pixel / (density / DisplayMetrics.DENSITY_DEFAULT);

        return dpi;
    }

    /**
     * Expects decodeSchemeData to have run first, since the player's extra data is built from
     * schemeUrl and browserName. A "mid" parameter that differs from the stored member id is
     * rejected, and title, url, cid and playData are required. Failures return code 0 with a
     * message; on success it returns code 1 with an empty message.
     */
    public SchemeResult playSchemeClip(HashMap<String, String> params) {

        if (preferenceManager == null) {
            preferenceManager = PreferenceManager.getInstance(this);
        }

        String mid = preferenceManager.getString("mid");
        mid.isEmpty();

        // mid와 다르면 return
        if (isExistValue(params, "mid") && params.get("mid").equals(mid) == false) {
            return new SchemeResult(0, "재생 권한이 없습니다.");
        }

        // 'title', 'url', 'cid', 'playData' 값이 null 일 경우
        if (isExistValue(params, "title") == false || isExistValue(params, "url") == false || isExistValue(params, "cid") == false || isExistValue(params, "playData") == false) {

            return new SchemeResult(0, getString(R.string.dialog_invalid_play_info));
        }

        if (playerItemQueue == null) {
            playerItemQueue = PlayerItemQueue.getInstance();
        }

        // The queue is cleared so the scheme clip becomes the only queued item, and playing radio
        // is paused so two audio sources do not play at once.
        playerItemQueue.clear();

        RadioPlayerManager manager = RadioPlayerManager.getInstance();
        if (manager.isPlaying()) {
            manager.pause();
        }

        CryptoManager cryptoManager = CryptoManager.getInstance(this);

        PlayerItem playerItem = new PlayerItem();
        // The url, thumb_url, security_url and bookmark_url values are URL-decoded, and missing
        // optional values become empty strings. "pos" is in seconds and becomes milliseconds: "90"
        // gives 90000, a missing pos gives 0, and a non-numeric pos throws NumberFormatException.
        playerItem.setUserId(params.get("mid"))
                .setCid(params.get("cid"))
                .setTitle(params.get("title"))
                .setExtraData(params.get("playData"))
                .setMovieType(MovieType.STREAM_CLIP)
                .setContentUrl(cryptoManager.urlDecode(params.get("url"), "utf-8"))
                .setThumbType(ThumbnailType.WEB)
                .setPoisition(Long.parseLong(isExistValue(params, "pos") ? params.get("pos") : "0") * 1000)
                .setThumbnailUrl((isExistValue(params, "thumb_url")) ? cryptoManager.urlDecode(params.get("thumb_url"), "utf-8") : "")
                .setSecuriyUrl((isExistValue(params, "security_url")) ? cryptoManager.urlDecode(params.get("security_url"), "utf-8") : "")
                .setBookmarkUrl((isExistValue(params, "bookmark_url")) ? cryptoManager.urlDecode(params.get("bookmark_url"), "utf-8") : "");

        playerItemQueue.addItem(playerItem);
        // Only the exact value "1" selects the web player; any other value or a missing key uses
        // the native player.
        boolean isWebPlayer =  (isExistValue(params, "is_webplayer")) ? ("1".equals(params.get("is_webplayer")) ? true : false) : false;

        showPlayer(3, String.format("%s/--/%s", schemeUrl, browserName), isWebPlayer);

        return new SchemeResult(1, "");
    }

    /**
     * The null check keeps the receiver from being registered twice. On each connectivity
     * broadcast that finds no network, radio playback is paused and downloads are cancelled, and a
     * retry popup is shown unless popupShowing is set.
     */
    @Override
    protected void registerReceiver() {

        if (networkReceiver != null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        networkReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if (getConnectNetwork() == 0) {

                    RadioPlayerManager manager = RadioPlayerManager.getInstance();
                    if (manager != null && manager.isPlaying()) {

                        manager.pause();
                    }

                    SelneTorDownloadManager downloadManager = SelneTorDownloadManager.getInstance();
                    if (downloadManager != null) {

                        downloadManager.cancelAllDownload();
                    }

                    if (popupShowing) {
                        return;
                    }

                    popupShowing = true;
                    showPopup("", getResources().getString(R.string.retry_connect_network), getResources().getString(R.string.btn_ok), (dialog, which) -> popupShowing = false);
                }
            }
        };

        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Tears down the radio player and download manager, empties the play queue and clears every
     * static cache list; onQuitConfirmed calls it just before the process exits.
     */
    protected void releaseMemory() {
        RadioPlayerManager.destroy();

        SelneTorDownloadManager downloadManager = SelneTorDownloadManager.getInstance();
        downloadManager.destroy();

        PlayerItemQueue playerQueue = PlayerItemQueue.getInstance();
        playerQueue.clear();

        StaticVars.clearBannerList(true);
        StaticVars.clearInterstitialList(true);
        StaticVars.clearProductList(true);
        StaticVars.clearMovieInfoList();
        StaticVars.clearMovieDetailInfoList();
        StaticVars.clearRecorderDetailInfoList();
    }

    protected boolean rootingCheck() {

        return com.selnetor.framework.util.CommonUtil.isRooting();
    }

    /**
     * Keeps "valid_date" as the highest time seen: it is written when unset or older than now and
     * never lowered. For example, a stored 1000 with a clock reading 900 stays 1000, so
     * isValidDate then returns false.
     */
    public void saveCurrTime() {

        preferenceManager = PreferenceManager.getInstance(this);

        long currTime = System.currentTimeMillis();
        long saveTime = preferenceManager.getLong("valid_date");

        if (saveTime == 0) {
            preferenceManager.putLong("valid_date", currTime);
        } else if (saveTime < currTime) {
            preferenceManager.putLong("valid_date", currTime);
        }
    }

    protected void setEnabled(boolean enabled) {

        this.enabled = enabled;
    }

    /**
     * The frame is shown only when asked and when banners exist; this does nothing before
     * showBanner has found the frame.
     */
    protected void setVisibleBanner(boolean isVisible) {

        if (bannerFrame == null) {
            return;
        }

        int visibility = View.GONE;
        if (isVisible && (StaticVars.bannerList.size() > 0)) {
            visibility = View.VISIBLE;
        }

        bannerFrame.setVisibility(visibility);
    }

    /**
     * Looks up the banner frame and must run before the other banner methods, which do nothing
     * while bannerFrame is null. If addBannerInfo rejects the list, the frame is reset and hidden.
     */
    protected void showBanner() {

        bannerFrame = (BannerFrame)findViewById(R.id.banner_layer);

        if (StaticVars.bannerList.size() > 0) {

            if (bannerFrame.addBannerInfo(StaticVars.bannerList)) {

                bannerFrame.setOnTouchBannerListener(new BannerFrame.OnTouchBannerListener() {

                    @Override
                    public void onTouch(BannerFrame.TYPE type, String linkUrl) {

                        // Taps are ignored while loading or disabled, and an offline tap shows the
                        // retry popup instead of navigating.
                        if (indicatorVisible || enabled == false) {
                            return;
                        }

                        if (com.selnetor.framework.util.CommonUtil.getConnectNetwork(BaseActivity.this) == 0) {

                            showPopup("", getResources().getString(R.string.retry_connect_network), getResources().getString(R.string.btn_ok), null);
                            return;
                        }

                        Bundle params = new Bundle();
                        params.putString("platform", "android");
                        firebaseAnalytics.logEvent("event_click_bottom_banner", params);

                        // Live banners fetch their link from the server; every other type opens
                        // its own link through the bridge URL.
                        if (type == BannerFrame.TYPE.live) {
                            getBannerLink();
                            return;
                        }

                        String openUrl = getRedirectUrl(linkUrl, false);
                        openUrl(openUrl);
                    }
                });

                bannerFrame.setVisibility(View.VISIBLE);
            } else {

                bannerFrame.resetAnim();
                bannerFrame.setVisibility(View.GONE);
            }
        } else {

            bannerFrame.setVisibility(View.GONE);
        }
    }

    /**
     * A negative title id means no title, so an empty string is used instead of a resource lookup.
     */
    @Override
    public void showConfirm(int titleResourceID, int messageResourceID, int buttonYesID, int buttonNoID, DialogInterface.OnClickListener l) {
        if (titleResourceID < 0) {
            showConfirm("", getResources().getString(messageResourceID), getResources().getString(buttonYesID), getResources().getString(buttonNoID), l);
        } else {
            showConfirm(getResources().getString(titleResourceID), getResources().getString(messageResourceID), getResources().getString(buttonYesID), getResources().getString(buttonNoID), l);
        }
    }

    @Override
    protected void showIndicator(boolean visible) {

        showIndicator(visible, "");
    }

    /**
     * The indicator is shown in onPreExecute and the player intent is built and started from the
     * background step. Only the native player receives the outro settings, and extra_data is
     * attached only when non-empty. Nothing in this method hides the indicator again.
     */
    protected void showPlayer(int requestCode, final String extraData, final boolean isWebPlayer) {

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                showIndicator(true);
            }

            @Override
            protected Void doInBackground(Void... voids) {

                PlayerSettingInfo playerSettingInfo = new PlayerSettingInfo.Builder()
                        .setOutroAnimColor(Color.WHITE)
                        .setOutroText("다음강의")
                        .setOutroTextColor(Color.DKGRAY)
                        .build();

                Intent intent;

                if (isWebPlayer) {
                    intent = new Intent(BaseActivity.this, WebPlayerActivity.class);
                } else {
                    intent = new Intent(BaseActivity.this, PlayerActivity.class);
                    intent.putExtra("player_setting", playerSettingInfo);
                }

                if (!extraData.isEmpty()) {
                    intent.putExtra("extra_data", extraData);
                }

                BaseActivity.this.startActivityForResult(intent, requestCode, null);
                return null;
            }
        };

        task.execute();
    }

    /**
     * As with showConfirm, a negative title id gives an untitled popup.
     */
    @Override
    public void showPopup(int titleResourceID, int messageResourceID, int buttonResourceID, DialogInterface.OnClickListener l) {
        if (titleResourceID < 0) {
            showPopup("", getResources().getString(messageResourceID), getResources().getString(buttonResourceID),l);
        } else {
            showPopup(getResources().getString(titleResourceID), getResources().getString(messageResourceID), getResources().getString(buttonResourceID), l);
        }
    }

    protected void showPopupForceClose(int titleResourceID, int messageResourceID) {

        showPopupForceClose(getResources().getString(titleResourceID), getResources().getString(messageResourceID));
    }

    /**
     * Showing resets alpha to 1 because fadeOutSplash leaves the layer fully transparent.
     */
    protected void showSplash(boolean visible) {

        splashLayer = (ConstraintLayout)findViewById(R.id.splashLayer);
        if (splashLayer == null) return;

        if (visible) {
            splashLayer.setAlpha(1.0f);
            splashLayer.setVisibility(View.VISIBLE);
        } else {
            splashLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the field after unregistering lets registerReceiver register a fresh receiver
     * later.
     */
    @Override
    protected void unregisterReceiver() {
        if (networkReceiver == null) {
            return;
        }

        unregisterReceiver(networkReceiver);
        networkReceiver = null;
    }

    /**
     * The flag is updated before the layer lookup so banner taps stay blocked even when this
     * layout has no indicator. The change is posted to the main looper so callers on any thread
     * can use it.
     */
    @Override
    protected void showIndicator(boolean visible, String msg) {

        indicatorVisible = visible;

        indicatorLayer = (ConstraintLayout)findViewById(R.id.indicatorLayer);
        if (indicatorLayer == null) {
            LOG.d("test", "indicator is null");
            return;
        }

        final BaseActivity activity = this;
        new Handler(Looper.getMainLooper()).post( () -> activity.updateIndicator(visible, msg));
    }

    /**
     * The only button ends the process, and this is used when the clock check in onResume fails.
     */
    protected void showPopupForceClose(final String title, final String message) {

        DIALOG.showPopup(this, title, message, getString(R.string.btn_ok), (dialog, which) -> onForceCloseConfirmed(dialog, which));
    }

    private static void onForceCloseConfirmed(DialogInterface dialog , int which) {

        dialog.dismiss();
        System.exit(0);
    }

    @Override
    public void showConfirm(int titleResourceID, String msg, DialogInterface.OnClickListener listener) {

        showConfirm(getResources().getString(titleResourceID), msg, getResources().getString(R.string.btn_ok),
                getResources().getString(R.string.btn_cancel), listener);
    }

    @Override
    public void showPopup(int titleResourceID, String msg, int buttonName, DialogInterface.OnClickListener listener) {

        showPopup(getResources().getString(titleResourceID), msg, getResources().getString(buttonName), listener);
    }

    /**
     * The task completes with true for the positive button and false for the negative one. The
     * dialog cannot be cancelled, so it completes only through a button press.
     */
    public void showConfirm(String title, String msg, String btnYes, String btnNo, final TaskCompletionSource<Boolean> result) {

        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                result.setResult(which == DialogInterface.BUTTON_POSITIVE);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme)
                .setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(btnYes, l).setNegativeButton(btnNo, l);

        AlertDialog dialog = builder.create();
        dialog.show();

        ((TextView)dialog.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, popupTextSize);

        dialog.getWindow().setLayout(getPopupWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void showPopup(String title, String msg, String buttonName, DialogInterface.OnClickListener listener) {

        DIALOG.showPopup(this, title, msg, buttonName, listener);
    }

    @Override
    public void showConfirm(String title, String msg, String btnYes, String btnNo, DialogInterface.OnClickListener listener) {

        DIALOG.showConfirm(this, title, msg, btnYes, btnNo, listener);
    }

    /**
     * Any status outside 200-299 shows an error popup built by CommonUtil rather than this class's
     * getConnectErrorMsg. A missing or empty parsed body is treated as a network failure.
     */
    private void handleBannerLinkResponse(HttpResponseData responseData) {

        showIndicator(false);

        if (responseData.statusCode < HttpURLConnection.HTTP_OK || responseData.statusCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
            String errorMsg = CommonUtil.getConnectErrorMsg(BaseActivity.this, responseData.statusCode, responseData.message);
            showPopup(getString(R.string.dialog_title_error), errorMsg, getResources().getString(R.string.btn_ok), null);
            return;
        }

        JsonParser parser = new JsonParser();
        HashMap<String, Object> data = parser.parseResult(responseData.body);

        if (data == null || data.isEmpty()) {
            showPopup("", getResources().getString(R.string.retry_connect_network), getResources().getString(R.string.btn_ok), null);
            return;
        }

        // result_code 1 opens the returned link externally through the bridge URL, and 2 opens it
        // in BroadcastActivity with request code 6. Any other code shows result_msg as the
        // message.
        int resultCode = (Integer)data.get("result_code");
        switch (resultCode) {

            case 1:
                String urlOpen = getRedirectUrl(data.get("result_msg").toString(), false);
                LOG.d("http", "link url : " + urlOpen);
                openUrl(urlOpen);
                break;
            case 2: {
                String redirectUrl = getRedirectUrl(data.get("result_msg").toString(), false);
                Intent intent = new Intent(BaseActivity.this, BroadcastActivity.class);
                intent.putExtra("link_url", redirectUrl);

                startActivityForResult(intent, 6);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            }
            default:
                showPopup("", data.get("result_msg").toString(), getString(R.string.btn_ok), null);
                break;
        }
    }

}
