/*
 * Stand-in for the skb engine (the vendor's secure-key-box native library, which cannot be had):
 * prime p and generator g of a Diffie-Hellman group, for Engine.createKeyAgreement.
 */
package com.selrifen.skb.parameters;

import java.math.BigInteger;

public final class PrimeDhParameters {
    public final BigInteger p;
    public final BigInteger g;

    public PrimeDhParameters(BigInteger p, BigInteger g) {
        this.p = p;
        this.g = g;
    }
}
