/*
 * Stand-in for the device's Widevine CDM, the native side of android.media.MediaDrm, which a host
 * under Robolectric does not have (register with @Config(shadows = ShadowMediaDrm.class) or
 * robolectric.properties "shadows="). MediaDrm's own Java code runs as on a device; this shadow
 * replaces only its native methods that ExoPlayer's FrameworkMediaDrm and the app call.
 * It is a software (L3) Widevine device: key requests are text (java.util.Properties):
 *   type=license_request, key_type=streaming|offline|release, session_id=<hex>, nonce=<hex>,
 *   mime=<mime>, init_data=<Base64 PSSH>, key_set_id=<hex, release only>, security_level=L3
 * and a license is accepted only if it answers the pending request of that session:
 *   type=license, key_type, session_id, nonce (echoed), license_duration, playback_duration (s, 0 = unlimited).
 * Anything else is refused with DeniedByServerException, as a device refuses a bad license.
 * Offline key sets are kept for the life of the process (the device's storage).
 */
package standin.media;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers MediaDrm's native calls from in-memory maps: each instance holds its open sessions and
 * string properties, and a static map holds the offline key sets that all instances share. A
 * session records the nonce and key type of its last key request. provideKeyResponse accepts a
 * response only if it matches that request, then stores the granted license. queryKeyStatus,
 * restoreKeys and removeKeys then act on that license.
 */
@Implements(MediaDrm.class)
public class ShadowMediaDrm {
    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    private static final int MAX_SOFTWARE_LEVEL = 2; // SECURITY_LEVEL_SW_SECURE_DECODE
    private static final Map<ByteBuffer, License> offlineKeySets = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private final Map<ByteBuffer, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> properties = new ConcurrentHashMap<>();

    private static class Session {
        String pendingNonce;
        String pendingKeyType;
        License license;
    }

    private static class License {
        boolean offline;
        long grantedAt;
        long licenseDuration;
        long playbackDuration;
    }

    @Implementation
    protected static boolean isCryptoSchemeSupportedNative(byte[] uuid, String mimeType, int securityLevel) {
        return WIDEVINE_UUID.equals(toUuid(uuid)) && securityLevel <= MAX_SOFTWARE_LEVEL;
    }

    @Implementation
    protected void native_setup(Object mediaDrmThis, byte[] uuid, String appPackageName) throws UnsupportedSchemeException {
        if (!WIDEVINE_UUID.equals(toUuid(uuid))) {
            throw new UnsupportedSchemeException("Failed to instantiate drm object: " + toUuid(uuid));
        }
        properties.put("vendor", "Google");
        properties.put("version", "16.1.0-host-standin");
        properties.put("description", "Widevine CDM (host stand-in, software only)");
        properties.put("algorithms", "AES/CBC/NoPadding,HmacSHA256");
        properties.put("securityLevel", "L3");
    }

    @Implementation
    protected void native_release() {
        sessions.clear();
    }

    @Implementation
    protected byte[] openSessionNative(int level) {
        byte[] sessionId = new byte[16];
        random.nextBytes(sessionId);
        sessions.put(ByteBuffer.wrap(sessionId), new Session());
        return sessionId;
    }

    @Implementation
    protected void closeSessionNative(byte[] sessionId) {
        sessions.remove(ByteBuffer.wrap(sessionId));
    }

