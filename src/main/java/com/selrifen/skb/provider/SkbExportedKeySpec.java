/*
 * A key of this provider in the engine's protected export form (from KeyFactory/SecretKeyFactory.getKeySpec).
 */
package com.selrifen.skb.provider;

import java.security.spec.KeySpec;

public final class SkbExportedKeySpec implements KeySpec {

    private final String algorithm;
    private final byte[] encoded;

    public SkbExportedKeySpec(String algorithm, byte[] encoded) {
        this.algorithm = algorithm;
        this.encoded = encoded.clone();
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public byte[] getEncoded() {
        return encoded.clone();
    }
}
