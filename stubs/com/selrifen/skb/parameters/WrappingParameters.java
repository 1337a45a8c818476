/*
 * Stand-in for the skb engine (the vendor's secure-key-box native library, which cannot be had):
 * parameters handed to Engine.createDataFromWrapped.
 */
package com.selrifen.skb.parameters;

public interface WrappingParameters {
}
