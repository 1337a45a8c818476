/*
 * Signs a user in with an id and password. attemptLogin checks the input locally, then posts it
 * with device details to the login endpoint, and handleLoginResponse turns the reply into either
 * an error popup or a saved session. On success the session fields and login id are written to
 * preferences, interstitial events from the reply replace the list held in StaticVars, and control
 * passes to MainActivity with the incoming intent's data and extras. The progress indicator marks
 * a request in flight: clickListener ignores taps while it shows, and every failure path hides it
 * again. Touching outside the focused input drops its focus and closes the keyboard.
 */
package com.selnetor.android.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.selnetor.android.app.R;
import com.selnetor.framework.network.HttpResponseData;
import com.selnetor.framework.network.WebClient;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.framework.util.CryptoManager;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.structures.EventInfo;
import com.selnetor.structures.LoginInfo;
import com.selnetor.util.JsonParser;
import com.selnetor.util.StaticVars;
import com.selnetor.views.InputTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {

    private Button loginButton = null;
    private Button facebookButton = null;
    private Button signinButton = null;
    private Button searchPwButton = null;
    private CheckBox autoLoginCheckBox = null;
    private InputTextView idInput = null;
    private InputTextView pwInput = null;


    /**
     * Every WebClient created by attemptLogin gets this same listener, so each completed request,
     * success or failure, ends in handleLoginResponse.
     */
    WebClient.OnConnectCompleteListener connectListener = (data) -> handleLoginResponse(data);


    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // indicatorVisible is set by showIndicator(true) just before a request starts, so taps
            // made while a login is in flight cannot send a second request.
            if (indicatorVisible == true) return;
            switch (view.getId()) {
                case R.id.login_btn:
                    attemptLogin();
                    return;
                case R.id.login_check_box:
                    preferenceManager.getBoolean("is_auto_login", autoLoginCheckBox.isChecked());
                    return;
                case R.id.login_search_pw:
                    // Password search and sign-up both open the web app's bridge page and differ
                    // only in redirect_url; sign-up passes an empty redirect.
                    openUrl(String.format("%s/bridge?redirect_url=%s", "https://www.sample-host.example/app", "/member/find_myinfo"));
                    return;
                case R.id.login_signin_btn:
                    openUrl(String.format("%s/bridge?redirect_url=%s", "https://www.sample-host.example/app", ""));
                    return;
                default:
                    return;
            }
        }
    };

    View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Enter key pressed down
            if (keyEvent.getAction() != 0 || i != 66) {
                return false;
            }
            // Only Enter on the focused password field submits. Enter on the id field is still
            // consumed, because the method returns true, but nothing happens.
            if (view instanceof InputTextView && view.isFocused()) {
                if (view.getId() == pwInput.getId()) {
                    attemptLogin();
                }
            }
            return true;
        }
    };

    private void initView() {
        loginButton = findViewById(R.id.login_btn);
        facebookButton = findViewById(R.id.login_fb_btn);
        signinButton = findViewById(R.id.login_signin_btn);
        searchPwButton = findViewById(R.id.login_search_pw);
        autoLoginCheckBox = findViewById(R.id.login_check_box);
        idInput = findViewById(R.id.login_input_id);
        // Prefills the id saved by the last successful login in handleLoginResponse. The password
        // field starts empty because this class never stores the password.
        idInput.setText(PreferenceManager.getInstance(this).getString("login_id"));
        pwInput = findViewById(R.id.login_input_pw);

        loginButton.setOnClickListener(clickListener);
        facebookButton.setOnClickListener(clickListener);
        searchPwButton.setOnClickListener(clickListener);
        signinButton.setOnClickListener(clickListener);
        autoLoginCheckBox.setOnClickListener(clickListener);

        idInput.setOnKeyListener(keyListener);
        pwInput.setOnKeyListener(keyListener);
    }


    /**
     * Only a 2xx status reaches the parsed body; any other status gets a generic connection error
     * message. For example, 204 takes the first branch and 401 falls through to
     * CommonUtil.getConnectErrorMsg.
     */
    private void handleLoginResponse(HttpResponseData httpResponseData) {
        int code = httpResponseData.statusCode;
        String message = httpResponseData.message;
        if (code >= 200 && code < 300) {
            HashMap resultMap = new JsonParser().parseResult(httpResponseData.body);
            // An unparsable or empty body is reported as a server connection failure rather than a
            // login failure. The password is cleared so the user must retype it.
            if (resultMap == null || resultMap.isEmpty()) {
                showIndicator(false);
                showPopup("", getString(R.string.server_connect_fail), getString(R.string.btn_ok), null);
                pwInput.setText("");
                return;
            }
            // A result_code of 0 means the server rejected the login. Its result_msg is shown, or
            // a fixed fallback text when the key is missing or empty; any other code proceeds to
            // the success path.
            if (((Integer) resultMap.get("result_code")).intValue() == 0) {
                showIndicator(false);
                String resultMsg = (!resultMap.containsKey("result_msg") || resultMap.get("result_msg").toString().isEmpty()) ? "알 수 없는 에러" : resultMap.get("result_msg").toString();
                LOG.d("facebook", "fb error : " + resultMsg.indexOf("access token"));
                showPopup("", resultMsg, getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        resultMsg.indexOf("access token");
                    }
                });
                pwInput.setText("");
                return;
            }
            if (resultMap.containsKey("interstitial_list")) {
                ArrayList arrayListParseIntrList = (ArrayList) resultMap.get("interstitial_list");
                // The stored interstitial list is cleared and refilled only when the reply carries
                // at least one entry, so an empty list leaves the previous events in place.
                if (arrayListParseIntrList.size() > 0) {
                    StaticVars.clearInterstitialList(false);
                    for (EventInfo eventInfo : (ArrayList<EventInfo>) arrayListParseIntrList) {
                        StaticVars.addInterstitialInfo(eventInfo);
                    }
                }
            }
            LoginInfo loginInfoParseLoginInfo = (LoginInfo) resultMap.get("login_info");
            // The auto-login choice is read from the checkbox at this moment. The id is stored
            // trimmed, exactly as attemptLogin sent it.
            preferenceManager.putBoolean("is_auto_login", autoLoginCheckBox.isChecked());
            preferenceManager.putString("mid", loginInfoParseLoginInfo.mid);
            preferenceManager.putString("app_token", loginInfoParseLoginInfo.appToken);
            preferenceManager.putString("auth_type", loginInfoParseLoginInfo.authType);
            preferenceManager.putString("login_id", idInput.getText().toString().trim());
            Bundle bundle = new Bundle();
            bundle.putString("platform", "android");
            bundle.putString("auth_type", loginInfoParseLoginInfo.authType);
            firebaseAnalytics.logEvent("event_login_manual", bundle);

            // Copying the data URI and extras passes along whatever request opened this screen,
            // such as a link, to MainActivity. finish() removes the login screen from the back
            // stack.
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
            return;
        }
        String errorMsg = CommonUtil.getConnectErrorMsg(this, code, message);
        showPopup(getString(R.string.dialog_title_error), errorMsg, getString(R.string.btn_ok), null);
        // The indicator is hidden here after the popup; on the success path it is left alone
        // because the activity finishes.
        showIndicator(false);
    }


    /**
     * Checks run in a fixed order and the first failure wins. Each failure shows its own message,
     * clears the password and returns before any network call. For example, id "abcdef" with
     * password "abc" fails the 6 to 20 length rule, not the id-equals-password rule. Both values
     * are trimmed first, so surrounding spaces do not count toward the length.
     */
    private void attemptLogin() {
        String id = idInput.getText().toString().trim();
        String pw = pwInput.getText().toString().trim();
        if (id.isEmpty() || pw.isEmpty()) {
            showPopup(-1, R.string.st_input_id_or_pw, R.string.btn_ok, null);
            pwInput.setText("");
            return;
        }
        if (pw.length() < 6 || pw.length() > 20) {
            showPopup("", getString(R.string.st_pw_limit_length), getString(R.string.btn_ok), null);
            pwInput.setText("");
            return;
        }
        if (id.equals(pw)) {
            showPopup("", getString(R.string.st_duplicate_id_pw), getString(R.string.btn_ok), null);
            pwInput.setText("");
            return;
        }
        if (Pattern.matches("(\\w)\\1\\1\\1\\1", pw)) {
            showPopup("", getString(R.string.st_pw_not_allow_repeat), getString(R.string.btn_ok), null);
            pwInput.setText("");
            return;
        }
        PreferenceManager pm = PreferenceManager.getInstance(this);
        String deviceId = CommonUtil.getDeviceId(this);
        String deviceModel = CommonUtil.getDeviceModel();
        String deviceToken = pm.getString("device_token", "");
        String appVer = CommonUtil.getAppVersion(this);
        String resVer = pm.getString("res_ver", "");
        String osVer = CommonUtil.getOsVersion();
        String deviceName = CommonUtil.getDeiceName(this);
        // Push permission defaults to allowed when is_noti has never been saved, and is sent as
        // "1" or "0".
        boolean issuePush = pm.getBoolean("is_noti", true);
        ContentValues contentParams = new ContentValues();
        contentParams.put("mid", id);
        contentParams.put("pwd", pw);
        contentParams.put("device_id", deviceId);
        contentParams.put("device_model", deviceModel);
        contentParams.put("device_token", deviceToken);
        contentParams.put("platform", "and");
        contentParams.put("app_ver", appVer);
        contentParams.put("res_ver", resVer);
        contentParams.put("os_ver", osVer);
        contentParams.put("device_aka", deviceName);
        contentParams.put("is_allow_push", issuePush ? "1" : "0");

        ContentValues headers = new ContentValues();
        // The signature header carries a value from CryptoManager generated with the arguments
        // "AES" and 128, and it is produced fresh for each attempt.
        headers.put("signature", CryptoManager.getInstance(this).generationKey("AES", 128));

        // The indicator must be raised before the request starts, because clickListener uses it as
        // the in-flight guard. handleLoginResponse lowers it again on every failure branch.
        showIndicator(true);
        String url = String.format("%s/login/login_proc", "https://www.sample-host.example/app");
        WebClient webClient = new WebClient(this, url, contentParams, headers, true, true);
        webClient.setOnCompleteListener(connectListener);
        webClient.execute(new String[0]);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Hide the keyboard when touching outside the focused input
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Runs on ACTION_UP for every touch in the window, before the views see it.
            View viewCurrentFocus = getCurrentFocus();
            if (viewCurrentFocus instanceof InputTextView && viewCurrentFocus.isFocused()) {
                Rect rect = new Rect();
                // The rect stays empty when the focused InputTextView is neither input. An empty
                // Rect contains no point, so in that case focus is always cleared.
                if (viewCurrentFocus.getId() == idInput.getId()) {
                    idInput.getGlobalVisibleRect(rect);
                } else if (viewCurrentFocus.getId() == pwInput.getId()) {
                    pwInput.getGlobalVisibleRect(rect);
                }
                if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                    viewCurrentFocus.clearFocus();
                    ((InputMethodManager) viewCurrentFocus.getContext().getSystemService("input_method")).hideSoftInputFromWindow(viewCurrentFocus.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the touched view still gets its tap after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        setContentView(R.layout.activity_login);
        initView();
        showIndicator(false);
        showSplash(false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        initView();
        showIndicator(false);
        showSplash(false);
    }
}
