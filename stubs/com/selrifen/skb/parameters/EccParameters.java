/*
 * Stand-in for the skb engine (the vendor's secure-key-box native library, which cannot be had):
 * a NIST prime curve, named by its size in bits (192, 224, 256, 384 or 521).
 */
package com.selrifen.skb.parameters;

public final class EccParameters implements CipherParameters, WrappingParameters, SignExtendedParameters {
    public final int curveBits;

    public EccParameters(int curveBits) {
        this.curveBits = curveBits;
    }
}
