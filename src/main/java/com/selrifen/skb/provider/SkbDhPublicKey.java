/*
 * Exposes a DH public value as a standard DHPublicKey, together with its parameter spec.
 */
package com.selrifen.skb.provider;

import java.math.BigInteger;

import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;

final class SkbDhPublicKey extends SkbPublicKey implements DHPublicKey {

    private static final long serialVersionUID = 1L;

    private final BigInteger Y;

    private final DHParameterSpec dhParamSpec;

    SkbDhPublicKey(final String algorithm, final byte[] encodedY, final DHParameterSpec dhParamSpec) {
        super(algorithm);

        // Signum 1 reads the bytes as unsigned big-endian, so Y stays positive even when the first
        // byte is 0x80 or above.
        this.Y = new BigInteger(1, encodedY);
        this.dhParamSpec = dhParamSpec;
    }

    @Override
    public DHParameterSpec getParams() {
        return this.dhParamSpec;
    }

    @Override
    public BigInteger getY() {
        return this.Y;
    }
}
