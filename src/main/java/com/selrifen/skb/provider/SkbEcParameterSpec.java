/*
 * Names a NIST prime curve (secp192r1 ... secp521r1) by its size in bits, for the EC key pair generator,
 * signatures and ciphers of this provider.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.parameters.EccParameters;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;

public final class SkbEcParameterSpec implements AlgorithmParameterSpec {

    private final int keySize;

    public SkbEcParameterSpec(int keySize) {
        this.keySize = keySize;
    }

    public EccParameters getEccParameters() {
        return new EccParameters(keySize);
    }

    /** In bits. */
    public int getKeySize() {
        return keySize;
    }

    ECParameterSpec getECParameterSpec() throws GeneralSecurityException {
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
        parameters.init(new ECGenParameterSpec("secp" + keySize + "r1"));
        return parameters.getParameterSpec(ECParameterSpec.class);
    }
}
