/*
 * Password protection of exported keys in key store entries: PBKDF2 (HMAC-SHA1) derives an AES key from the password
 * and a random salt; the result is salt, IV, then the AES-GCM ciphertext.
 */
package com.selrifen.skb.provider;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

final class SkbKeyStoreCipher {

    private static final int SALT_SIZE = 16;
    private static final int IV_SIZE = 12;
    private static final int ITERATIONS = 10000;

    private SkbKeyStoreCipher() {
    }

    static byte[] encryptArray(byte[] data, char[] pwd) throws GeneralSecurityException {
        // One random fill supplies the salt (bytes 0 to 15) and the IV (bytes 16 to 27); cipher()
        // reads them back from these offsets.
        byte[] header = new byte[SALT_SIZE + IV_SIZE];
        new SecureRandom().nextBytes(header);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, header, pwd).doFinal(data);
        // The result is the 28-byte header followed by the cipher text and its 16-byte GCM tag, so
        // 10 bytes of data give 28 + 10 + 16 = 54 bytes.
        byte[] result = Arrays.copyOf(header, header.length + encrypted.length);
        System.arraycopy(encrypted, 0, result, header.length, encrypted.length);
        return result;
    }

    static byte[] decryptArray(byte[] enc, char[] pwd) throws GeneralSecurityException {
        // A wrong password or any changed byte makes the GCM tag check fail, and doFinal then
        // throws AEADBadTagException.
        return cipher(Cipher.DECRYPT_MODE, enc, pwd).doFinal(enc, SALT_SIZE + IV_SIZE, enc.length - SALT_SIZE - IV_SIZE);
    }

    private static Cipher cipher(int mode, byte[] header, char[] pwd) throws GeneralSecurityException {
        // A null password is used as an empty one. PBKDF2 runs 10000 iterations over the first 16
        // header bytes as salt to make a 128-bit AES key.
        PBEKeySpec spec = new PBEKeySpec(pwd == null ? new char[0] : pwd, Arrays.copyOf(header, SALT_SIZE), ITERATIONS, 128);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        // Clears only the spec's own copy of the password; the caller's array is left as it was.
        spec.clearPassword();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Uses a 128-bit tag, with the IV read from header bytes 16 to 27.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, header, SALT_SIZE, IV_SIZE));
        return cipher;
    }
}
