/*
 * Holds a DH private key as an Engine KeyAgreement created from the spec's prime parameters, so
 * the class keeps no private value of its own. The matching public key is built once, at
 * construction, from the agreement's public value. SkbKeyAgreementSpi then reads the agreement
 * through getKeyAgreement.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.KeyAgreement;

import java.security.PrivateKey;
import java.security.PublicKey;

final class SkbDhPrivateKey extends SkbKey implements PrivateKey {

    private static final long serialVersionUID = 1L;

    private final KeyAgreement keyAgreement;

    private final PublicKey publicKey;

    SkbDhPrivateKey(final String algorithm, final SkbDhParameterSpec algoSpec) throws Exception {
        super(algorithm);

        keyAgreement = Engine.createKeyAgreement(KeyAgreement.KeyAgreementAlgorithm.SKB_KEY_AGREEMENT_ALGORITHM_PRIME_DH, algoSpec.getPrimeDhParams());
        // The agreement's public value bytes become the unsigned Y. That Y is paired with the
        // spec's DHParameterSpec and then passed through tryGetInX509Format.
        publicKey = new SkbDhPublicKey(algorithm, keyAgreement.getPublicKey(), algoSpec.getDHParameterSpec()).tryGetInX509Format();
    }

    KeyAgreement getKeyAgreement() {
        return this.keyAgreement;
    }

    PublicKey getPublicKey() {
        return this.publicKey;
    }
}
