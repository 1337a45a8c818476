/*
 * Base for this provider's public keys, adding a way to obtain an equivalent key in standard X.509
 * form.
 */
package com.selrifen.skb.provider;

import java.security.KeyFactory;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;

abstract class SkbPublicKey extends SkbKey implements PublicKey {

    private static final long serialVersionUID = 1;

    SkbPublicKey(String algorithm) {
        super(algorithm);
    }

    PublicKey tryGetInX509Format() {
        // Tries each installed provider in preference order: the first whose KeyFactory translates
        // this key into X.509 format yields a key re-parsed from that encoding, any failure moves
        // on to the next provider, and if none succeeds the key itself is returned.
        for (Provider p : Security.getProviders()) {
            try {
                final KeyFactory f = KeyFactory.getInstance(getAlgorithm(), p);
                final PublicKey pubKey = (PublicKey) f.translateKey(this);
                if (pubKey.getFormat().equals("X.509")) {
                    return f.generatePublic(new X509EncodedKeySpec(pubKey.getEncoded()));
                }
            } catch (Exception ignored) {
            }
        }
        return this;
    }
}