    @Implementation
    protected MediaDrm.KeyRequest getKeyRequestNative(byte[] scope, byte[] init, String mimeType, int keyType,
                                                      HashMap<String, String> optionalParameters) {
        Properties request = new Properties();
        request.setProperty("type", "license_request");
        request.setProperty("security_level", properties.get("securityLevel"));
        String nonce = hex(randomBytes(8));
        request.setProperty("nonce", nonce);
        Session session;
        if (keyType == MediaDrm.KEY_TYPE_RELEASE) {
            if (!offlineKeySets.containsKey(ByteBuffer.wrap(scope))) {
                throw new IllegalStateException("unknown key set id");
            }
            request.setProperty("key_type", "release");
            request.setProperty("key_set_id", hex(scope));
            session = new Session();
            sessions.put(ByteBuffer.wrap(scope), session);
        } else {
            session = session(scope);
            if (init == null || init.length == 0) {
                throw new IllegalArgumentException("Widevine key request needs init data (PSSH)");
            }
            request.setProperty("key_type", keyType == MediaDrm.KEY_TYPE_OFFLINE ? "offline" : "streaming");
            request.setProperty("session_id", hex(scope));
            request.setProperty("mime", mimeType == null ? "" : mimeType);
            request.setProperty("init_data", Base64.encodeToString(init, Base64.NO_WRAP));
        }
        session.pendingNonce = nonce;
        session.pendingKeyType = request.getProperty("key_type");
        StringBuilder text = new StringBuilder();
        for (String name : new String[] {"type", "key_type", "session_id", "key_set_id", "nonce", "mime", "init_data", "security_level"}) {
            if (request.getProperty(name) != null) {
                text.append(name).append('=').append(request.getProperty(name)).append('\n');
            }
        }
        try {
            Constructor<MediaDrm.KeyRequest> constructor = MediaDrm.KeyRequest.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            MediaDrm.KeyRequest keyRequest = constructor.newInstance();
            set(keyRequest, "mData", text.toString().getBytes(StandardCharsets.UTF_8));
            set(keyRequest, "mDefaultUrl", "");
            set(keyRequest, "mRequestType", keyType == MediaDrm.KEY_TYPE_RELEASE
                    ? MediaDrm.KeyRequest.REQUEST_TYPE_RELEASE : MediaDrm.KeyRequest.REQUEST_TYPE_INITIAL);
            return keyRequest;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected byte[] provideKeyResponse(byte[] scope, byte[] response) throws DeniedByServerException {
        Session session = sessions.get(ByteBuffer.wrap(scope));
        if (session == null) {
            throw new IllegalStateException("session not opened");
        }
        Properties license = new Properties();
        try {
            license.load(new StringReader(new String(response, StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new DeniedByServerException("unreadable license");
        }
        if (session.pendingNonce == null || !"license".equals(license.getProperty("type"))
                || !session.pendingNonce.equals(license.getProperty("nonce"))
                || !session.pendingKeyType.equals(license.getProperty("key_type"))) {
            throw new DeniedByServerException("license does not answer the pending key request");
        }
        session.pendingNonce = null;
        if ("release".equals(session.pendingKeyType)) {
            offlineKeySets.remove(ByteBuffer.wrap(scope));
            sessions.remove(ByteBuffer.wrap(scope));
            return new byte[0];
        }
        if (!hex(scope).equals(license.getProperty("session_id"))) {
            throw new DeniedByServerException("license is for another session");
        }
        License keys = new License();
        keys.offline = "offline".equals(session.pendingKeyType);
        keys.grantedAt = System.currentTimeMillis();
        try {
            keys.licenseDuration = Long.parseLong(license.getProperty("license_duration", "0"));
            keys.playbackDuration = Long.parseLong(license.getProperty("playback_duration", "0"));
        } catch (NumberFormatException e) {
            throw new DeniedByServerException("bad license duration");
        }
        session.license = keys;
        if (!keys.offline) {
            return new byte[0];
        }
        byte[] keySetId = randomBytes(16);
        offlineKeySets.put(ByteBuffer.wrap(keySetId), keys);
        return keySetId;
    }

    @Implementation
    protected void restoreKeys(byte[] sessionId, byte[] keySetId) {
        License keys = offlineKeySets.get(ByteBuffer.wrap(keySetId));
        if (keys == null) {
            throw new IllegalArgumentException("unknown key set id");
        }
        session(sessionId).license = keys;
    }

    @Implementation
    protected void removeKeys(byte[] sessionId) {
        session(sessionId).license = null;
    }

    @Implementation
    protected HashMap<String, String> queryKeyStatus(byte[] sessionId) {
        HashMap<String, String> status = new HashMap<>();
        License keys = session(sessionId).license;
        if (keys == null) {
            return status;
        }
        long elapsed = (System.currentTimeMillis() - keys.grantedAt) / 1000;
        status.put("LicenseType", keys.offline ? "Offline" : "Streaming");
        status.put("PlayAllowed", "True");
        status.put("PersistAllowed", keys.offline ? "True" : "False");
        // Renewal is always reported as not allowed here, whatever the license says. On a device
        // this value follows the license's policy.
        status.put("RenewAllowed", "False");
        status.put("LicenseDurationRemaining", remaining(keys.licenseDuration, elapsed));
        status.put("PlaybackDurationRemaining", remaining(keys.playbackDuration, elapsed));
        return status;
    }

    @Implementation
    protected String getPropertyString(String name) {
        String value = properties.get(name);
        if (value == null) {
            throw new IllegalStateException("Failed to get property " + name);
        }
        return value;
    }

    @Implementation
    protected void setPropertyString(String name, String value) {
        if ("securityLevel".equals(name) && !"L3".equals(value)) {
            throw new IllegalStateException("security level " + value + " is not available on this device");
        }
        properties.put(name, value);
    }

    @Implementation
    protected byte[] getPropertyByteArray(String name) {
        if (!MediaDrm.PROPERTY_DEVICE_UNIQUE_ID.equals(name)) {
            throw new IllegalStateException("Failed to get property " + name);
        }
        try {
            // The unique id here is the SHA-256 of the build fingerprint, so every host with the
            // same fingerprint gets the same id. On a device the id belongs to that device alone.
            return MessageDigest.getInstance("SHA-256").digest(("widevine-device:" + Build.FINGERPRINT).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // A duration of 0 is unlimited, reported as Widevine does (Long.MAX_VALUE).
    private static String remaining(long duration, long elapsed) {
        return String.valueOf(duration == 0 ? Long.MAX_VALUE : Math.max(0, duration - elapsed));
    }

    private Session session(byte[] sessionId) {
        Session session = sessions.get(ByteBuffer.wrap(sessionId));
        if (session == null) {
            throw new IllegalStateException("session not opened");
        }
        return session;
    }

    private static void set(Object target, String field, Object value) throws ReflectiveOperationException {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    private static UUID toUuid(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new UUID(buffer.getLong(), buffer.getLong());
    }

    private static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
