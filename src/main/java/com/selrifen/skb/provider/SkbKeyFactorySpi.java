/*
 * Imports and exports private keys for the RSA and EC algorithms of the secure key engine through
 * the JCA KeyFactory interface. Foreign key material (PKCS#8 RSA bytes, or an EC scalar with its
 * curve) is handed to Engine.createDataFromWrapped with the null cipher and wrapped in an
 * SkbPrivateKey, while SkbExportedKeySpec carries an already exported engine key both in and out.
 * The algorithm fixed at construction decides which spec types are accepted, and
 * checkKeySpecAlgorithm compares a spec's own algorithm name against it. Public keys are produced
 * only for EC, by unwrapping an SkbEcPublicKeySpec.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Cipher;
import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

final class SkbKeyFactorySpi extends KeyFactorySpi {

    /**
     * Format name compared case-insensitively in engineTranslateKey to decide whether a foreign
     * private key's encoding can be re-imported as PKCS#8.
     */
    static final String PKCS8_KEY_FORMAT = "PKCS#8";

    enum Algo {
        RSA, EC
    }

    private final Algo algorithm;

    SkbKeyFactorySpi(String algorithm) {
        SkbIntegrity.selfIntegrityChecking();
        // The name is uppercased first, so "rsa" or "Ec" are accepted; any other name makes
        // valueOf throw IllegalArgumentException and the factory is not built.
        this.algorithm = Algo.valueOf(algorithm.toUpperCase());
    }

    // Layout: 4-byte big-endian field size, then the private value right-aligned in the field-size bytes.
    private static byte[] encodeEcPrivateKey(byte[] privateKeyBytes, ECParameterSpec ecParamSpec) {
        // The value held here is the curve's field size in bits. For a 256-bit field the buffer is
        // (256 + 7) / 8 + 4 = 36 bytes.
        BigInteger order = BigInteger.valueOf(ecParamSpec.getCurve().getField().getFieldSize());
        int privateKeyLength = ((order.intValue() + 7) / 8) + 4;
        byte[] encoding = new byte[privateKeyLength];
        Arrays.fill(encoding, (byte) 0);
        // Right-aligns the private value so a shorter scalar gets leading zero padding; a 32-byte
        // value in a 36-byte buffer starts at index 4.
        System.arraycopy(privateKeyBytes, 0, encoding, encoding.length - privateKeyBytes.length, privateKeyBytes.length);
        byte[] orderBytes = order.toByteArray();
        // Writes the field size's minimal two's-complement bytes right-aligned into the 4-byte
        // header: 256 gives 0x01 0x00, stored at indices 2 and 3 after two zero bytes.
        System.arraycopy(orderBytes, 0, encoding, 4 - orderBytes.length, orderBytes.length);
        return encoding;
    }

    /**
     * Rejects a spec whose uppercased algorithm name is not this factory's algorithm; a null or
     * unknown name fails inside the try and is reported the same way.
     */
    void checkKeySpecAlgorithm(String algorithm)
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

    @Override
    protected PrivateKey engineGeneratePrivate(KeySpec keySpec)
            throws InvalidKeySpecException {
        // Every failure inside this block, including a mismatch from checkKeySpecAlgorithm, is
        // rethrown as "Failed to import key"; only a spec class that matches no branch reaches the
        // final throw.
        try {
            if (keySpec instanceof SkbExportedKeySpec) {
                SkbExportedKeySpec spec = (SkbExportedKeySpec) keySpec;
                checkKeySpecAlgorithm(spec.getAlgorithm());
                // Exported specs carry bytes already exported by the engine, so the key is rebuilt
                // directly from them rather than imported as plain material.
                return new SkbPrivateKey(spec.getAlgorithm(), spec.getEncoded());
            } else if (algorithm == Algo.RSA &&
                    keySpec instanceof PKCS8EncodedKeySpec) {
                PKCS8EncodedKeySpec spec = (PKCS8EncodedKeySpec) keySpec;
                // The null cipher with no wrapping key and no parameters means the PKCS#8 bytes
                // are taken as plain key material.
                final SecureData sd = Engine.createDataFromWrapped(spec.getEncoded(),
                        SecureData.DataType.SKB_DATA_TYPE_RSA_PRIVATE_KEY, SecureData.DataFormat.SKB_DATA_FORMAT_PKCS8,
                        Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NULL, null, null);
                return new SkbPrivateKey(algorithm.toString(), sd);
            } else if (algorithm == Algo.EC &&
                    keySpec instanceof ECPrivateKeySpec) {
                ECPrivateKeySpec spec = (ECPrivateKeySpec) keySpec;
                // EC import needs both the scalar S and the curve parameters, reshaped into the
                // engine's binary layout by encodeEcPrivateKey.
                final SecureData sd = Engine.createDataFromWrapped(encodeEcPrivateKey(spec.getS().toByteArray(), spec.getParams()),
                        SecureData.DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY, SecureData.DataFormat.SKB_DATA_FORMAT_ECC_BINARY,
                        Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NULL, null, null);
                return new SkbPrivateKey(algorithm.toString(), sd);
            }
        } catch (Exception e) {
            throw new InvalidKeySpecException("Failed to import key", e);
        }
        throw new InvalidKeySpecException("Unsupported key spec class: " + keySpec.getClass());
    }

    @Override
    protected PublicKey engineGeneratePublic(KeySpec keySpec)
            throws InvalidKeySpecException {
        // Only the EC factory produces public keys, and only from this provider's own spec; the
        // key is returned as the spec already holds it.
        if (algorithm == Algo.EC && keySpec instanceof SkbEcPublicKeySpec) {
            final SkbEcPublicKeySpec spec = (SkbEcPublicKeySpec) keySpec;
            checkKeySpecAlgorithm(spec.getAlgorithm());
            return spec.getPublicKey();
        } else {
            throw new InvalidKeySpecException("Unsupported key specification format: " + keySpec.getClass());
        }
    }

    @Override
    protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec)
            throws InvalidKeySpecException {
        // Export is the only supported conversion and works for any SkbPrivateKey; the unchecked
        // cast to T holds because keySpec equals SkbExportedKeySpec here.
        if (SkbExportedKeySpec.class.equals(keySpec) && key instanceof SkbPrivateKey) {
            try {
                return (T) new SkbExportedKeySpec(key.getAlgorithm(), ((SkbPrivateKey) key).exportKey());
            } catch (Exception e) {
                throw new InvalidKeySpecException("Failed to export key", e);
            }
        } else {
            throw new InvalidKeySpecException("Cannot convert key " + key.getClass() + " to key spec " + keySpec);
        }
    }

    @Override
    protected Key engineTranslateKey(Key key)
            throws InvalidKeyException {
        // Null and keys already owned by this provider pass through unchanged.
        if (key == null || key instanceof SkbPrivateKey) {
            return key;
        } else if (key instanceof PrivateKey) {
            if (PKCS8_KEY_FORMAT.equalsIgnoreCase(key.getFormat())) {
                try {
                    // Re-imports the foreign key's encoding; only the RSA branch of
                    // engineGeneratePrivate accepts PKCS8EncodedKeySpec, so an EC factory rejects
                    // such keys with a wrapped InvalidKeySpecException.
                    return this.engineGeneratePrivate(new PKCS8EncodedKeySpec(key.getEncoded()));
                } catch (InvalidKeySpecException e) {
                    throw new InvalidKeyException("Failed to translate key", e);
                }
            } else {
                throw new InvalidKeyException("Unsupported key format: " + key.getFormat());
            }
        } else {
            // Public keys and any other key classes cannot be translated.
            throw new InvalidKeyException("Unsupported key class: " + key.getClass());
        }
    }
}
