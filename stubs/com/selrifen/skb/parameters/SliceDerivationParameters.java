/*
 * Stand-in for the skb engine (the vendor's secure-key-box native library, which cannot be had):
 * a slice (offset, length) of a byte secret, for SecureData.derive.
 */
package com.selrifen.skb.parameters;

public final class SliceDerivationParameters {
    public final long offset;
    public final int length;

    public SliceDerivationParameters(long offset, int length) {
        this.offset = offset;
        this.length = length;
    }
}
