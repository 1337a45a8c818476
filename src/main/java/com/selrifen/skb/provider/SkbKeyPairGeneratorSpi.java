/*
 * Generates key pairs for EC, ECDH and DH inside the secure key engine through the JCA
 * KeyPairGeneratorSpi interface. One of the initialize methods must run first to store curve or DH
 * parameters in ecParamSpec or dhParamSpec, and generateKeyPair reads whichever field its
 * algorithm needs. EC pairs come from an engine-generated private key whose public half is derived
 * through SkbEcPublicKeySpec, while the ECDH and DH private-key classes supply their own public
 * keys.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;
import com.selrifen.skb.parameters.EccParameters;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

final class SkbKeyPairGeneratorSpi extends KeyPairGeneratorSpi {

    enum Algo {
        EC, ECDH, DH
    }

    private final Algo algorithm;
    /**
     * Both stay null until an initialize call sets one; an EC generator used without it ends in a
     * RuntimeException from generateKeyPair.
     */
    private SkbEcParameterSpec ecParamSpec;
    private SkbDhParameterSpec dhParamSpec;

    SkbKeyPairGeneratorSpi(String algorithm) {
        SkbIntegrity.selfIntegrityChecking();
        this.algorithm = Algo.valueOf(algorithm.toUpperCase());
        ecParamSpec = null;
        dhParamSpec = null;
    }

    @Override
    public KeyPair generateKeyPair() {
        // Every failure, including the unsupported default, is wrapped as "Failed to generate key
        // pair", since generateKeyPair cannot declare checked exceptions.
        try {
            final String algorithmStr = this.algorithm.toString();
            switch (this.algorithm) {
                case EC: {
                    final EccParameters eccParams = ecParamSpec.getEccParameters();
                    final SecureData sd = Engine.generateSecureData(SecureData.DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY, eccParams);
                    final SkbPrivateKey privateKey = new SkbPrivateKey(algorithmStr, sd);
                    final SkbEcPublicKeySpec ecPublicKeySpec = new SkbEcPublicKeySpec(algorithmStr, ecParamSpec, privateKey);
                    return new KeyPair(ecPublicKeySpec.getPublicKey(), privateKey);
                }
                case ECDH: {
                    final SkbEcdhPrivateKey privateKey = new SkbEcdhPrivateKey(algorithmStr, ecParamSpec);
                    return new KeyPair(privateKey.getPublicKey(), privateKey);
                }
                case DH: {
                    final SkbDhPrivateKey privateKey = new SkbDhPrivateKey(algorithmStr, dhParamSpec);
                    return new KeyPair(privateKey.getPublicKey(), privateKey);
                }
                default:
                    throw new RuntimeException("Operation not supported for algorithm: " + algorithmStr);
            }
        } catch (Exception e) {
            throw new RuntimeException("Failed to generate key pair", e);
        }
    }

    @Override
    public void initialize(int keysize, SecureRandom random) {
        if (algorithm != Algo.EC && algorithm != Algo.ECDH) {
            throw new RuntimeException("Operation not supported for algorithm: " + this.algorithm.toString());
        } else {
            // The key size selects the curve through SkbEcParameterSpec; DH has no size-based
            // setup and must use the parameter-spec overload.
            ecParamSpec = new SkbEcParameterSpec(keysize);
        }
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        // The spec is stored by its class regardless of this generator's algorithm, so an EC
        // generator given a DH spec keeps ecParamSpec unset.
        if (params instanceof SkbDhParameterSpec) {
            dhParamSpec = (SkbDhParameterSpec) params;
        } else if (params instanceof SkbEcParameterSpec) {
            ecParamSpec = (SkbEcParameterSpec) params;
        } else {
            throw new InvalidAlgorithmParameterException("Operation not supported for algorithm parameter class: " + params.getClass());
        }
    }
}
