/*
 * Encrypts and decrypts strings with AES in CBC mode, using one key and one IV that are set when
 * the object is built and reused for every call. encrypt turns UTF-8 text into Base64 cipher text,
 * and decrypt reverses that. Both go through run(), which wraps cipher failures in
 * WelmelixEncrypterException, and decrypt wraps bad Base64 the same way.
 */
package com.welmelix.widevinelibrary;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the site key (16, 24 or 32 characters) and a 16-character IV;
 * cipher text as Base64 without line breaks.
 */
class AesCipher {
    private final byte[] key;
    private final byte[] iv;

    AesCipher(String key, String iv) {
        // A null key becomes an empty array, so SecretKeySpec throws in run() on first use and the
        // caller gets WelmelixEncrypterException instead of a failure here.
        this.key = key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
        // The IV must be 16 bytes once UTF-8 encoded, or cipher.init in run() throws.
        this.iv = iv.getBytes(StandardCharsets.UTF_8);
    }

    String encrypt(String plain) throws WelmelixEncrypterException {
        byte[] out = run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    String decrypt(String encrypted) throws WelmelixEncrypterException {
        byte[] in;
        try {
            in = Base64.decode(encrypted, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new WelmelixEncrypterException(e);
        }
        return new String(run(Cipher.DECRYPT_MODE, in), StandardCharsets.UTF_8);
    }

    private byte[] run(int mode, byte[] data) throws WelmelixEncrypterException {
        try {
            // A new Cipher is made for every call, so no cipher state is shared between calls or
            // threads.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new WelmelixEncrypterException(e);
        }
    }
}
