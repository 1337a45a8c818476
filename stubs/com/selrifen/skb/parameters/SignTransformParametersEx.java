/*
 * Stand-in for the skb engine (the vendor's secure-key-box native library, which cannot be had):
 * algorithm, private key and extension of a signing transform.
 */
package com.selrifen.skb.parameters;

import com.selrifen.skb.SecureData;
import com.selrifen.skb.Transform;

public final class SignTransformParametersEx {
    public final Transform.SignatureAlgorithm algorithm;
    public final SecureData key;
    public SignExtendedParameters extension;

    public SignTransformParametersEx(Transform.SignatureAlgorithm algorithm, SecureData key, SignExtendedParameters extension) {
        this.algorithm = algorithm;
        this.key = key;
        this.extension = extension;
    }

    public void setExtension(SignExtendedParameters extension) {
        this.extension = extension;
    }
}
