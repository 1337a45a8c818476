/*
 * A secret key (AES, DES, DESede, HMAC) held by the engine.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.SecureData;

import javax.crypto.SecretKey;

final class SkbSecretKey extends SkbSecureKey implements SecretKey {

    private static final long serialVersionUID = 1L;

    SkbSecretKey(String algorithm, SecureData secureData) {
        super(algorithm, secureData);
    }

    SkbSecretKey(String algorithm, byte[] exported) throws Exception {
        super(algorithm, exported);
    }
}
