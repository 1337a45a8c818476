/*
 * Drives the start screen and the login screen through the Host helpers, which start activities,
 * run queued work and read the texts on screen. Started alone, IntroActivity stops at the licence
 * refusal and starts nothing. Calling checkPermission directly runs the steps behind that check;
 * the test polls Host.follow until LoginActivity opens, then checks the saved resource version and
 * the unpacked folder. Auto-login is tested by saving a member id, token and resource version
 * before calling autoLogin. The login test sends four bad pairs through popupAfterLogin, each
 * expecting its own message, then a valid pair, and reads back what the login saved.
 */
package com.selnetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selnetor.Host;
import com.selnetor.android.app.R;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.util.StaticVars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Jobs 1 and 3: the start (licence check, and behind it update check, resources, auto-login) and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Test
    public void licenceStandInRefusesAtStart() {
        // A plain MAIN intent, as a launcher would send.
        IntroActivity intro = Host.start(IntroActivity.class, new Intent(Intent.ACTION_MAIN));
        // The screen's texts are the failure message, so a mismatch shows what was shown instead;
        // the expected text carries error code 561.
        assertTrue(Host.screen(intro).toString(), Host.screen(intro).contains("구글 라이선스 인증에 실패하였습니다. [err: 561]"));
        // No start request is queued, so the refusal ends the flow here.
        assertEquals(null, shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void behindLicenceCheckResourcesAreFetchedThenLoginOpens() {
        IntroActivity intro = Host.start(IntroActivity.class, new Intent(Intent.ACTION_MAIN));
        // Calling checkPermission directly goes past the licence check to the update check,
        // resources and auto-login.
        intro.checkPermission();
        Activity next = null;
        // At most 100 rounds of 100 ms each, about 10 s, before giving up with next still null.
        for (int i = 0; i < 100 && next == null; i++) {
            Host.run(100);
            next = Host.follow();
        }
        assertTrue(String.valueOf(next), next instanceof LoginActivity);
        // "2" is the resource version the fetch is expected to save.
        assertEquals("2", PreferenceManager.getInstance(intro).getString("res_ver"));
        // The fetched resources must be unpacked under files/res/main.
        assertTrue(new File(intro.getFilesDir(), "res/main").isDirectory());
    }

    @Test
    public void autoLoginWithSavedTokenOpensMainWithBanners() {
        // Saves what an earlier login would have left: member id, token and resource version.
        PreferenceManager pref = PreferenceManager.getInstance(Host.app());
        pref.putString("mid", "tester01");
        pref.putString("app_token", "seedtoken-tester01");
        pref.putString("res_ver", "2");
        IntroActivity intro = Host.start(IntroActivity.class, new Intent(Intent.ACTION_MAIN));
        // autoLogin is called directly, without the licence step.
        intro.autoLogin();
        assertTrue(Host.runUntil(() -> shadowOf(Host.app()).peekNextStartedActivity() != null, 10000));
        assertEquals(MainActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        // Banner data must already be in the static list by the time Main is requested.
        assertTrue(StaticVars.bannerList.size() > 0);
    }

    @Test
    public void loginChecksInputThenLogsInAndOpensMain() {
        LoginActivity login = Host.start(LoginActivity.class, new Intent());
        EditText id = login.findViewById(R.id.login_input_id);
        EditText pw = login.findViewById(R.id.login_input_pw);

        // Empty id and password must give the missing-input message.
        assertTrue(popupAfterLogin(login, id, pw, "", "").contains(login.getString(R.string.st_input_id_or_pw)));
        // A three-letter password must give the length message.
        assertTrue(popupAfterLogin(login, id, pw, "tester01", "abc").contains(login.getString(R.string.st_pw_limit_length)));
        // A password equal to the id must be refused.
        assertTrue(popupAfterLogin(login, id, pw, "tester01", "tester01").contains(login.getString(R.string.st_duplicate_id_pw)));
        // A wrong password is refused with the reply's text rather than a string resource.
        assertTrue(popupAfterLogin(login, id, pw, "tester01", "wrong999!").contains("아이디 또는 비밀번호가 일치하지 않습니다."));

        // The popup for the right password is not checked, only the start of Main that follows.
        popupAfterLogin(login, id, pw, "tester01", "pass1234!");
        assertTrue(Host.runUntil(() -> shadowOf(Host.app()).peekNextStartedActivity() != null, 10000));
        assertEquals(MainActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        PreferenceManager pref = PreferenceManager.getInstance(login);
        // A successful login saves mid, login_id and a non-empty app_token.
        assertEquals("tester01", pref.getString("mid"));
        assertEquals("tester01", pref.getString("login_id"));
        assertTrue(!pref.getString("app_token").isEmpty());
    }

    /**
     * Types the pair into both fields, taps login, runs 1.5 s so input checks or the server reply
     * can finish, and returns the texts on screen for the caller to search.
     */
    private static java.util.List<String> popupAfterLogin(LoginActivity login, EditText id, EditText pw, String idText, String pwText) {
        id.setText(idText);
        pw.setText(pwText);
        login.findViewById(R.id.login_btn).performClick();
        Host.run(1500);
        return Host.screen(login);
    }
}
