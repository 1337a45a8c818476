/*
 * Imports secret keys for AES, DES, triple DES and the HMAC variants into the secure key engine
 * through the JCA SecretKeyFactory interface. Plain key bytes from SecretKeySpec, DESKeySpec or
 * DESedeKeySpec, or from a foreign RAW key in engineTranslateKey, go through
 * generateSecretKeyFromPlain, which wraps them as engine data. SkbExportedKeySpec carries
 * engine-exported keys in both directions, and checkKeySpecAlgorithm ties each spec or key to the
 * algorithm fixed at construction.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Cipher;
import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

final class SkbSecretKeyFactorySpi extends SecretKeyFactorySpi {

    static final String SECRET_KEY_FORMAT = "RAW";

    enum Algo {
        AES, DES, DESEDE, HMACSHA1, HMACSHA224, HMACSHA256, HMACSHA384, HMACSHA512, HMACMD5
    }

    private final Algo algorithm;

    SkbSecretKeyFactorySpi(String algorithm) {
        SkbIntegrity.selfIntegrityChecking();
        // Names are uppercased first, so "DESede" and "HmacSHA256" map to DESEDE and HMACSHA256;
        // unknown names make valueOf throw IllegalArgumentException.
        this.algorithm = Algo.valueOf(algorithm.toUpperCase());
    }

    /**
     * Case-insensitive match against the factory's algorithm; a null name or one outside the enum
     * is caught and reported as unsupported instead of passing the valueOf exception on.
     */
    private void checkKeySpecAlgorithm(String algorithm)
            throws InvalidKeySpecException {
        boolean unmatched = false;
        try {
            if (this.algorithm != Algo.valueOf(algorithm.toUpperCase()))
                unmatched = true;
        } catch (Exception e) {
            unmatched = true;
        }

        if (unmatched) {
            throw new InvalidKeySpecException("Unsupported key algorithm: " + algorithm);
        }
    }

    private SecretKey generateSecretKeyFromPlain(String algorithm, byte[] keyBytes)
            throws InvalidKeySpecException {
        try {
            // Bytes are stored as raw data with the null cipher and no wrapping key, so they are
            // imported as given.
            final SecureData sd = Engine.createDataFromWrapped(keyBytes, SecureData.DataType.SKB_DATA_TYPE_BYTES,
                    SecureData.DataFormat.SKB_DATA_FORMAT_RAW, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NULL, null, null);
            return new SkbSecretKey(algorithm, sd);
        } catch (Exception e) {
            throw new InvalidKeySpecException("Failed to import secret key", e);
        }
    }

    @Override
    protected SecretKey engineGenerateSecret(KeySpec keySpec)
            throws InvalidKeySpecException {

        if (keySpec instanceof SkbExportedKeySpec) {
            try {
                SkbExportedKeySpec spec = (SkbExportedKeySpec) keySpec;
                // The algorithm check sits inside the try, so a mismatch comes back wrapped as
                // "Failed to import secret key".
                checkKeySpecAlgorithm(spec.getAlgorithm());
                return new SkbSecretKey(spec.getAlgorithm(), spec.getEncoded());
            } catch (Exception e) {
                throw new InvalidKeySpecException("Failed to import secret key", e);
            }
        } else if (keySpec instanceof SecretKeySpec) {
            SecretKeySpec spec = (SecretKeySpec) keySpec;
            if (SECRET_KEY_FORMAT.equals(spec.getFormat())) {
                checkKeySpecAlgorithm(spec.getAlgorithm());
                // The new key is named by this factory's enum constant, for example "HMACSHA256"
                // rather than the spec's "HmacSHA256".
                return generateSecretKeyFromPlain(algorithm.toString(), spec.getEncoded());
            } else {
                throw new InvalidKeySpecException("Unsupported SecretKeySpec format: " + spec.getFormat());
            }
        } else if (algorithm == Algo.DES && keySpec instanceof DESKeySpec) {
            DESKeySpec spec = (DESKeySpec) keySpec;
            // DES and DESede specs are accepted only by the matching factory and skip the name
            // check, since these specs carry no algorithm name.
            return generateSecretKeyFromPlain(algorithm.toString(), spec.getKey());
        } else if (algorithm == Algo.DESEDE && keySpec instanceof DESedeKeySpec) {
            DESedeKeySpec spec = (DESedeKeySpec) keySpec;
            return generateSecretKeyFromPlain(algorithm.toString(), spec.getKey());
        } else {
            throw new InvalidKeySpecException("Unsupported keySpec: " + keySpec.getClass());
        }
    }

    @Override
    protected KeySpec engineGetKeySpec(SecretKey key, Class keySpec)
            throws InvalidKeySpecException {
        if (SkbExportedKeySpec.class.equals(keySpec) && key instanceof SkbSecretKey) {
            // Export here also requires the key's algorithm to match this factory, which the
            // private-key factory does not check.
            checkKeySpecAlgorithm(key.getAlgorithm());
            try {
                return new SkbExportedKeySpec(key.getAlgorithm(), ((SkbSecretKey) key).exportKey());
            } catch (Exception e) {
                throw new InvalidKeySpecException("Failed to export key", e);
            }
        }
        throw new InvalidKeySpecException("Cannot convert key " + key.getClass() + " to key spec " + keySpec);
    }

    @Override
    protected SecretKey engineTranslateKey(SecretKey key)
            throws InvalidKeyException {
        if (key == null || key instanceof SkbSecretKey) {
            return key;
        } else if (SECRET_KEY_FORMAT.equalsIgnoreCase(key.getFormat())) {
            final byte[] encoded = key.getEncoded();
            // A RAW key may decline to expose its bytes, and without them there is nothing to
            // import.
            if (null == encoded) {
                throw new InvalidKeyException("Key does not export encoding: " + key.getClass());
            }
            try {
                checkKeySpecAlgorithm(key.getAlgorithm());
                // Keeps the foreign key's own algorithm string, unlike engineGenerateSecret, which
                // uses the enum name.
                return generateSecretKeyFromPlain(key.getAlgorithm(), encoded);
            } catch (Exception e) {
                throw new InvalidKeyException(e);
            }
        } else {
            throw new InvalidKeyException("Unsupported key format: " + key.getFormat());
        }
    }
}
