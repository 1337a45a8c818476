/*
 * The Diffie-Hellman group (p, g) for the DH key pair generator of this provider.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.parameters.PrimeDhParameters;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.DHParameterSpec;

public final class SkbDhParameterSpec implements AlgorithmParameterSpec {

    private final DHParameterSpec dhParameterSpec;

    public SkbDhParameterSpec(DHParameterSpec dhParameterSpec) {
        this.dhParameterSpec = dhParameterSpec;
    }

    PrimeDhParameters getPrimeDhParams() {
        return new PrimeDhParameters(dhParameterSpec.getP(), dhParameterSpec.getG());
    }

    public DHParameterSpec getDHParameterSpec() {
        return dhParameterSpec;
    }
}
