/*
 * The provider's self-check, run by every service constructor: once per process, a known-answer test of the engine
 * (SHA-256 of "abc", FIPS 180-2). An engine that fails it makes every SKB service refuse to start.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.Transform;
import com.selrifen.skb.parameters.DigestTransformParameters;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

final class SkbIntegrity {

    private static final String SHA256_ABC = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";

    private static volatile boolean checked;

    private SkbIntegrity() {
    }

    static void selfIntegrityChecking() {
        if (checked) {
            return;
        }
        String result;
        try {
            Transform transform = Engine.createTransform(Transform.TransformType.SKB_TRANSFORM_TYPE_DIGEST,
                    new DigestTransformParameters(Transform.DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA256));
            transform.addBytes("abc".getBytes(StandardCharsets.US_ASCII));
            byte[] digest = new byte[transform.getOutput(null)];
            transform.getOutput(digest);
            result = new BigInteger(1, digest).toString(16);
        } catch (Exception e) {
            throw new SecurityException("SKB engine self-test failed", e);
        }
        if (!SHA256_ABC.equals(result)) {
            throw new SecurityException("SKB engine self-test failed: " + result);
        }
        checked = true;
    }
}
