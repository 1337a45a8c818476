/*
 * Robolectric test of the licence path. It logs in with an RSA-wrapped random AES key, then asks
 * member/get_license_token with an AES-encrypted form for a token and a licence URL. It gives both
 * to the SDK to get an ExoPlayer DrmSessionManager, opens a session on the DASH manifest's format,
 * and waits for the SDK listener to report. The server's own record of the last licence request
 * decides which outcome is expected: keys loaded, or a session error whose cause chain holds a
 * WelmelixServerResponseException with a positive error code. The form and signature helpers share
 * the aesKey field, so that key must be filled before either helper runs.
 */
package com.welmelix.widevinelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;


/**
 * Job 20 (Widevine library): a licence token from the stand-in server's member/get_license_token, sent as the app
 * sends it, gives a DRM session manager through the SDK; a session on the server's manifest sends its key request
 * to the licence URL of the reply, and the server's answer comes back to the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WelmelixDrmTest {
    /**
     * Every request the test sends itself, and the manifest URL, are built on this host.
     */
    private static final String HOST = "https://www.lessonbox.example";
    /**
     * Filled with random bytes at the start of the test. form() encrypts with it and signature()
     * wraps it for the login.
     */
    private final byte[] aesKey = new byte[16];

    @Test
    public void licenceRequestOfDrmSessionReachesLicenceServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new SecureRandom().nextBytes(aesKey);
        JSONObject login = post("/app/login/login_proc", form("mid", "tester01", "pwd", "pass1234!", "device_id", "drm-test-device",
                "platform", "and"), "signature", signature(context));
        // The app_token from login_info is sent in the encrypted licence-token form below.
        String appToken = login.getJSONObject("login_info").getString("app_token");
        // As PlayerManager.requestLicense: form fields encrypted, user_id and platform as headers.
        JSONObject reply = post("/app/member/get_license_token", form("user_id", "tester01", "app_token", appToken, "content_id", "lec101_01",
                "data", "L101E1", "optional_id", "drm-test-device", "platform", "and", "drmType", "Widevine"), "user_id", "tester01", "platform", "and");
        // The reply is the assert message, so a failed call shows the server's answer.
        assertEquals(reply.toString(), 1, reply.getInt("result_code"));

        List<String> events = new ArrayList<>();
        WelmelixWVMSDK sdk = WelmelixWVMSDKFactory.getInstance(context);
        sdk.init(context, new Handler(Looper.getMainLooper()), "SELN", "q7Vd2LkP9sXw4RtZ8mNc3HfJ6bGy1AeU");
        sdk.setWelmelixEventListener(new WelmelixEventListener() {
            @Override
            public void onKeysLoaded(String cid) {
                events.add("keys " + cid);
            }

            @Override
            public void onError(String cid, Exception error) {
                events.add("error " + cid);
            }
        });
        Uri manifest = Uri.parse(HOST + "/media/video/lec101_01/manifest.mpd");
        DrmSessionManager manager = sdk.createDrmSessionManagerByToken(C.WIDEVINE_UUID, reply.getString("license_url"), manifest, reply.getString("token"));
        // The format of the first representation of the first adaptation set in period 0.
        // acquireSession reads the DRM init data from it.
        Format format = DashUtil.loadManifest(new DefaultHttpDataSource.Factory().createDataSource(), manifest)
                .getPeriod(0).adaptationSets.get(0).representations.get(0).format;
        // ExoPlayer's session manager expects prepare before acquireSession and a matching release
        // at the end.
        manager.prepare();
        DrmSessionEventListener.EventDispatcher dispatcher = new DrmSessionEventListener.EventDispatcher();
        DrmSession session = manager.acquireSession(Looper.getMainLooper(), dispatcher, format);
        // The key request runs on ExoPlayer's DRM thread; its retries wait on the (Robolectric) clock.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }

        JSONArray requests = get("/stub/state?what=licence_requests").getJSONArray("licence_requests");
        // The last entry in the server's list is taken as this test's request.
        JSONObject request = requests.getJSONObject(requests.length() - 1);
        assertEquals("tester01", request.getString("user_id"));
        assertEquals("lec101_01", request.getString("cid"));
        assertTrue(request.getBoolean("token_known") && request.getBoolean("client_meta") && request.getInt("body_bytes") > 0);
        // Both outcomes pass. The server's granted flag decides whether loaded keys or an error is
        // expected.
        if (request.getBoolean("granted")) {
            assertEquals("[keys lec101_01]", events.toString());
            assertEquals(DrmSession.STATE_OPENED_WITH_KEYS, session.getState());
            assertEquals("Streaming", session.queryKeyStatus().get("LicenseType"));
        } else {
            assertEquals("[error lec101_01]", events.toString());
            assertEquals(DrmSession.STATE_ERROR, session.getState());
            Throwable cause = session.getError();
            // The server error can be wrapped by ExoPlayer and the SDK, so the loop walks the
            // cause chain until it finds the SDK's response exception or the chain ends.
            while (cause != null && !(cause instanceof WelmelixServerResponseException)) {
                cause = cause.getCause();
            }
            assertTrue(String.valueOf(session.getError()), cause != null && ((WelmelixServerResponseException) cause).getErrorCode() > 0);
        }
        // Releases run in the reverse order of creation: session, then manager, then SDK.
        session.release(dispatcher);
        manager.release();
        sdk.release();
    }

    /**
     * Arguments are name/value pairs, each URL-encoded. For example, ("a","b","c","d") gives
     * a=b&c=d before encryption. An odd count throws at kv[i + 1].
     */
    private String form(String... kv) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i == 0 ? "" : "&").append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // enc_data as HttpUrlRequest sends it: hex(AES/CBC(key, Base64(form))) under the key given at login.
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is 16 ASCII bytes, which is one AES block. PKCS5 padding lets the Base64 text be
        // any length.
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec("fedcba9876543210".getBytes(StandardCharsets.UTF_8)));
        return "enc_data=" + hex(aes.doFinal(Base64.getEncoder().encode(sb.toString().getBytes(StandardCharsets.UTF_8))));
    }

    // The login's signature header: the AES key wrapped with the service's public key (R.string.selnetor_key).
    private String signature(Context context) throws Exception {
        // The MIME decoder skips line breaks in the resource text before the DER key is parsed.
        byte[] der = Base64.getMimeDecoder().decode(context.getString(com.selnetor.android.app.R.string.selnetor_key));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der)));
        // RSA with PKCS#1 v1.5 over the 16-byte key. The hex result is two characters per modulus
        // byte, for example 512 characters for a 2048-bit key.
        return hex(rsa.doFinal(aesKey));
    }

    /**
     * Headers are name/value pairs like the form fields. The body is written before read() fetches
     * the answer.
     */
    private JSONObject post(String path, String body, String... headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(HOST + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        for (int i = 0; i < headers.length; i += 2) {
            connection.setRequestProperty(headers[i], headers[i + 1]);
        }
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return read(connection);
    }

    private JSONObject get(String path) throws Exception {
        // With no body written, the connection sends a plain GET.
        return read((HttpURLConnection) new URL(HOST + path).openConnection());
    }

    /**
     * The whole body must be one JSON object. HttpURLConnection throws from getInputStream on an
     * error status, so such a reply fails the test there.
     */
    private JSONObject read(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x formats a negative byte as its unsigned value, so -1 gives ff and 10 gives 0a,
            // always two characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
