/*
 * Computes message digests with the secure key engine behind the JCA MessageDigestSpi interface.
 * The requested name is looked up in SKB_ALGORITHM_MAP to build digest parameters, which are kept
 * so that each reset can create a fresh engine transform. Updates feed bytes into the current
 * transform, and engineDigest reads the result and then resets.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.Transform;
import com.selrifen.skb.Transform.DigestAlgorithm;
import com.selrifen.skb.Transform.TransformType;
import com.selrifen.skb.parameters.DigestTransformParameters;

import java.security.MessageDigestSpi;
import java.util.HashMap;
import java.util.Map;

final class SkbMessageDigestSpi extends MessageDigestSpi {
    static final Map<String, DigestAlgorithm> SKB_ALGORITHM_MAP = new HashMap<>();

    static {
        SKB_ALGORITHM_MAP.put("SHA-1", DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA1);
        SKB_ALGORITHM_MAP.put("SHA-224", DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA224);
        SKB_ALGORITHM_MAP.put("SHA-256", DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA256);
        SKB_ALGORITHM_MAP.put("SHA-384", DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA384);
        SKB_ALGORITHM_MAP.put("SHA-512", DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA512);
        SKB_ALGORITHM_MAP.put("MD5", DigestAlgorithm.SKB_DIGEST_ALGORITHM_MD5);
    }

    private final DigestTransformParameters params;
    private Transform transform;

    SkbMessageDigestSpi(String algorithm) {
        SkbIntegrity.selfIntegrityChecking();
        DigestAlgorithm digestAlgorithm =
                SKB_ALGORITHM_MAP.get(algorithm.toUpperCase());
        params = new DigestTransformParameters(digestAlgorithm);
        try {
            transform = Engine.createTransform(TransformType.SKB_TRANSFORM_TYPE_DIGEST, params);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected byte[] engineDigest() {
        try {
            // Calling getOutput with null reports the digest length, which sizes the buffer that
            // the second call fills.
            byte[] output = new byte[transform.getOutput(null)];

            transform.getOutput(output);

            // The finished transform is replaced so the same object can hash a new message, as
            // MessageDigest expects after a digest.
            engineReset();

            return output;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void engineReset() {
        try {
            transform = Engine.createTransform(TransformType.SKB_TRANSFORM_TYPE_DIGEST, params);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void engineUpdate(byte input) {
        try {
            // A single byte is wrapped in a one-element array and passed to the array form of
            // addBytes.
            byte[] inputArray = new byte[]{input};

            transform.addBytes(inputArray);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void engineUpdate(byte[] input, int offset, int len) {
        try {
            transform.addBytes(input, offset, len);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
