/*
 * Presents an EC public point, supplied as one byte array, as a standard ECPublicKey together with
 * its curve parameters.
 */
package com.selrifen.skb.provider;

import java.math.BigInteger;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

final class SkbEcPublicKey extends SkbPublicKey implements ECPublicKey {

    private static final long serialVersionUID = 1L;

    private final ECParameterSpec ecParamSpec;

    private final ECPoint w;

    SkbEcPublicKey(final String algorithm, final ECParameterSpec ecParamSpec, final byte[] modulus) {
        super(algorithm);

        this.ecParamSpec = ecParamSpec;

        // The array holds X then Y in equal halves, each unsigned big-endian. For example, 64
        // bytes give a 32-byte X from offset 0 and a 32-byte Y from offset 32. SkbKeyAgreementSpi
        // builds the same layout for a peer key.
        final byte[] affineX = new byte[modulus.length / 2];
        final byte[] affineY = new byte[modulus.length / 2];
        System.arraycopy(modulus, 0, affineX, 0, affineX.length);
        System.arraycopy(modulus, affineX.length, affineY, 0, affineY.length);

        this.w = new ECPoint(new BigInteger(1, affineX), new BigInteger(1, affineY));
    }

    @Override
    public ECParameterSpec getParams() {
        return this.ecParamSpec;
    }

    @Override
    public ECPoint getW() {
        return this.w;
    }
}
