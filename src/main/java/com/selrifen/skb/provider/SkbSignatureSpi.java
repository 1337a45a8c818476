/*
 * Implements a sign-only java.security signature service on top of the SKB engine. The constructor
 * resolves the requested name to an Algo value and its digest. engineInitSign looks up the engine
 * signature algorithm, attaches RSA-PSS or ECC extension parameters, and creates a sign Transform;
 * update calls then feed that Transform and engineSign drains it. ECC parameters given through
 * engineSetParameter are stored in ecParams and take effect only at the next engineInitSign. For
 * ECDSA algorithms the engine's raw output is re-encoded as a DER SEQUENCE of two INTEGERs, and
 * every verify and string-parameter method throws UnsupportedOperationException.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.Transform;
import com.selrifen.skb.parameters.EccParameters;
import com.selrifen.skb.parameters.RsaPssParameters;
import com.selrifen.skb.parameters.SignExtendedParameters;
import com.selrifen.skb.parameters.SignTransformParametersEx;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class SkbSignatureSpi extends SignatureSpi {

    /**
     * Fixed at construction; every table lookup below is keyed by it.
     */
    private final Algo algorithm;
    private final DigestAlgo digestAlgorithm;
    /**
     * Created by engineInitSign and replaced on each re-init; engineUpdate and engineSign use
     * whatever transform the last init produced.
     */
    private Transform transform;
    /**
     * Set by engineSetParameter; when it is null, engineInitSign infers the curve size from the
     * key instead.
     */
    private EccParameters ecParams;

    /**
     * Algorithms that get an RsaPssParameters extension at init.
     */
    private static final Set<Algo> RSA_PSS_ALGS = new HashSet<>();
    /**
     * Algorithms that get ECC parameters at init and whose output is DER-encoded in engineSign.
     */
    private static final Set<Algo> EC_ALGS = new HashSet<>();
    /**
     * Holds an entry for each of the 21 Algo values; plain ECDSA maps to the same engine algorithm
     * as SHA1WITHECDSA.
     */
    private static final Map<Algo, Transform.SignatureAlgorithm> SKB_ALGORITHM_MAP =
            new HashMap<>();
    private static final Map<Algo, DigestAlgo> DIGEST_ALGORITHM_MAP =
            new HashMap<>();
    /**
     * Digest output sizes in bytes, with NONE as 0.
     */
    private static final Map<DigestAlgo, Integer> DIGEST_LENGTH_MAP =
            new HashMap<>();

    /**
     * Constant names are the upper-cased provider algorithm names, because the constructor
     * resolves them with valueOf.
     */
    enum Algo {
        NONEWITHRSA,
        SHA1WITHRSA,
        SHA224WITHRSA,
        SHA256WITHRSA,
        SHA384WITHRSA,
        SHA512WITHRSA,
        MD5WITHRSA,
        SHA1WITHRSAANDMGF1,
        SHA224WITHRSAANDMGF1,
        SHA256WITHRSAANDMGF1,
        SHA384WITHRSAANDMGF1,
        SHA512WITHRSAANDMGF1,
        MD5WITHRSAANDMGF1,
        ECDSA,
        NONEWITHECDSA,
        SHA1WITHECDSA,
        SHA224WITHECDSA,
        SHA256WITHECDSA,
        SHA384WITHECDSA,
        SHA512WITHECDSA,
        MD5WITHECDSA
    }

    private enum DigestAlgo {
        NONE,
        SHA1,
        SHA224,
        SHA256,
        SHA384,
        SHA512,
        MD5
    }

    static {
        RSA_PSS_ALGS.add(Algo.SHA1WITHRSAANDMGF1);
        RSA_PSS_ALGS.add(Algo.SHA224WITHRSAANDMGF1);
        RSA_PSS_ALGS.add(Algo.SHA256WITHRSAANDMGF1);
        RSA_PSS_ALGS.add(Algo.SHA384WITHRSAANDMGF1);
        RSA_PSS_ALGS.add(Algo.SHA512WITHRSAANDMGF1);
        RSA_PSS_ALGS.add(Algo.MD5WITHRSAANDMGF1);
        EC_ALGS.add(Algo.ECDSA);
        EC_ALGS.add(Algo.NONEWITHECDSA);
        EC_ALGS.add(Algo.SHA1WITHECDSA);
        EC_ALGS.add(Algo.SHA224WITHECDSA);
        EC_ALGS.add(Algo.SHA256WITHECDSA);
        EC_ALGS.add(Algo.SHA384WITHECDSA);
        EC_ALGS.add(Algo.SHA512WITHECDSA);
        EC_ALGS.add(Algo.MD5WITHECDSA);
    }

    static {
        SKB_ALGORITHM_MAP.put(Algo.SHA1WITHRSAANDMGF1, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA1);
        SKB_ALGORITHM_MAP.put(Algo.SHA224WITHRSAANDMGF1, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA224);
        SKB_ALGORITHM_MAP.put(Algo.SHA256WITHRSAANDMGF1, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA256);
        SKB_ALGORITHM_MAP.put(Algo.SHA384WITHRSAANDMGF1, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA384);
        SKB_ALGORITHM_MAP.put(Algo.SHA512WITHRSAANDMGF1, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA512);
        SKB_ALGORITHM_MAP.put(Algo.MD5WITHRSAANDMGF1, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_MD5);
        SKB_ALGORITHM_MAP.put(Algo.NONEWITHRSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA);
        SKB_ALGORITHM_MAP.put(Algo.SHA1WITHRSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA1);
        SKB_ALGORITHM_MAP.put(Algo.SHA224WITHRSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA224);
        SKB_ALGORITHM_MAP.put(Algo.SHA256WITHRSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA256);
        SKB_ALGORITHM_MAP.put(Algo.SHA384WITHRSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA384);
        SKB_ALGORITHM_MAP.put(Algo.SHA512WITHRSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA512);
        SKB_ALGORITHM_MAP.put(Algo.MD5WITHRSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_MD5);
        SKB_ALGORITHM_MAP.put(Algo.ECDSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA1);
        SKB_ALGORITHM_MAP.put(Algo.NONEWITHECDSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA);
        SKB_ALGORITHM_MAP.put(Algo.SHA1WITHECDSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA1);
        SKB_ALGORITHM_MAP.put(Algo.SHA224WITHECDSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA224);
        SKB_ALGORITHM_MAP.put(Algo.SHA256WITHECDSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA256);
        SKB_ALGORITHM_MAP.put(Algo.SHA384WITHECDSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA384);
        SKB_ALGORITHM_MAP.put(Algo.SHA512WITHECDSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA512);
        SKB_ALGORITHM_MAP.put(Algo.MD5WITHECDSA, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_MD5);
    }

    static {
        DIGEST_ALGORITHM_MAP.put(Algo.NONEWITHRSA, DigestAlgo.NONE);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA1WITHRSA, DigestAlgo.SHA1);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA224WITHRSA, DigestAlgo.SHA224);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA256WITHRSA, DigestAlgo.SHA256);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA384WITHRSA, DigestAlgo.SHA384);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA512WITHRSA, DigestAlgo.SHA512);
        DIGEST_ALGORITHM_MAP.put(Algo.MD5WITHRSA, DigestAlgo.MD5);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA1WITHRSAANDMGF1, DigestAlgo.SHA1);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA224WITHRSAANDMGF1, DigestAlgo.SHA224);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA256WITHRSAANDMGF1, DigestAlgo.SHA256);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA384WITHRSAANDMGF1, DigestAlgo.SHA384);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA512WITHRSAANDMGF1, DigestAlgo.SHA512);
        DIGEST_ALGORITHM_MAP.put(Algo.MD5WITHRSAANDMGF1, DigestAlgo.MD5);
        DIGEST_ALGORITHM_MAP.put(Algo.ECDSA, DigestAlgo.SHA1);
        DIGEST_ALGORITHM_MAP.put(Algo.NONEWITHECDSA, DigestAlgo.NONE);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA1WITHECDSA, DigestAlgo.SHA1);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA224WITHECDSA, DigestAlgo.SHA224);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA256WITHECDSA, DigestAlgo.SHA256);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA384WITHECDSA, DigestAlgo.SHA384);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA512WITHECDSA, DigestAlgo.SHA512);
        DIGEST_ALGORITHM_MAP.put(Algo.MD5WITHECDSA, DigestAlgo.MD5);
    }

    static {
        // Only the PSS algorithms read this table, and none of them uses NONE, so the 0 entry is
        // never passed on.
        DIGEST_LENGTH_MAP.put(DigestAlgo.NONE, 0);
        DIGEST_LENGTH_MAP.put(DigestAlgo.SHA1, 20);
        DIGEST_LENGTH_MAP.put(DigestAlgo.SHA224, 28);
        DIGEST_LENGTH_MAP.put(DigestAlgo.SHA256, 32);
        DIGEST_LENGTH_MAP.put(DigestAlgo.SHA384, 48);
        DIGEST_LENGTH_MAP.put(DigestAlgo.SHA512, 64);
        DIGEST_LENGTH_MAP.put(DigestAlgo.MD5, 16);
    }

    SkbSignatureSpi(String algorithm) {
        SkbIntegrity.selfIntegrityChecking();
        // Case is folded, so "SHA256withECDSA" resolves to SHA256WITHECDSA; a name with no
        // matching constant makes valueOf throw IllegalArgumentException.
        this.algorithm = Algo.valueOf(algorithm.toUpperCase());
        // Every Algo has an entry, so the digest is never null.
        this.digestAlgorithm = DIGEST_ALGORITHM_MAP.get(this.algorithm);
    }

    protected Object engineGetParameter(String paramName) {
        throw new UnsupportedOperationException();
    }

    protected void engineInitSign(PrivateKey privateKey)
            throws InvalidKeyException {
        SkbSecureKey key;
        // Only this provider's own private key class is accepted, because the transform is built
        // from the key's secure data.
        if (!(privateKey instanceof SkbPrivateKey)) {
            throw new InvalidKeyException("Unsupported private key class: "
                                          + privateKey.getClass());
        } else {
            key = (SkbPrivateKey)privateKey;
        }
        // The algorithm-specific extension is attached below with setExtension; plain RSA
        // algorithms get none.
        SignTransformParametersEx params =
                new SignTransformParametersEx(SKB_ALGORITHM_MAP.get(this.algorithm), key.getSecureData(), null);
        SignExtendedParameters exParams = null;
        if (RSA_PSS_ALGS.contains(this.algorithm)) {
            // The digest's byte length is the first RsaPssParameters argument, for example 32 for
            // SHA256WITHRSAANDMGF1.
            exParams = new RsaPssParameters(DIGEST_LENGTH_MAP.get(this.digestAlgorithm), null);
            params.setExtension(exParams);
        } else if (EC_ALGS.contains(this.algorithm)) {
            // Explicit parameters from engineSetParameter take precedence; otherwise the curve
            // size is inferred from the key length.
            if (ecParams == null) {
                // getSize is treated as a byte count, so a 32-byte key gives 256 and a 256-bit
                // curve spec is built.
                int len = 8 * key.getSize();
                // A zero size leaves no way to infer the curve when no parameters were set.
                if (len == 0) {
                    throw new InvalidKeyException("Failed to init signature: EC parameters not set");
                } else {
                    // a 66-byte key holds a P-521 curve
                    if (len==528) len=521;
                    exParams = new SkbEcParameterSpec(len).getEccParameters();
                    params.setExtension(exParams);
                }
            } else {
                exParams = ecParams;
                params.setExtension(exParams);
            }
        }
        try {
            // An engine failure surfaces as an unchecked RuntimeException, not
            // InvalidKeyException, and the previous transform, if any, stays in place.
            this.transform = Engine.createTransform(Transform.TransformType.SKB_TRANSFORM_TYPE_SIGN, params);
        } catch (Exception e) {
            throw new RuntimeException("Failed to init signature", e);
        }
    }

    protected void engineInitVerify(PublicKey publicKey) {
        throw new UnsupportedOperationException("Verification not supported");
    }

    protected void engineSetParameter(String paramName, Object param) {
        throw new UnsupportedOperationException();
    }

    protected void engineSetParameter(
        AlgorithmParameterSpec params)
        throws InvalidAlgorithmParameterException {
        // Only EC algorithms accept parameters, and only as an SkbEcParameterSpec; anything else,
        // including null, is rejected.
        if (!EC_ALGS.contains(this.algorithm)
            || !(params instanceof SkbEcParameterSpec)) {
            throw new InvalidAlgorithmParameterException(
                "Parameters not supported for algorithm: " + this.algorithm);
        } else {
            // The parameters are stored rather than applied: they take effect at the next
            // engineInitSign and persist across later inits.
            this.ecParams = ((SkbEcParameterSpec)params).getEccParameters();
        }
    }

    protected byte[] engineSign() throws SignatureException {
        try {
            // The first call is a size query: passing null returns the output length, and the
            // second call fills a buffer of that size.
            int length = this.transform.getOutput(null);
            byte[] signature = new byte[length];
            this.transform.getOutput(signature);
            if (EC_ALGS.contains(this.algorithm)) {
                // The engine's ECDSA output is r followed by s; rewritten as DER, 64 raw bytes
                // with no leading zeros become 70 to 72 bytes.
                signature = DerEncoder.encodeSignature(signature);
            }
            return signature;
        } catch (Exception e) {
            // Every failure, including one in the DER step, is reported as SignatureException.
            throw new SignatureException("Failed to sign data", e);
        }
    }

    protected void engineUpdate(byte b) throws SignatureException {
        try {
            // A single byte goes through a one-element array because the transform takes byte
            // arrays.
            byte[] buf = new byte[1];
            buf[0] = b;
            this.transform.addBytes(buf);
        } catch (Exception e) {
            throw new SignatureException(e);
        }
    }

    protected void engineUpdate(byte[] b, int off, int len)
            throws SignatureException {
        try {
            // Bytes are forwarded as they arrive; nothing is buffered here.
            this.transform.addBytes(b, off, len);
        } catch (Exception e) {
            throw new SignatureException(e);
        }
    }

    protected boolean engineVerify(byte[] sigBytes) {
        throw new UnsupportedOperationException("Verification not supported");
    }

    /**
     * Converts fixed-width r||s signatures into the ASN.1 DER SEQUENCE form.
     */
    private static final class DerEncoder {
        /**
         * Writes a DER length field at pos and returns the index just past it. The short form is a
         * single byte; the long form is 0x80 plus the count of following bytes, then the length in
         * big-endian order. For example, length 200 gives derLen 2, writes 0x81 0xC8 and returns
         * pos + 2.
         */
        private static int copyLenToDER(byte[] data, int pos, int length) {
            if (length < 127) {
                data[pos] = (byte) length;
                return pos + 1;
            }
            // getLenDER counts the content too, so subtracting length leaves only the size of the
            // length field.
            int derLen = getLenDER(length) - length;
            data[pos] = (byte) (128 + derLen - 1);
            int end = pos + derLen;
            int index = end - 1;
            // length bytes, big-endian, written from the last one backwards
            do {
                data[index] = (byte) length;
                length /= 256;
            } while (--index > pos);
            return end;
        }

        static byte[] encodeSignature(byte[] signature) {
            // The input is split into two equal halves, r then s, and one buffer is reused for
            // both.
            int sLen = signature.length / 2;
            byte[] data = new byte[sLen];
            System.arraycopy(signature, 0, data, 0, sLen);
            // Signum 1 makes each half read as unsigned, so a set high bit does not produce a
            // negative value.
            BigInteger r = new BigInteger(1, data);
            System.arraycopy(signature, sLen, data, 0, sLen);

            BigInteger s = new BigInteger(1, data);


            // toByteArray returns the minimal two's-complement form: it adds a 0x00 byte when the
            // top bit is set and drops leading zeros, which is the form a DER INTEGER needs.
            byte[] r_val = r.toByteArray();
            byte[] s_val = s.toByteArray();

            // 0 - type(0x30), 1 - total_length,
            // 2 - type(0x02), 3 - r_length, 4+ - r, followed by
            // type(0x02), s_length, s
            int totalLen = 2 + getLenDER(r_val.length) + getLenDER(s_val.length);
            int pos;
            // The 2 in totalLen counts the two INTEGER tags, and the extra 1 here counts the
            // SEQUENCE tag. For example, a 33-byte r and a 32-byte s give totalLen 2 + 34 + 33 =
            // 69 and a 71-byte array.
            byte[] sig = new byte[1 + getLenDER(totalLen)];

            sig[0] = 0x30;
            pos = copyLenToDER(sig, 1, totalLen);

            sig[pos] = 0x2;
            pos = copyLenToDER(sig, pos + 1, r_val.length);
            System.arraycopy(r_val, 0, sig, pos , r_val.length);
            // Advancing past r puts the s tag directly after it.
            pos += r_val.length;

            sig[pos] = 0x2;
            pos = copyLenToDER(sig, pos + 1, s_val.length);
            System.arraycopy(s_val, 0, sig, pos , s_val.length);

            return sig;
        }

        // size of a DER length field plus the content it describes
        private static int getLenDER(int length) {
            // A short-form length costs one byte; the long form adds one byte per base-256 digit.
            // For example, 200 gives 202 and 300 gives 303.
            int sum = length + 1;
            if (length > 127) {
                do {
                    length /= 256;
                    ++sum;
                } while (length > 0);
            }

            return sum;
        }
    }
}
