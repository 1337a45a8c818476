/*
 * Stand-in for com.selrifen.skb.KeyAgreement of the vendor's secure-key-box native library (which cannot be had):
 * a DH or ECDH key pair whose private half stays in the engine. Called members only, over the JDK's JCA.
 */
package com.selrifen.skb;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;

import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;

public final class KeyAgreement {
    public enum KeyAgreementAlgorithm {
        SKB_KEY_AGREEMENT_ALGORITHM_PRIME_DH,
        SKB_KEY_AGREEMENT_ALGORITHM_ECDH
    }

    private final boolean ecdh;
    private final KeyPair pair;
    /** Bytes of one EC coordinate, or of the DH prime. */
    private final int size;

    KeyAgreement(KeyAgreementAlgorithm algorithm, KeyPair pair) {
        this.ecdh = algorithm == KeyAgreementAlgorithm.SKB_KEY_AGREEMENT_ALGORITHM_ECDH;
        this.pair = pair;
        this.size = ecdh ? (((ECPublicKey) pair.getPublic()).getParams().getCurve().getField().getFieldSize() + 7) / 8
                : (((DHPublicKey) pair.getPublic()).getParams().getP().bitLength() + 7) / 8;
    }

    /** ECDH: X then Y, each in the field's byte length; DH: Y in the prime's byte length. */
    public byte[] getPublicKey() {
        if (ecdh) {
            ECPoint w = ((ECPublicKey) pair.getPublic()).getW();
            return Engine.concat(Engine.fixed(w.getAffineX(), size), Engine.fixed(w.getAffineY(), size));
        }
        return Engine.fixed(((DHPublicKey) pair.getPublic()).getY(), size);
    }

    /** The shared secret with the peer's public value (same layout as getPublicKey), as bytes. */
    public SecureData computeSecret(byte[] peerPublicKey, int flags) throws GeneralSecurityException {
        PublicKey peer;
        if (ecdh) {
            int half = peerPublicKey.length / 2;
            ECPoint w = new ECPoint(new BigInteger(1, Arrays.copyOf(peerPublicKey, half)),
                    new BigInteger(1, Arrays.copyOfRange(peerPublicKey, half, peerPublicKey.length)));
            ECParameterSpec curve = ((ECPublicKey) pair.getPublic()).getParams();
            peer = Engine.jca(KeyFactory.class, "EC").generatePublic(new ECPublicKeySpec(w, curve));
        } else {
            DHParameterSpec group = ((DHPublicKey) pair.getPublic()).getParams();
            peer = Engine.jca(KeyFactory.class, "DH").generatePublic(new DHPublicKeySpec(new BigInteger(1, peerPublicKey), group.getP(), group.getG()));
        }
        javax.crypto.KeyAgreement agreement = Engine.jca(javax.crypto.KeyAgreement.class, ecdh ? "ECDH" : "DH");
        agreement.init(pair.getPrivate());
        agreement.doPhase(peer, true);
        return new SecureData(agreement.generateSecret());
    }
}
