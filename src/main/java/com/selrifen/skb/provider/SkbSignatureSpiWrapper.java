/*
 * Exposes SkbSignatureSpi through a Signature subclass by forwarding each engine method to one
 * wrapped instance built from the same algorithm name. Both classes share a package, so the
 * wrapper can call the SPI's protected methods directly.
 */
package com.selrifen.skb.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;

final class SkbSignatureSpiWrapper extends Signature {

    /**
     * Holds all the signing state; the wrapper keeps none of its own.
     */
    final SkbSignatureSpi skbSignatureSpi;

    SkbSignatureSpiWrapper(String algorithm) {
        // The same string is parsed by SkbSignatureSpi, so an unknown name fails in the delegate's
        // constructor after super returns.
        super(algorithm);
        this.skbSignatureSpi = new SkbSignatureSpi(algorithm);
    }

    protected Object engineGetParameter(String param) {
        return skbSignatureSpi.engineGetParameter(param);
    }

    protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
        // Exceptions pass through unchanged, including the unchecked ones the SPI throws for
        // unsupported calls.
        skbSignatureSpi.engineInitSign(key);
    }

    protected void engineInitVerify(PublicKey key) {
        skbSignatureSpi.engineInitVerify(key);
    }

    protected void engineSetParameter(String param, Object value) {
        skbSignatureSpi.engineSetParameter(param, value);
    }

    protected void engineSetParameter(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        skbSignatureSpi.engineSetParameter(params);
    }

    protected byte[] engineSign() throws SignatureException {
        return skbSignatureSpi.engineSign();
    }

    protected void engineUpdate(byte b) throws SignatureException {
        skbSignatureSpi.engineUpdate(b);
    }

    protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
        skbSignatureSpi.engineUpdate(b, off, len);
    }

    protected boolean engineVerify(byte[] sigBytes) {
        return skbSignatureSpi.engineVerify(sigBytes);
    }
}
