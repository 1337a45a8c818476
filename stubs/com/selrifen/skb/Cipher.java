/*
 * Stand-in for com.selrifen.skb.Cipher of the vendor's secure-key-box native library (which cannot be had):
 * a one-shot cipher over an engine key. Called members only; each buffer goes through a JDK JCA cipher.
 */
package com.selrifen.skb;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

public final class Cipher {
    /** jca: the JDK transformation (null: not in the stand-in); digest: the OAEP digest (MGF1 stays SHA-1). */
    public enum CipherAlgorithm {
        SKB_CIPHER_ALGORITHM_AES_128_ECB("AES/ECB/NoPadding"),
        SKB_CIPHER_ALGORITHM_AES_192_ECB("AES/ECB/NoPadding"),
        SKB_CIPHER_ALGORITHM_AES_256_ECB("AES/ECB/NoPadding"),
        SKB_CIPHER_ALGORITHM_AES_128_CBC("AES/CBC/NoPadding"),
        SKB_CIPHER_ALGORITHM_AES_192_CBC("AES/CBC/NoPadding"),
        SKB_CIPHER_ALGORITHM_AES_256_CBC("AES/CBC/NoPadding"),
        SKB_CIPHER_ALGORITHM_AES_128_CTR("AES/CTR/NoPadding"),
        SKB_CIPHER_ALGORITHM_AES_192_CTR("AES/CTR/NoPadding"),
        SKB_CIPHER_ALGORITHM_AES_256_CTR("AES/CTR/NoPadding"),
        SKB_CIPHER_ALGORITHM_AES_CMLA(null),
        SKB_CIPHER_ALGORITHM_DES_ECB("DES/ECB/NoPadding"),
        SKB_CIPHER_ALGORITHM_DES_CBC("DES/CBC/NoPadding"),
        SKB_CIPHER_ALGORITHM_TRIPLE_DES_ECB("DESede/ECB/NoPadding"),
        SKB_CIPHER_ALGORITHM_TRIPLE_DES_CBC("DESede/CBC/NoPadding"),
        SKB_CIPHER_ALGORITHM_RSA("RSA/ECB/NoPadding"),
        SKB_CIPHER_ALGORITHM_RSA_1_5("RSA/ECB/PKCS1Padding"),
        SKB_CIPHER_ALGORITHM_RSA_CMLA(null),
        SKB_CIPHER_ALGORITHM_RSA_OAEP("RSA/ECB/OAEPPadding", "SHA-1"),
        SKB_CIPHER_ALGORITHM_RSA_OAEP_MD5("RSA/ECB/OAEPPadding", "MD5"),
        SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA224("RSA/ECB/OAEPPadding", "SHA-224"),
        SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA256("RSA/ECB/OAEPPadding", "SHA-256"),
        SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA384("RSA/ECB/OAEPPadding", "SHA-384"),
        SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA512("RSA/ECB/OAEPPadding", "SHA-512"),
        SKB_CIPHER_ALGORITHM_ECC_ELGAMAL(null),
        SKB_CIPHER_ALGORITHM_NIST_AES("AESWrap"),
        SKB_CIPHER_ALGORITHM_NULL(null);

        final String jca;
        final String digest;

        CipherAlgorithm(String jca) {
            this(jca, null);
        }

        CipherAlgorithm(String jca, String digest) {
            this.jca = jca;
            this.digest = digest;
        }
    }

    public enum CipherDirection {
        SKB_CIPHER_DIRECTION_ENCRYPT,
        SKB_CIPHER_DIRECTION_DECRYPT
    }

    public enum CbcPadding {
        SKB_CBC_PADDING_TYPE_XMLENC,
        SKB_CBC_PADDING_TYPE_NONE
    }

    private final CipherAlgorithm algorithm;
    private final CipherDirection direction;
    private final SecureData key;

    Cipher(CipherAlgorithm algorithm, CipherDirection direction, SecureData key) {
        this.algorithm = algorithm;
        this.direction = direction;
        this.key = key;
    }

    /** Returns the number of bytes written to out; iv is read by the CBC and CTR modes. */
    public int processBuffer(byte[] in, int inOffset, int inLength, byte[] iv, byte[] out, int outOffset) throws GeneralSecurityException {
        byte[] result = run(java.util.Arrays.copyOfRange(in, inOffset, inOffset + inLength), iv);
        System.arraycopy(result, 0, out, outOffset, result.length);
        return result.length;
    }

    byte[] run(byte[] in, byte[] iv) throws GeneralSecurityException {
        boolean encrypt = direction == CipherDirection.SKB_CIPHER_DIRECTION_ENCRYPT;
        int slash = algorithm.jca.indexOf('/');
        String keyAlgorithm = slash < 0 ? "AES" : algorithm.jca.substring(0, slash);
        Key k;
        if (keyAlgorithm.equals("RSA")) {
            k = encrypt ? key.publicKey : key.privateKey;
        } else {
            k = key.bytes == null ? null : new SecretKeySpec(key.bytes, keyAlgorithm);
        }
        if (k == null || !keyAlgorithm.equals("RSA") && key.type != SecureData.DataType.SKB_DATA_TYPE_BYTES) {
            throw new InvalidKeyException("Key " + key.type + " does not fit " + algorithm);
        }
        javax.crypto.Cipher c = Engine.jca(javax.crypto.Cipher.class, algorithm.jca);
        int mode = encrypt ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE;
        if (algorithm.digest != null) {
            c.init(mode, k, new OAEPParameterSpec(algorithm.digest, "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
        } else if (algorithm.jca.contains("/CBC/") || algorithm.jca.contains("/CTR/")) {
            if (iv == null) {
                throw new InvalidAlgorithmParameterException("No IV for " + algorithm);
            }
            c.init(mode, k, new IvParameterSpec(iv));
        } else {
            c.init(mode, k);
        }
        return c.doFinal(in);
    }
}
