/*
 * Stand-in for com.selrifen.skb.Engine, the entry point of the vendor's secure-key-box native library (which cannot
 * be had). Same called members; the key material is held in the clear and the work is done through the JDK's JCA.
 */
package com.selrifen.skb;

import com.selrifen.skb.parameters.AesUnwrapParameters;
import com.selrifen.skb.parameters.CipherParameters;
import com.selrifen.skb.parameters.DigestTransformParameters;
import com.selrifen.skb.parameters.EccParameters;
import com.selrifen.skb.parameters.PrimeDhParameters;
import com.selrifen.skb.parameters.SignTransformParametersEx;
import com.selrifen.skb.parameters.WrappingParameters;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Engine {
    /** The real engine binds exported keys to the device; this stand-in protects them with one fixed AES key. */
    private static final SecretKeySpec EXPORT_KEY = new SecretKeySpec("skb-standin-key!".getBytes(), "AES");
    private static final SecureRandom RANDOM = new SecureRandom();

    private Engine() {
    }

    public static Cipher createCipher(Cipher.CipherAlgorithm algorithm, Cipher.CipherDirection direction, int flags,
            CipherParameters parameters, SecureData key) throws GeneralSecurityException {
        // flags 1 asks the native engine for its fast AES path; the JCA has only one
        if (algorithm.jca == null) {
            throw new NoSuchAlgorithmException("Not in the engine stand-in: " + algorithm);
        }
        return new Cipher(algorithm, direction, key);
    }

    public static byte[] getRandomBytes(int n) {
        byte[] bytes = new byte[n];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    public static SecureData createDataFromWrapped(byte[] wrapped, SecureData.DataType type, SecureData.DataFormat format,
            Cipher.CipherAlgorithm algorithm, WrappingParameters parameters, SecureData unwrappingKey) throws GeneralSecurityException {
        byte[] plain;
        if (algorithm == Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NULL) {
            plain = wrapped;
        } else if (algorithm == Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NIST_AES) {
            javax.crypto.Cipher c = jca(javax.crypto.Cipher.class, algorithm.jca);
            c.init(javax.crypto.Cipher.UNWRAP_MODE, new SecretKeySpec(unwrappingKey.bytes, "AES"));
            plain = c.unwrap(wrapped, "AES", javax.crypto.Cipher.SECRET_KEY).getEncoded();
        } else if (algorithm.jca != null && algorithm.jca.startsWith("AES/") && !algorithm.jca.startsWith("AES/ECB/")) {
            // as in XML Encryption, the IV leads the wrapped bytes
            Cipher c = createCipher(algorithm, Cipher.CipherDirection.SKB_CIPHER_DIRECTION_DECRYPT, 0, null, unwrappingKey);
            plain = c.run(Arrays.copyOfRange(wrapped, 16, wrapped.length), Arrays.copyOf(wrapped, 16));
            if (parameters instanceof AesUnwrapParameters
                    && ((AesUnwrapParameters) parameters).padding == Cipher.CbcPadding.SKB_CBC_PADDING_TYPE_XMLENC) {
                int pad = plain.length == 0 ? 0 : plain[plain.length - 1] & 0xff;
                if (pad < 1 || pad > 16 || pad > plain.length) {
                    throw new BadPaddingException("Bad ISO 10126 padding");
                }
                plain = Arrays.copyOf(plain, plain.length - pad);
            }
        } else {
            plain = createCipher(algorithm, Cipher.CipherDirection.SKB_CIPHER_DIRECTION_DECRYPT, 0, null, unwrappingKey).run(wrapped, null);
        }
        return SecureData.decode(type, format, plain);
    }

    /** Reads what SecureData.export wrote. */
    public static SecureData createDataFromExported(byte[] exported) throws GeneralSecurityException {
        javax.crypto.Cipher c = jca(javax.crypto.Cipher.class, "AES/GCM/NoPadding");
        c.init(javax.crypto.Cipher.DECRYPT_MODE, EXPORT_KEY, new GCMParameterSpec(128, exported, 0, 12));
        byte[] plain = c.doFinal(exported, 12, exported.length - 12);
        return SecureData.decode(SecureData.DataType.values()[plain[0]], null, Arrays.copyOfRange(plain, 1, plain.length));
    }

    static byte[] export(SecureData.DataType type, byte[] plain) throws GeneralSecurityException {
        byte[] nonce = getRandomBytes(12);
        javax.crypto.Cipher c = jca(javax.crypto.Cipher.class, "AES/GCM/NoPadding");
        c.init(javax.crypto.Cipher.ENCRYPT_MODE, EXPORT_KEY, new GCMParameterSpec(128, nonce));
        c.update(new byte[] {(byte) type.ordinal()});
        return concat(nonce, c.doFinal(plain));
    }

    public static KeyAgreement createKeyAgreement(KeyAgreement.KeyAgreementAlgorithm algorithm, Object parameters)
            throws GeneralSecurityException {
        if (algorithm == KeyAgreement.KeyAgreementAlgorithm.SKB_KEY_AGREEMENT_ALGORITHM_ECDH && parameters instanceof EccParameters) {
            return new KeyAgreement(algorithm, generate("EC", curveName(((EccParameters) parameters).curveBits)));
        } else if (algorithm == KeyAgreement.KeyAgreementAlgorithm.SKB_KEY_AGREEMENT_ALGORITHM_PRIME_DH
                && parameters instanceof PrimeDhParameters) {
            PrimeDhParameters dh = (PrimeDhParameters) parameters;
            KeyPairGenerator g = jca(KeyPairGenerator.class, "DH");
            g.initialize(new DHParameterSpec(dh.p, dh.g));
            return new KeyAgreement(algorithm, g.generateKeyPair());
        }
        throw new InvalidAlgorithmParameterException("Bad parameters for " + algorithm);
    }

    public static SecureData generateSecureData(SecureData.DataType type, EccParameters parameters) throws GeneralSecurityException {
        if (type != SecureData.DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY) {
            throw new NoSuchAlgorithmException("Not in the engine stand-in: generating " + type);
        }
        KeyPair pair = generate("EC", curveName(parameters.curveBits));
        return new SecureData(type, pair.getPrivate(), pair.getPublic());
    }

    /** parameters: DigestTransformParameters for a digest, SignTransformParametersEx for a signature. */
    public static Transform createTransform(Transform.TransformType type, Object parameters) throws GeneralSecurityException {
        if (type == Transform.TransformType.SKB_TRANSFORM_TYPE_DIGEST && parameters instanceof DigestTransformParameters) {
            Transform.DigestAlgorithm algorithm = ((DigestTransformParameters) parameters).algorithm;
            if (algorithm == null) {
                throw new NoSuchAlgorithmException("No digest algorithm");
            }
            return new Transform(jca(MessageDigest.class, algorithm.jca), null, null);
        } else if (type == Transform.TransformType.SKB_TRANSFORM_TYPE_SIGN && parameters instanceof SignTransformParametersEx) {
            SignTransformParametersEx p = (SignTransformParametersEx) parameters;
            return new Transform(null, Transform.signature(p), p.key);
        }
        throw new InvalidAlgorithmParameterException("Bad parameters for " + type);
    }

    static String curveName(int bits) {
        return "secp" + bits + "r1";
    }

    static ECParameterSpec curve(int bits) throws GeneralSecurityException {
        AlgorithmParameters parameters = jca(AlgorithmParameters.class, "EC");
        parameters.init(new ECGenParameterSpec(curveName(bits)));
        return parameters.getParameterSpec(ECParameterSpec.class);
    }

    private static KeyPair generate(String algorithm, String curve) throws GeneralSecurityException {
        KeyPairGenerator g = jca(KeyPairGenerator.class, algorithm);
        g.initialize(new ECGenParameterSpec(curve));
        return g.generateKeyPair();
    }

    /** An engine object of the first provider that has the algorithm, passing over the skb provider itself. */
    static <T> T jca(Class<T> type, String algorithm) throws GeneralSecurityException {
        for (Provider p : Security.getProviders()) {
            if (p.getClass().getName().startsWith("com.selrifen.skb.")) {
                continue;
            }
            try {
                return type.cast(type.getMethod("getInstance", String.class, Provider.class).invoke(null, algorithm, p));
            } catch (ReflectiveOperationException e) {
                // not served by this provider
            }
        }
        throw new NoSuchAlgorithmException(type.getSimpleName() + "." + algorithm);
    }

    /** v as n unsigned big-endian bytes. */
    static byte[] fixed(BigInteger v, int n) {
        byte[] b = v.toByteArray();
        byte[] out = new byte[n];
        int len = Math.min(b.length, n);
        System.arraycopy(b, b.length - len, out, n - len, len);
        return out;
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
