/*
 * Runs the launch sequence, where each step's callback starts the next: a date check, Play
 * licensing, runtime permissions, a delayed splash fade-in, a Play Services check with Firebase
 * token fetch, a server update check that may download resource zips, and finally an automatic
 * login. The flow ends by opening either the main screen or the login screen, and the intro
 * activity finishes itself. Values pass between steps through PreferenceManager keys: device_token
 * is written after the token fetch, and res_ver after unzipping, and both are read when building
 * the login request. Every dialog exit either retries a step or finishes the activity.
 */
package com.selnetor.android.activity;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selnetor.android.app.R;
import com.selnetor.framework.google_licensing.PlayLicenseManager;
import com.selnetor.framework.network.HttpResponseData;
import com.selnetor.framework.network.WebClient;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.framework.util.CryptoManager;
import com.selnetor.framework.util.DIALOG;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.util.ZipUtil;
import com.selnetor.structures.BannerInfo;
import com.selnetor.structures.EventInfo;
import com.selnetor.util.JsonParser;
import com.selnetor.util.StaticVars;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Intro screen whose steps are chained through callbacks, so each method below expects the earlier
 * steps to have already run.
 */
public class IntroActivity extends BaseActivity{
    /**
     * Portrait and landscape splash images; only the one matching the requested orientation is
     * made visible in onCreate and animated later.
     */
    private ImageView splashImage, splashImageLand;
    /**
     * Spinner shown while the update check runs, and hidden on the paths that leave the screen or
     * give up.
     */
    ProgressBar progressIndicator;
    /**
     * Status line updated at each stage; it must be bound in onCreate before any step method runs,
     * because every step writes to it.
     */
    TextView statusText = null;
    /**
     * Permissions chosen by checkPermission for the current SDK level; they are kept in a field so
     * the rationale dialog's click handler can request the same set.
     */
    String[] requiredPermissions = null;


    /**
     * The listener is registered before checkLicense is called so a result delivered quickly is
     * not missed; onLicenseResult decides whether startup continues.
     */
    private void checkPlayLicense() {
        PlayLicenseManager.getInstance().setOnPlayLicenseListener((result) -> {
            onLicenseResult(result);
        });
        PlayLicenseManager.getInstance().checkLicense(IntroActivity.this, getString(R.string.google_license_key));
    }
    /**
     * Sends a stored login to the server, or falls back to the login screen when auto-login is off
     * or no app token is saved. The response goes to onAutoLoginResponse.
     */
    final void autoLogin() {
        PreferenceManager pref = PreferenceManager.getInstance(this);
        // The default is true, so a fresh install attempts auto-login until the preference is
        // turned off.
        boolean isAutoLogin = pref.getBoolean("is_auto_login", true);
        String mid;
        String deviceId;
        String deviceModel;
        String authToken;
        String appToken;
        String appVersion;
        String resVer;
        String osVer;
        String deviceAka;
        boolean isNotipush = true;
        if (isAutoLogin) {
            statusText.setText(getString(R.string.status_check_login));
            mid = pref.getString("mid");
            deviceId = CommonUtil.getDeviceId(this);
            deviceModel = CommonUtil.getDeviceModel();
            // The value stored under auth_type is sent as the auth_type parameter and is also
            // passed to the response handler for the analytics event.
            authToken = pref.getString("auth_type");
            appToken = pref.getString("app_token");
            // Without an app token there is nothing to log in with, so the server call is skipped
            // and the spinner is hidden before leaving.
            if(appToken.isEmpty()) {
                progressIndicator.setVisibility(View.GONE);
                goToLogin();
                return;
            }

            String url = String.format("%s/login/login_proc", "https://www.learning-service.example/app");
            // The Firebase token saved by onFcmTokenComplete; if the token fetch was skipped or
            // failed, whatever value was stored earlier is sent.
            String deviceToken = pref.getString("device_token");
            appVersion = CommonUtil.getAppVersion(this);
            resVer = pref.getString("res_ver");
            osVer = CommonUtil.getOsVersion();
            deviceAka = CommonUtil.getDeiceName(this);
            // Push consent defaults to on and is sent as "1" or "0" below.
            isNotipush = pref.getBoolean("is_noti", true);

            ContentValues params = new ContentValues();
            params.put("mid", mid);
            params.put("app_token", appToken);
            params.put("device_id", deviceId);
            params.put("device_model", deviceModel);
            params.put("device_token", deviceToken);
            params.put("platform", "and");
            params.put("auth_type", authToken);
            params.put("app_ver", appVersion);
            params.put("res_ver", resVer);
            params.put("os_ver", osVer);
            params.put("device_aka", deviceAka);
            params.put("is_allow_push", isNotipush ? "1":"0");

            ContentValues headers = new ContentValues();
            CryptoManager crm = CryptoManager.getInstance(this);

            // A fresh 128-bit AES key is generated for every login request and sent as the
            // signature header.
            String key = crm.generationKey("AES", 128);
            headers.put("signature", key);

            // The lambda captures authToken so the response handler can include it in the
            // auto-login analytics event.
            WebClient webClient = new WebClient(this, url, params, headers, true, true, data -> onAutoLoginResponse(authToken, data));
            webClient.execute();
        } else {
            goToLogin();
        }
    }

