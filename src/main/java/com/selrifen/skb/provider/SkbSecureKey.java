/*
 * A key whose material is engine SecureData: used by the ciphers and signatures, exported only in the engine's
 * protected form.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;

abstract class SkbSecureKey extends SkbKey {

    private static final long serialVersionUID = 1L;

    private final SecureData secureData;

    SkbSecureKey(String algorithm, SecureData secureData) {
        super(algorithm);
        this.secureData = secureData;
    }

    /** Imports what exportKey returned. */
    SkbSecureKey(String algorithm, byte[] exported) throws Exception {
        this(algorithm, Engine.createDataFromExported(exported));
    }

    SecureData getSecureData() {
        return secureData;
    }

    /** Size in bytes. */
    int getSize() {
        return secureData.getInfo().size;
    }

    byte[] exportKey() throws Exception {
        return secureData.export();
    }
}
