/*
 * Stand-in for the skb engine (the vendor's secure-key-box native library, which cannot be had):
 * RSA-PSS salt length and MGF1 digest (null: the signature's digest).
 */
package com.selrifen.skb.parameters;

import com.selrifen.skb.Transform;

public final class RsaPssParameters implements SignExtendedParameters {
    public final int saltLength;
    public final Transform.DigestAlgorithm mgfDigest;

    public RsaPssParameters(int saltLength, Transform.DigestAlgorithm mgfDigest) {
        this.saltLength = saltLength;
        this.mgfDigest = mgfDigest;
    }
}
