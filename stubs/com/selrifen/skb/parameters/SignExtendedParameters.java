/*
 * Stand-in for the skb engine (the vendor's secure-key-box native library, which cannot be had):
 * extra parameters of a signing transform (RSA-PSS or the ECC curve).
 */
package com.selrifen.skb.parameters;

public interface SignExtendedParameters {
}
