/*
 * Stand-in for the skb engine (the vendor's secure-key-box native library, which cannot be had):
 * the IV of an AES-CBC key wrap.
 */
package com.selrifen.skb.parameters;

public final class AesWrapParameters {
    public final byte[] iv;

    public AesWrapParameters(byte[] iv) {
        this.iv = iv.clone();
    }
}
