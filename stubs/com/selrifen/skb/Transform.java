/*
 * Stand-in for com.selrifen.skb.Transform of the vendor's secure-key-box native library (which cannot be had):
 * a digest or signing transform fed with addBytes and read with getOutput. Called members only, over the JDK's JCA.
 */
package com.selrifen.skb;

import com.selrifen.skb.parameters.RsaPssParameters;
import com.selrifen.skb.parameters.SignTransformParametersEx;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Arrays;

import javax.crypto.ShortBufferException;

public final class Transform {
    public enum TransformType {
        SKB_TRANSFORM_TYPE_DIGEST,
        SKB_TRANSFORM_TYPE_SIGN
    }

    public enum DigestAlgorithm {
        SKB_DIGEST_ALGORITHM_SHA1("SHA-1"),
        SKB_DIGEST_ALGORITHM_SHA224("SHA-224"),
        SKB_DIGEST_ALGORITHM_SHA256("SHA-256"),
        SKB_DIGEST_ALGORITHM_SHA384("SHA-384"),
        SKB_DIGEST_ALGORITHM_SHA512("SHA-512"),
        SKB_DIGEST_ALGORITHM_MD5("MD5");

        final String jca;

        DigestAlgorithm(String jca) {
            this.jca = jca;
        }
    }

    /** jca: the JDK signature name; pss: the digest of an RSA-PSS signature. ECDSA output is r then s, unencoded. */
    public enum SignatureAlgorithm {
        SKB_SIGNATURE_ALGORITHM_RSA("NONEwithRSA", null),
        SKB_SIGNATURE_ALGORITHM_RSA_SHA1("SHA1withRSA", null),
        SKB_SIGNATURE_ALGORITHM_RSA_SHA224("SHA224withRSA", null),
        SKB_SIGNATURE_ALGORITHM_RSA_SHA256("SHA256withRSA", null),
        SKB_SIGNATURE_ALGORITHM_RSA_SHA384("SHA384withRSA", null),
        SKB_SIGNATURE_ALGORITHM_RSA_SHA512("SHA512withRSA", null),
        SKB_SIGNATURE_ALGORITHM_RSA_MD5("MD5withRSA", null),
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA1("RSASSA-PSS", "SHA-1"),
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA224("RSASSA-PSS", "SHA-224"),
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA256("RSASSA-PSS", "SHA-256"),
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA384("RSASSA-PSS", "SHA-384"),
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA512("RSASSA-PSS", "SHA-512"),
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_MD5("RSASSA-PSS", "MD5"),
        SKB_SIGNATURE_ALGORITHM_ECDSA("NONEwithECDSA", null),
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA1("SHA1withECDSA", null),
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA224("SHA224withECDSA", null),
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA256("SHA256withECDSA", null),
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA384("SHA384withECDSA", null),
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA512("SHA512withECDSA", null),
        SKB_SIGNATURE_ALGORITHM_ECDSA_MD5("MD5withECDSA", null);

        final String jca;
        final String pss;

        SignatureAlgorithm(String jca, String pss) {
            this.jca = jca;
            this.pss = pss;
        }
    }

    private final MessageDigest digest;
    private final Signature signature;
    private final SecureData key;
    private byte[] output;

    Transform(MessageDigest digest, Signature signature, SecureData key) {
        this.digest = digest;
        this.signature = signature;
        this.key = key;
    }

    static Signature signature(SignTransformParametersEx p) throws GeneralSecurityException {
        if (p.key == null || p.key.privateKey == null) {
            throw new InvalidKeyException("Signing needs a private key");
        }
        Signature s = Engine.jca(Signature.class, p.algorithm.jca);
        if (p.algorithm.pss != null) {
            RsaPssParameters pss = p.extension instanceof RsaPssParameters ? (RsaPssParameters) p.extension : null;
            String mgf = pss != null && pss.mgfDigest != null ? pss.mgfDigest.jca : p.algorithm.pss;
            s.setParameter(new PSSParameterSpec(p.algorithm.pss, "MGF1", new MGF1ParameterSpec(mgf),
                    pss != null ? pss.saltLength : 20, 1));
        }
        s.initSign(p.key.privateKey);
        return s;
    }

    public void addBytes(byte[] data) throws GeneralSecurityException {
        addBytes(data, 0, data.length);
    }

    public void addBytes(byte[] data, int offset, int length) throws GeneralSecurityException {
        if (output != null) {
            throw new IllegalStateException("Transform already finished");
        } else if (digest != null) {
            digest.update(data, offset, length);
        } else {
            signature.update(data, offset, length);
        }
    }

    /** out null: finishes and returns the output length; otherwise copies the output into out. */
    public int getOutput(byte[] out) throws GeneralSecurityException {
        if (output == null) {
            output = digest != null ? digest.digest() : signature.sign();
            if (signature != null && signature.getAlgorithm().endsWith("ECDSA")) {
                output = rawEcdsa(output, key.getInfo().size);
            }
        }
        if (out != null) {
            if (out.length < output.length) {
                throw new ShortBufferException("Need " + output.length + " bytes");
            }
            System.arraycopy(output, 0, out, 0, output.length);
        }
        return output.length;
    }

    /** DER SEQUENCE { INTEGER r, INTEGER s } to r then s, n bytes each. */
    private static byte[] rawEcdsa(byte[] der, int n) {
        int i = der[1] < 0 ? 2 + (der[1] & 0x7f) : 2;
        byte[] out = new byte[2 * n];
        for (int k = 0; k < 2; k++) {
            int length = der[i + 1] & 0xff;
            BigInteger v = new BigInteger(1, Arrays.copyOfRange(der, i + 2, i + 2 + length));
            System.arraycopy(Engine.fixed(v, n), 0, out, k * n, n);
            i += 2 + length;
        }
        return out;
    }
}
