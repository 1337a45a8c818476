/*
 * Encrypts and decrypts string values with AES/CBC under a single 256-bit key. key() loads that
 * key once from private SharedPreferences and, on first use, creates a random one and saves it.
 * Each encrypt draws a fresh 16-byte IV and returns Base64 of the IV followed by the cipher text,
 * and decrypt splits them again. One lazily created instance serves all callers, and null passes
 * through both directions as null.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts license database values at rest: AES/CBC/PKCS5Padding under a random 256-bit key kept
 * in the app's private preferences; stored as Base64(IV || cipher text).
 */
class CryptoUtil {
    private static final String PREFS = "welmelix_wvm_store";
    private static final String KEY = "db_key";
    /**
     * Created only inside the synchronized getInstance.
     */
    private static CryptoUtil instance;
    private final SecureRandom random = new SecureRandom();
    private byte[] key;

    static synchronized CryptoUtil getInstance() {
        if (instance == null) {
            instance = new CryptoUtil();
        }
        return instance;
    }

    String encrypt(Context context, String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            byte[] enc = cipher(context, Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // Layout is IV then cipher text: for example "abc" pads to 16 bytes, giving 16 + 16 =
            // 32 bytes and 44 Base64 characters.
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Encryption failures surface unchecked, while decrypt below uses a checked exception.
            throw new IllegalStateException("database value encryption failed", e);
        }
    }

    String decrypt(Context context, String encrypted) throws DatabaseDecryptException {
        if (encrypted == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.DEFAULT);
            byte[] iv = new byte[16];
            // Input shorter than 16 bytes makes arraycopy throw, and that is reported below as
            // DatabaseDecryptException.
            System.arraycopy(in, 0, iv, 0, iv.length);
            byte[] plain = cipher(context, Cipher.DECRYPT_MODE, iv).doFinal(in, iv.length, in.length - iv.length);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Only the exception's text goes into the message; the cause itself is not attached.
            throw new DatabaseDecryptException("decryption failed: " + e);
        }
    }

    private Cipher cipher(Context context, int mode, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key(context), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * Synchronized so that two first calls cannot each generate and store a different key.
     */
    private synchronized byte[] key(Context context) {
        if (key == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY, null);
            if (stored == null) {
                byte[] fresh = new byte[32];
                random.nextBytes(fresh);
                stored = Base64.encodeToString(fresh, Base64.NO_WRAP);
                // commit writes synchronously, so the key is saved before any value encrypted with
                // it is returned.
                prefs.edit().putString(KEY, stored).commit();
            }
            // Once cached, the key is reused and the context argument is no longer read.
            key = Base64.decode(stored, Base64.DEFAULT);
        }
        return key;
    }
}
