/*
 * An EC public key given by its point (X then Y, equal unsigned halves) or by the provider's private key it belongs to.
 */
package com.selrifen.skb.provider;

import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

public final class SkbEcPublicKeySpec implements KeySpec {

    private final String algorithm;
    private final SkbEcParameterSpec ecParameterSpec;
    private final byte[] publicPoint;
    private final SkbPrivateKey privateKey;

    public SkbEcPublicKeySpec(String algorithm, SkbEcParameterSpec ecParameterSpec, byte[] publicPoint) {
        this.algorithm = algorithm;
        this.ecParameterSpec = ecParameterSpec;
        this.publicPoint = publicPoint.clone();
        this.privateKey = null;
    }

    SkbEcPublicKeySpec(String algorithm, SkbEcParameterSpec ecParameterSpec, SkbPrivateKey privateKey) {
        this.algorithm = algorithm;
        this.ecParameterSpec = ecParameterSpec;
        this.publicPoint = null;
        this.privateKey = privateKey;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    /** The key, in X.509 form from another provider when one takes it. */
    public PublicKey getPublicKey() throws InvalidKeySpecException {
        try {
            byte[] point = publicPoint != null ? publicPoint : privateKey.getSecureData().getPublicKey();
            return new SkbEcPublicKey(algorithm, ecParameterSpec.getECParameterSpec(), point).tryGetInX509Format();
        } catch (Exception e) {
            throw new InvalidKeySpecException("Failed to build EC public key", e);
        }
    }
}
