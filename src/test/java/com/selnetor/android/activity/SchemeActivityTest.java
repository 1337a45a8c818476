package com.selnetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.selnetor.Host;
import com.selnetor.Session;
import com.selnetor.android.app.R;
import com.selnetor.framework.player.activity.PlayerActivity;
import com.selnetor.framework.player.playitems.PlayerItemQueue;
import com.selnetor.framework.util.Crypto;
import com.selnetor.framework.util.CryptoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Job 17: a live_clip deep link from the browser, its data encrypted with the device's key: play the clip, go back. */
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {
    private static final String BACK = "https://www.learnhub.example/app/main";

    // The link a web page makes for clip 1: the server's play values (get_scheme_info), the page to go back to and the
    // browser, encrypted under the key this device gave the server at login.
    private static Intent link() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.sample-host.example/app/membership/get_scheme_info").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("mid=tester01&platform=and&data=C1".getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        String play = new org.json.JSONObject(body.toString("UTF-8")).getString("scheme_data");
        String data = CryptoManager.getInstance(Host.app()).encrypt(Crypto.Method.AES128CBC,
                play + "&scheme=" + URLEncoder.encode(BACK, "UTF-8") + "&browser=chrome");
        return new Intent(Intent.ACTION_VIEW, Uri.parse("selnetor://app/live_clip")).putExtra("data", data);
    }

    private static Intent started() {
        assertTrue(Host.runUntil(() -> shadowOf(Host.app()).peekNextStartedActivity() != null, 10000));
        return shadowOf(Host.app()).getNextStartedActivity();
    }

    private static void assertClipQueued() {
        assertEquals(1, PlayerItemQueue.getInstance().getCount());
        assertEquals("clip_1", PlayerItemQueue.getInstance().getItem(0).getCid());
        assertEquals("C1", PlayerItemQueue.getInstance().getItem(0).getExtraData());
        assertEquals("https://www.lessonbox.example/media/video/clip_1/manifest.mpd", PlayerItemQueue.getInstance().getItem(0).getContentUrl());
    }

    /** The app is running: SchemeActivity opens on top, plays the clip, and on the player's return opens the browser. */
    @Test
    public void linkWhileRunningPlaysClipThenReturnsToBrowser() throws Exception {
        Session.signIn("tester01");
        Host.app();
        ActivityController<SchemeActivity> controller = Robolectric.buildActivity(SchemeActivity.class, link());
        shadowOf(controller.get()).setIsTaskRoot(false);
        SchemeActivity scheme = controller.setup().get();

        Intent player = started();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(BACK + "/--/chrome", player.getStringExtra("extra_data"));
        assertClipQueued();

        shadowOf(scheme).receiveResult(player, Activity.RESULT_OK, new Intent().putExtra("extra_data", BACK + "/--/chrome"));
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(BACK, browser.getDataString());
        assertEquals("com.android.chrome", browser.getPackage());
        assertTrue(scheme.isFinishing());
    }

    /** At start the link goes through IntroActivity; MainActivity then plays it (request 3) and returns to the browser. */
    @Test
    public void linkAtStartGoesThroughTheStartToMainWhichPlays() throws Exception {
        Session.signIn("tester01");
        SchemeActivity scheme = Host.start(SchemeActivity.class, link());
        Intent intro = started();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("selnetor://app/live_clip", intro.getDataString());
        assertNotNull(intro.getStringExtra("data"));
        assertTrue(scheme.isFinishing());

        // Intro and Login hand the link on to MainActivity as it came.
        MainActivity main = Host.start(MainActivity.class, new Intent(intro).setClass(Host.app(), MainActivity.class));
        Intent player = started();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertClipQueued();
        shadowOf(main).receiveResult(player, Activity.RESULT_OK, new Intent().putExtra("extra_data", BACK + "/--/chrome"));
        Intent browser = started();
        assertEquals(BACK, browser.getDataString());

        // a link this device cannot decrypt
        Intent forged = new Intent(intro).setClass(Host.app(), MainActivity.class).putExtra("data", "00112233445566778899aabbccddeeff");
        Host.start(MainActivity.class, forged);
        assertEquals(main.getString(R.string.dialog_invalid_signature), Session.dialogMessage());
    }
}
