/*
 * Holds an ECDH private key as an Engine KeyAgreement created from the spec's curve parameters.
 * The public point is derived at construction through SkbEcPublicKeySpec. SkbKeyAgreementSpi takes
 * both the agreement and the key size from here.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.KeyAgreement;

import java.security.PrivateKey;
import java.security.PublicKey;

final class SkbEcdhPrivateKey extends SkbKey implements PrivateKey {

    private static final long serialVersionUID = 1L;

    private final KeyAgreement keyAgreement;

    private final PublicKey publicKey;

    private final int keySize;

    SkbEcdhPrivateKey(final String algorithm, final SkbEcParameterSpec algoSpec) throws Exception {
        super(algorithm);

        keyAgreement = Engine.createKeyAgreement(KeyAgreement.KeyAgreementAlgorithm.SKB_KEY_AGREEMENT_ALGORITHM_ECDH, algoSpec.getEccParameters());
        publicKey = new SkbEcPublicKeySpec("EC", algoSpec, keyAgreement.getPublicKey()).getPublicKey();
        // Kept in bits. SkbKeyAgreementSpi divides it by 8 to size each peer coordinate, so a
        // 256-bit curve gives 32 bytes per coordinate.
        keySize = algoSpec.getKeySize();
    }

    KeyAgreement getKeyAgreement() {
        return this.keyAgreement;
    }

    int getKeySize() {
        return this.keySize;
    }

    PublicKey getPublicKey() {
        return this.publicKey;
    }
}
