/*
 * An RSA or EC private key held by the engine.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.SecureData;

import java.security.PrivateKey;

final class SkbPrivateKey extends SkbSecureKey implements PrivateKey {

    private static final long serialVersionUID = 1L;

    SkbPrivateKey(String algorithm, SecureData secureData) {
        super(algorithm, secureData);
    }

    SkbPrivateKey(String algorithm, byte[] exported) throws Exception {
        super(algorithm, exported);
    }
}