    /**
     * Returns true only if every listed permission is granted; a null or empty array returns
     * false.
     */
    private boolean hasAllPermissions(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Asks the server whether the app or its resources need updating. The check is skipped while
     * getConnectNetwork reports 0, and the retry dialog re-enters this method.
     */
    final void checkUpdate() {
        statusText.setText(getString(R.string.status_system_check));
        // No request is sent offline; the positive button calls checkUpdate again through
        // onNetworkRetryClick.
        if (getConnectNetwork() == 0) {
            DIALOG.showConfirm(this, "", getString(R.string.retry_connect_network), getString(R.string.retry_btn), getString(R.string.btn_quit), (dialog, which) -> onNetworkRetryClick(dialog, which));
            return;
        }
        String appVersion;
        String resVersion;
        String deviceId;
        String url;
        ContentValues params;
        progressIndicator.setVisibility(View.VISIBLE);
        appVersion = CommonUtil.getAppVersion(this);
        // On first launch no resource version is stored, so an empty res_ver is sent.
        resVersion = PreferenceManager.getInstance(this).getString("res_ver", "");
        deviceId = CommonUtil.getDeviceId(this);
        url = String.format("%s/management/check_update", "https://www.learning-service.example/app");
        params = new ContentValues();
        params.put("device_id", deviceId);
        params.put("app_ver", appVersion);
        params.put("res_ver", resVersion);
        params.put("platform", "and");
        // Unlike the login request, this call passes no headers.
        WebClient webClient = new WebClient(this, url, params, null, true, data -> onUpdateCheckResponse(data));
        webClient.execute();
    }
    @SuppressLint("WrongConstant")
    private void createNotificationChannel2() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String channelName = "Learning App Push";
            String channelId = "com.selnetor.xstudycode_noti_channel";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
    /**
     * Forwards the launch intent's data and extras so a deep link or push payload reaches the
     * login screen. finish removes the intro from the back stack.
     */
    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        if (getIntent() != null) {
            if (getIntent().getData() != null) {
                intent.setData(getIntent().getData());
            }
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
        }
        startActivity(intent);
        finish();
    }
    /**
     * Same forwarding as goToLogin, but to the main screen after a successful auto-login.
     */
    private void moveToMain() {
        Intent intent = new Intent(this, MainActivity.class);

        if (getIntent() != null) {
            if (getIntent().getData() != null) {
                intent.setData(getIntent().getData());
            }
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
        }
        startActivity(intent);
        finish();
    }
    /**
     * The token arrives asynchronously; onFcmTokenComplete continues the chain whether or not the
     * fetch succeeds.
     */
    private void initFcmToken() {
        PreferenceManager pref = PreferenceManager.getInstance(this);
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> onFcmTokenComplete(pref, task));
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }

    /**
     * Both branches end in checkUpdate. Without Play Services the token fetch and notification
     * channel setup are skipped and only a toast is shown.
     */
    private void checkPlayServices() {
        int rc = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (rc != ConnectionResult.SUCCESS) {
            if(GoogleApiAvailability.getInstance().isUserResolvableError(rc)) {
                Toast.makeText(this, GoogleApiAvailability.getInstance().getErrorString(rc), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Google Play Service is not supported.", Toast.LENGTH_SHORT).show();
            }
            checkUpdate();
        } else {
            LOG.d("[GooglePlayService] ConnectionResult.SUCCESS");
            initFcmToken();
        }
    }

    /**
     * Exits the whole process instead of only finishing the activity, so the next launch starts
     * fresh.
     */
    private static void exitAppOnRestartConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        System.exit(0);
    }

    private static void exitAppOnLicenseFailConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        System.exit(0);
    }

    /**
     * Shows the license error code in the message, and confirming it exits the process.
     */
    private void showLicenseError(int result) {
        showPopup("", String.format("구글 라이선스 인증에 실패하였습니다. [err: %d]", result), getString(R.string.btn_ok), (dialog, which) -> exitAppOnLicenseFailConfirm(dialog, which));
    }

    /**
     * A result of 256 continues to the permission check. Any other value is shown as an error, and
     * the popup is posted to the main looper so it is built on the UI thread whichever thread
     * delivers the result.
     */
    private void onLicenseResult(int result) {
        // If the activity is already finishing, the user is asked to relaunch and the process
        // exits.
        if (isFinishing()) {
            showPopup("", "앱을 다시 실행하여 주세요.", getString(R.string.btn_ok), (dialog, which) -> exitAppOnRestartConfirm(dialog, which));
        } else {
            if (result == 256) {
                checkPermission();
            } else {
                new Handler(Looper.getMainLooper()).post(()-> {
                    showLicenseError(result);
                });
            }
        }
    }

    /**
     * Handles the auto-login reply. Any non-2xx status, unparsable body or result_code of 0 sends
     * the user to the login screen; otherwise banners and interstitials are stored in StaticVars
     * and the main screen opens.
     */
    private void onAutoLoginResponse(String authToken, HttpResponseData data) {
        progressIndicator.setVisibility(View.GONE);
        if (data.statusCode < 200 || data.statusCode >= 300) {
            goToLogin();
            return;
        }
        HashMap<String, Object> result = new JsonParser().parseResult(data.body);
        if (result == null || result.isEmpty() || (Integer) result.get("result_code") == 0) {
            goToLogin();
            return;
        }
        Bundle params = new Bundle();
        params.putString("platform", "android");
        params.putString("auth_type", authToken);
        // Logged only after the server accepts the login, so failed attempts produce no event.
        firebaseAnalytics.logEvent("event_login_auto", params);
        statusText.setText(getString(R.string.status_complete_login));
        if (result.containsKey("banner_list")) {
            ArrayList<BannerInfo> banners;
            banners = (ArrayList<BannerInfo>) result.get("banner_list");
            // Banners are appended to StaticVars without clearing any entries already stored
            // there.
            for(BannerInfo banner : banners) {
                LOG.d("banner", "banner info : " + banner.text);
                StaticVars.addBannerInfo(banner);
            }
        }
        if(result.containsKey("interstitial_list")) {
            ArrayList<EventInfo> event_list = (ArrayList<EventInfo>) result.get("interstitial_list");
            LOG.d("interstitalbanner","list size: "+event_list.size());
            // The stored interstitial list is replaced only when the server sends at least one
            // entry. For example, an empty interstitial_list leaves the previous entries in place.
            if(event_list.size()>0) {
                StaticVars.clearInterstitialList(false);
                for (EventInfo event : event_list) {
                    StaticVars.addInterstitialInfo(event);
                }
            }
        }
        moveToMain();
    }

    /**
     * Only the positive button retries; any other button just dismisses the dialog.
     */
    private void onNetworkRetryClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            checkUpdate();
        }
    }

    /**
     * Used when the update-check body cannot be parsed; the positive button retries the whole
     * check.
     */
    private void onServerRetryClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            checkUpdate();
        }
    }

    /**
     * Branches on the update-check reply: transport failure, unparsable body, success with an app
     * update, success with optional resource zips, or a non-positive result_code.
     */
    private void onUpdateCheckResponse(HttpResponseData data) {
        LOG.d("intro_activity", data.message);
        if (data.statusCode < 200 || data.statusCode >= 300) {
            // For an HTTP failure, the positive button retries and any other choice closes the
            // screen.
            showConfirm(getString(R.string.dialog_title_error), getResources().getString(R.string.server_connect_fail), getResources().getString(R.string.btn_ok), getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        checkUpdate();
                    } else {
                        finish();
                    }
                }
            });
            return;
        }
        HashMap<String, Object> resultMap = new JsonParser().parseResult(data.body);
        if (resultMap == null || resultMap.isEmpty()) {
            DIALOG.showConfirm(this, "", "서버와의 통신이 원활하지 않습니다.", getString(R.string.btn_retry), getString(R.string.btn_quit), (dialog, which) -> onServerRetryClick(dialog, which));
            return;
        }
        // A positive result_code means the check succeeded. is_update then decides between the
        // update dialog, handled by IntroUpdateDialogListener with the full result map, and the
        // resource path.
        if ((Integer) resultMap.get("result_code") > 0) {
            if ((Boolean) resultMap.get("is_update")) {
                showConfirm(getString(R.string.dialog_title_update), resultMap.get("result_msg").toString(),
                        getResources().getString(R.string.btn_ok), getResources().getString(R.string.btn_cancel), new IntroUpdateDialogListener(this, resultMap));

            } else {
                // With no resource archives listed, the app goes straight to auto-login.
                String[] resInfo = (String[]) resultMap.get("res_info");
                if (resInfo == null || resInfo.length == 0) {
                    autoLogin();
                    return;
                }
                statusText.setText(getString(R.string.status_download_res));
                ZipUtil unzipper = new ZipUtil(this);
                unzipper.setOnCompleteUnzipListener(new ZipUtil.OnCompleteUnzipListener() {

                    @Override
                    public void onUpdateProgress(int percent) {

                    }

                    @Override
                    public void onUpdateCount(String countString) {

                    }

                    @Override
                    public void onComplete(boolean hasError) {
                        LOG.d("unzip", String.format("unzip result : %s", hasError ? "true" : "false"));
                        statusText.setText(getString(R.string.status_complete_download_res));
                        if (!hasError) {
                            preferenceManager.putString("res_ver", resultMap.get("res_ver").toString());
                        }
                        autoLogin();
                    }
                });
                // The archives listed in res_info are unpacked into the app's res folder, and
                // onComplete above continues the flow.
                unzipper.UnzipFromStreames(resInfo, CommonUtil.getFolderPath(this, "res", false));
            }
        } else {

            // A non-positive result_code takes this path. A negative code is treated as a required
            // update: for example, -1 gives an update title and button that open the store page
            // and finish. A code of 0 keeps the retry label, whose positive button continues to
            // auto-login.
            int resultCode = (Integer) resultMap.get("result_code");
            String resultMsg = resultMap.get("result_msg").toString();
            String positive = getResources().getString(R.string.btn_retry);
            String negative = getResources().getString(R.string.btn_cancel);
            String title = "";
            if (resultCode < 0) {
                title = getString(R.string.dialog_title_update);
                positive = getResources().getString(R.string.btn_update);
            }
            showConfirm(title, resultMsg, positive, negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (resultCode < 0) {
                            progressIndicator.setVisibility(View.GONE);
                            // The store page is built from this app's package name, and the intro
                            // then finishes.
                            String url = String.format("https://play.google.com/store/apps/details?id=%s", getPackageName());
                            openUrl(url);
                            finish();
                        } else {
                            autoLogin();
                        }
                    } else {
                        progressIndicator.setVisibility(View.GONE);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Even when the token fetch fails, startup continues to the update check. The token is stored,
     * and the notification channel created, only on success.
     */
    private void onFcmTokenComplete(PreferenceManager pref, Task task) {
        if (!task.isSuccessful()) {
            LOG.d("[FirebaseMessaging] getDeviceToken Failed: " + task.getException());
            checkUpdate();
            return;
        }
        LOG.d("[FirebaseMessaging] getDeviceToken: " + task.getResult());
        // Saved under device_token, where autoLogin reads it for the login request.
        pref.putString("device_token", (String) task.getResult());
        createNotificationChannel2();
        checkUpdate();
    }

    /**
     * Either choice finishes the intro; the positive button first opens this app's system settings
     * page so the user can grant permissions there.
     */
    private void onPermissionDialogClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            openAppSettings();
        }
        dialog.dismiss();
        finish();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // NO_HISTORY keeps the settings screen out of the back stack after the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Shows the splash at full opacity without the fade, for the invalid-date path. Before
     * Lollipop the drawable is tinted red and the integer 0–255 alpha is used; newer versions use
     * the float alpha 1f.
     */
    private void updateSplashAlpha(boolean isHorizontal) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if(isHorizontal) {
                splashImageLand.getDrawable().setColorFilter(getResources().getColor(R.color.default_red), PorterDuff.Mode.SRC_IN);
                splashImageLand.setAlpha(255);
            } else {
                splashImage.getDrawable().setColorFilter(getResources().getColor(R.color.default_red), PorterDuff.Mode.SRC_IN);
                splashImage.setAlpha(255);
            }
        } else {
            if(isHorizontal)
                splashImageLand.setAlpha(1f);
            else
                splashImage.setAlpha(1f);
        }

    }
    /**
     * Waits 1000 ms, then fades the visible splash image to full opacity over 1000 ms, so the next
     * step starts about two seconds after this call.
     */
    void startSplashAnimation() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Orientation is read again here, and it must match the choice in onCreate so that
                // the image made visible there is the one animated.
                boolean isHorizontal = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (isHorizontal) {
                        splashImageLand.getDrawable().setColorFilter(getResources().getColor(R.color.default_red), PorterDuff.Mode.SRC_IN);
                    } else {
                        splashImage.getDrawable().setColorFilter(getResources().getColor(R.color.default_red), PorterDuff.Mode.SRC_IN);
                    }
                }
                if (isHorizontal) {
                    splashImageLand.animate().alpha(1f).setDuration(1000).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Only the end callback is used, and it continues startup through
                            // onSplashAnimationEnd.
                            onSplashAnimationEnd();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
                } else {
                    splashImage.animate().alpha(1f).setDuration(1000).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            onSplashAnimationEnd();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
                }
            }
        }, 1000);
    }
    /**
     * Runs after the fade and passes control to the Play Services check.
     */
    void onSplashAnimationEnd() {
        statusText.setText(getString(R.string.status_system_init));
        checkPlayServices();
    }
    /**
     * Chooses the permission set by SDK level. For example, API 30 needs READ_PHONE_NUMBERS and
     * READ_EXTERNAL_STORAGE, API 29 needs READ_PHONE_STATE and READ_EXTERNAL_STORAGE, and lower
     * levels also need WRITE_EXTERNAL_STORAGE. If all are granted, the splash starts at once.
     */
    public void checkPermission() {
        int currentVersion = Build.VERSION.SDK_INT;

        if (currentVersion > Build.VERSION_CODES.Q) {
            requiredPermissions = new String[]{
                    Manifest.permission.READ_PHONE_NUMBERS,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        } else if (currentVersion == Build.VERSION_CODES.Q) {
            requiredPermissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        } else {
            requiredPermissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
        // 권한 허용 여부를 확인한다.
        if (!hasAllPermissions(requiredPermissions)) {
            // The message starts from a template filled with the app name; a line is then added
            // for each permission that needs an explanation.
            StringBuilder builder = new StringBuilder(String.format(getResources().getString(R.string.dialog_request_permission), getResources().getString(R.string.app_name)));
            int count = 0;
            boolean needShowRationale = false;
            for (String permission : requiredPermissions) {
                // shouldShowRequestPermissionRationale is true only after an earlier denial where
                // the user did not block further requests, so only those permissions get a line.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    switch (permission) {
                        case Manifest.permission.READ_PHONE_STATE: {
                            builder.append("  - 전화");
                            count++;
                            needShowRationale = true;
                            break;
                        }
                        case Manifest.permission.READ_EXTERNAL_STORAGE: {
                            builder.append("  - 외부저장소 읽기");
                            count++;
                            needShowRationale = true;
                            break;
                        }
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE: {
                            builder.append("  - 외부저장소 쓰기");
                            count++;
                            needShowRationale = true;
                            break;
                        }
                        case Manifest.permission.READ_PHONE_NUMBERS: {
                            builder.append("  - 전화");
                            count++;
                            needShowRationale = true;
                            break;
                        }
                    }
                    // The line break goes after each listed item until the count reaches the array
                    // length. For example, with two permissions that both need a rationale, the
                    // first is followed by a break and the second is not.
                    if (count < requiredPermissions.length) {
                        builder.append("\n");
                    }
                }
            }
            // If nothing needs an explanation, the system dialog is requested directly. A
            // permission the user has blocked comes back denied, and onRequestPermissionsResult
            // then offers the settings page.
            if (needShowRationale) {
                showConfirm("", builder.toString(), getResources().getString(R.string.btn_allow), getResources().getString(R.string.btn_deny), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Request code 1 is the only code onRequestPermissionsResult handles.
                            ActivityCompat.requestPermissions(IntroActivity.this, requiredPermissions, 1);
                        } else {
                            // Refusing the explanation leads to a settings prompt, and the intro
                            // finishes on either button.
                            showConfirm("", getResources().getString(R.string.app_permission), getResources().getString(R.string.btn_move_to_detail), getResources().getString(R.string.btn_close), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        openAppSettings();
                                    }
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, requiredPermissions, 1);
            }
        } else {
            LOG.i("else");
            startSplashAnimation();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // Set before any popup can appear.
        popupShowing = true;
        unregisterReceiver();

        Bundle params = new Bundle();
        params.putString("platform", "android");
        // An app_open event is logged on every creation of this screen, before any checks run.
        firebaseAnalytics.logEvent("app_open", params);

        splashImage = (ImageView) findViewById(R.id.spalsh_img);
        splashImageLand = (ImageView) findViewById(R.id.spalsh_img_land);
        // Only the image for the requested orientation is made visible; the fade later starts it
        // from its layout alpha.
        boolean isHorizontal = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

        if(isHorizontal) {
            splashImageLand.setVisibility(View.VISIBLE);
        } else {
            splashImage.setVisibility(View.VISIBLE);
        }

        statusText = (TextView) findViewById(R.id.intro_status_text);
        progressIndicator = (ProgressBar)findViewById(R.id.intro_status_indicator);
        // Before Lollipop the spinner drawable is tinted red by hand.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressIndicator.getIndeterminateDrawable()
                    .setColorFilter(getResources().getColor(R.color.default_red), PorterDuff.Mode.SRC_IN);
        }
        ConstraintLayout indicatorContainer = (ConstraintLayout) findViewById(R.id.indicatorLayer);
        // If the date check fails, the splash is shown at once and a force-close popup is
        // displayed. Otherwise the current time is saved and the license check starts the chain.
        if(!isValidDate()) {
            updateSplashAlpha(isHorizontal);
            showPopupForceClose("", getString(R.string.dialog_invaild_date));
        } else {
            saveCurrTime();
            checkPlayLicense();
        }
    }

    /**
     * Handles the reply to request code 1. The splash starts only if no result is denied;
     * otherwise the settings prompt is shown, and the intro finishes after it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                for (String per : permissions) {
                    LOG.i("PERMISSIONS_REQUEST permissions=" + per.toString());
                }
                for (int gra : grantResults) {
                    LOG.i("PERMISSIONS_REQUEST grantResults=" + gra);
                }

                boolean result = true;
                // A single denial is enough to stop the splash and show the settings prompt.
                for (int r : grantResults) {
                    if (r != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                    }
                }
                if (result == true) {
                    LOG.i("PERMISSIONS_REQUEST Succress");
                    startSplashAnimation();
                } else {
                    LOG.i("permission denied");
                    showConfirm("", getResources().getString(R.string.app_permission), getResources().getString(R.string.btn_move_to_detail), getResources().getString(R.string.btn_close), (dialog, which) -> onPermissionDialogClick(dialog, which));
                }
                break;
            }
        }
    }

    /**
     * No work is done on resume, so returning from the settings page does not restart the
     * permission check.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
