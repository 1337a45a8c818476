/*
 * Stand-in for the skb engine (the vendor's secure-key-box native library, which cannot be had):
 * the algorithm of a digest transform.
 */
package com.selrifen.skb.parameters;

import com.selrifen.skb.Transform;

public final class DigestTransformParameters {
    public final Transform.DigestAlgorithm algorithm;

    public DigestTransformParameters(Transform.DigestAlgorithm algorithm) {
        this.algorithm = algorithm;
    }
}
