/*
 * Stand-in for the skb engine (the vendor's secure-key-box native library, which cannot be had):
 * the padding of an AES-CBC wrapped key (XMLENC is ISO 10126 as in XML Encryption).
 */
package com.selrifen.skb.parameters;

import com.selrifen.skb.Cipher;

public final class AesUnwrapParameters implements WrappingParameters {
    public final Cipher.CbcPadding padding;

    public AesUnwrapParameters(Cipher.CbcPadding padding) {
        this.padding = padding;
    }
}
