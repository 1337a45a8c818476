/*
 * Performs DH or ECDH key agreement in which the local private value stays inside an Engine
 * KeyAgreement. The shared secret comes back only as an SkbSecretKey. engineInit takes the
 * agreement from one of the provider's private keys, engineDoPhase turns the peer's public key
 * into fixed-length big-endian bytes, and engineGenerateSecret(String) passes those bytes to
 * computeSecret. Calls must follow that order: doPhase needs ecKeySize from init, and
 * generateSecret needs the peer bytes from doPhase. The forms that return raw bytes are refused.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.KeyAgreement;
import com.selrifen.skb.SecureData;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECPoint;
import java.util.Arrays;

import javax.crypto.KeyAgreementSpi;
import javax.crypto.SecretKey;
import javax.crypto.interfaces.DHPublicKey;

final class SkbKeyAgreementSpi extends KeyAgreementSpi {

    private final Algo algorithm;

    private KeyAgreement keyAgreement;

    private byte[] peerPublicKey;

    /**
     * Coordinate length in bytes, set from the ECDH private key; it stays 0 for DH.
     */
    private int ecKeySize;

    /**
     * The name is upper-cased before matching, so "ecdh" and "ECDH" both work, while other names
     * throw IllegalArgumentException.
     */
    SkbKeyAgreementSpi(final String algorithm) {
        SkbIntegrity.selfIntegrityChecking();
        this.algorithm = Algo.valueOf(algorithm.toUpperCase());
    }

    /**
     * For ECDH, each coordinate is right-aligned into its own ecKeySize-byte half. This drops the
     * sign byte toByteArray can add and zero-fills shorter values. For example, with ecKeySize 32,
     * an X of 33 bytes keeps its last 32, and a Y of 31 bytes lands at offsets 33 to 63. The
     * result is the X then Y layout that SkbEcPublicKey splits.
     */
    @Override
    protected Key engineDoPhase(final Key key, final boolean lastPhase) throws InvalidKeyException {
        if ((this.algorithm == Algo.ECDH) && (key instanceof ECPublicKey)) {
            final ECPoint w = ((ECPublicKey) key).getW();
            byte[] affineX = w.getAffineX().toByteArray();
            byte[] affineY = w.getAffineY().toByteArray();
            this.peerPublicKey = new byte[2 * this.ecKeySize];
            Arrays.fill(this.peerPublicKey, (byte) 0);
            int nBytes = Math.min(this.ecKeySize, affineX.length);
            System.arraycopy(affineX, affineX.length - nBytes, this.peerPublicKey, (this.ecKeySize * 1) - nBytes, nBytes);
            nBytes = Math.min(this.ecKeySize, affineY.length);
            System.arraycopy(affineY, affineY.length - nBytes, this.peerPublicKey, (this.ecKeySize * 2) - nBytes, nBytes);
        } else if ((this.algorithm == Algo.DH) && (key instanceof DHPublicKey)) {
            final DHPublicKey dhPublicKey = ((DHPublicKey) key);
            this.peerPublicKey = dhPublicKey.getY().toByteArray();
            // The target length is the prime's bit length divided by 8, for example 256 bytes for
            // a 2048-bit p. A 257-byte Y with a leading sign byte keeps its last 256 bytes, and a
            // shorter Y is left-padded with zeros.
            final int targetSize = dhPublicKey.getParams().getP().bitLength() / 8;
            if (this.peerPublicKey.length != targetSize) {
                byte[] temp = new byte[targetSize];
                int nBytes = Math.min(targetSize, this.peerPublicKey.length);
                System.arraycopy(this.peerPublicKey, this.peerPublicKey.length - nBytes, temp, targetSize - nBytes, nBytes);
                this.peerPublicKey = temp;
                Arrays.fill(this.peerPublicKey, 0, targetSize - nBytes, (byte) 0);
            }
        } else {
            throw new InvalidKeyException("Unsupported key class: " + key.getClass());
        }

        // The peer bytes are already stored when a non-final phase is rejected. Only a single
        // final phase is supported, and it returns null because no intermediate key exists.
        if (!lastPhase) {
            throw new IllegalStateException("Intermediate secrets are not supported!");
        }

        return null;
    }

    @Override
    protected int engineGenerateSecret(final byte[] sharedSecret, final int offset) {
        throw new UnsupportedOperationException("Plain keys not supported");
    }

    /**
     * The name must equal an SkbSlicing.Algo constant exactly, since valueOf is not given an
     * upper-cased name here. The computed SecureData passes through SkbSlicing.adjustSecureData
     * before wrapping. Any failure, including an unknown name or calling before init, becomes
     * RuntimeException.
     */
    @Override
    protected SecretKey engineGenerateSecret(final String algorithm) {
        try {
            final SecureData secureData = keyAgreement.computeSecret(peerPublicKey, 0);
            SkbSlicing.Algo jgAlgo = SkbSlicing.Algo.valueOf(algorithm);
            SecureData adjSecureData = SkbSlicing.adjustSecureData(jgAlgo, secureData);
            return new SkbSecretKey(SkbSlicing.getAlgoTypeStr(jgAlgo), adjSecureData);
        } catch (final Exception ex) {
            throw new RuntimeException("Failed to generate secret", ex);
        }
    }

    @Override
    protected byte[] engineGenerateSecret() {
        throw new UnsupportedOperationException("Plain keys not supported");
    }

    /**
     * The private key must match this instance's algorithm. Its key agreement object is shared
     * with the key by reference, and any earlier peer key is cleared. getKeySize is in bits, so a
     * 256-bit curve gives an ecKeySize of 32 (a 521-bit one 66).
     */
    @Override
    protected void engineInit(final Key key, final SecureRandom random) throws InvalidKeyException {
        if ((this.algorithm == Algo.ECDH) && (key instanceof SkbEcdhPrivateKey)) {
            final SkbEcdhPrivateKey ecdhPrivateKey = (SkbEcdhPrivateKey) key;
            this.keyAgreement = ecdhPrivateKey.getKeyAgreement();
            this.ecKeySize = (ecdhPrivateKey.getKeySize() + 7) / 8;
        } else if ((this.algorithm == Algo.DH) && (key instanceof SkbDhPrivateKey)) {
            this.keyAgreement = ((SkbDhPrivateKey) key).getKeyAgreement();
        } else {
            throw new InvalidKeyException("Unsupported key class: " + key.getClass());
        }

        this.peerPublicKey = null;
    }

    @Override
    protected void engineInit(
            final Key key,
            final AlgorithmParameterSpec spec,
            final SecureRandom random) {
        throw new UnsupportedOperationException();
    }

    enum Algo {
        ECDH,
        DH;
    }
}
