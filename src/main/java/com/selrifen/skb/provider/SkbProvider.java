/*
 * The SKB JCA provider ("SKB"): ciphers, key agreement, key factories, key pair generators, digests, secret key
 * factories and signatures over the secure-key-box engine. Each service makes its SPI from the algorithm name.
 */
package com.selrifen.skb.provider;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

public final class SkbProvider extends Provider {

    private static final long serialVersionUID = 1L;

    /** AES in ECB, CBC or CTR without padding, on the engine's fast path (SkbHighSpeedAesSpi). */
    private static final String HIGH_SPEED_AES = "HighSpeedAES";

    @SuppressWarnings("deprecation")
    public SkbProvider() {
        // This double-version Provider constructor is deprecated, which the annotation above
        // silences.
        super("SKB", 1.0, "Secure Key Box JCA provider");
        // Each constant of each SPI's Algo enum becomes one service. Its name is passed unchanged
        // to that SPI's constructor in newInstance, so the names must be ones the constructor
        // accepts.
        for (SkbCipherSpi.Algo a : SkbCipherSpi.Algo.values()) {
            add("Cipher", a.name(), SkbCipherSpi.class);
        }
        // Registered as a Cipher under its own name, and newInstance picks it out by that name.
        add("Cipher", HIGH_SPEED_AES, SkbHighSpeedAesSpi.class);
        for (SkbKeyAgreementSpi.Algo a : SkbKeyAgreementSpi.Algo.values()) {
            add("KeyAgreement", a.name(), SkbKeyAgreementSpi.class);
        }
        for (SkbKeyFactorySpi.Algo a : SkbKeyFactorySpi.Algo.values()) {
            add("KeyFactory", a.name(), SkbKeyFactorySpi.class);
        }
        for (SkbKeyPairGeneratorSpi.Algo a : SkbKeyPairGeneratorSpi.Algo.values()) {
            add("KeyPairGenerator", a.name(), SkbKeyPairGeneratorSpi.class);
        }
        // Digest names come from the keys of the SPI's algorithm map, not from an enum.
        for (String a : SkbMessageDigestSpi.SKB_ALGORITHM_MAP.keySet()) {
            add("MessageDigest", a, SkbMessageDigestSpi.class);
        }
        for (SkbSecretKeyFactorySpi.Algo a : SkbSecretKeyFactorySpi.Algo.values()) {
            add("SecretKeyFactory", a.name(), SkbSecretKeyFactorySpi.class);
        }
        for (SkbSignatureSpi.Algo a : SkbSignatureSpi.Algo.values()) {
            add("Signature", a.name(), SkbSignatureSpi.class);
        }
    }

    /**
     * Every service is wrapped in SkbService, because the default Service.newInstance would call a
     * no-argument constructor, while these SPIs need the algorithm name.
     */
    private void add(String type, String algorithm, Class<?> spi) {
        putService(new SkbService(this, type, algorithm, spi.getName()));
    }

    private static final class SkbService extends Service {

        SkbService(Provider provider, String type, String algorithm, String className) {
            // The two nulls mean the service has no aliases and no attributes.
            super(provider, type, algorithm, className, null, null);
        }

        @Override
        public Object newInstance(Object constructorParameter) throws NoSuchAlgorithmException {
            String algorithm = getAlgorithm();
            try {
                switch (getType()) {
                    case "Cipher":
                        return HIGH_SPEED_AES.equals(algorithm) ? new SkbHighSpeedAesSpi() : new SkbCipherSpi(algorithm);
                    case "KeyAgreement":
                        return new SkbKeyAgreementSpi(algorithm);
                    case "KeyFactory":
                        return new SkbKeyFactorySpi(algorithm);
                    case "KeyPairGenerator":
                        return new SkbKeyPairGeneratorSpi(algorithm);
                    case "MessageDigest":
                        return new SkbMessageDigestSpi(algorithm);
                    case "SecretKeyFactory":
                        return new SkbSecretKeyFactorySpi(algorithm);
                    default:
                        // Signature is the only other type registered, so it lands here;
                        // SkbSystemInfo decides between the wrapper and the plain SPI.
                        return SkbSystemInfo.useSignatureSpiWrapper()
                                ? new SkbSignatureSpiWrapper(algorithm) : new SkbSignatureSpi(algorithm);
                }
            } catch (RuntimeException e) {
                // A runtime failure in an SPI constructor turns into NoSuchAlgorithmException, for
                // example "Cipher.AES unavailable in SKB" with the cause kept. A getInstance call
                // that names no provider then moves on to the next provider.
                throw new NoSuchAlgorithmException(getType() + "." + algorithm + " unavailable in SKB", e);
            }
        }
    }
}
