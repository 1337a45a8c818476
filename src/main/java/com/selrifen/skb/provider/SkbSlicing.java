/*
 * Trims and classifies unwrapped key material by algorithm. adjustSecureData resolves a generic
 * AES request to a concrete key size from the data's length. It then derives a slice of exactly
 * that size when the data is longer and rejects data that is too short. getAlgoTypeStr and isEC
 * group related Algo values for callers.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.SecureData;
import com.selrifen.skb.parameters.SliceDerivationParameters;

import java.util.HashMap;
import java.util.Map;

final class SkbSlicing {
    enum Algo {
        AES,
        AES128,
        AES192,
        AES256,
        DES,
        EC,
        ECDSA,
        ECDH,
        RSA
    }

    /**
     * Fixed key lengths in bytes; adjustSecureData returns data for an algorithm without an entry
     * unchanged.
     */
    private static final Map<Algo, Integer> KEY_SIZES =
        new HashMap<Algo, Integer>();

    static {
        KEY_SIZES.put(Algo.AES128, 16);
        KEY_SIZES.put(Algo.AES192, 24);
        KEY_SIZES.put(Algo.AES256, 32);
        KEY_SIZES.put(Algo.DES, 8);
    }

    static SecureData adjustSecureData(Algo algorithm, SecureData data)
        throws Exception {
        int len = data.getInfo().size;
        Algo requestedAlgorithm = getTargetAlgo(algorithm, len);

        if (KEY_SIZES.containsKey(requestedAlgorithm)) {
            int newSize = KEY_SIZES.get(requestedAlgorithm);

            // For example, AES with 20 bytes picks AES128, so 16 < 20 and a 16-byte slice is
            // derived; with 10 bytes it still picks AES128, and this check throws.
            if (newSize > len) {
                throw new RuntimeException("Unwrapped key size cannot be greated than unwrappped data size!");
            } else if (newSize < len) {
                SliceDerivationParameters params =
                    new SliceDerivationParameters(0L, newSize);
                // The slice parameters are 0 and newSize; when the sizes are equal, derivation is
                // skipped and the original data is returned.
                return data.derive(
                    SecureData.DerivationAlgorithm.SKB_DERIVATION_ALGORITHM_SLICE,
                    params);
            }
        }
        return data;
    }

    static String getAlgoTypeStr(Algo algo) {
        Algo type = algo;
        // The sized AES values collapse to the plain name, so AES256 reports "AES".
        if (algo == Algo.AES128 || algo == Algo.AES192 || algo == Algo.AES256) {
            type = Algo.AES;
        }
        return type.toString();
    }

    /**
     * Picks the largest AES size that fits, so 40 bytes gives AES256 and 24 gives AES192; any
     * other algorithm passes through unchanged.
     */
    private static Algo getTargetAlgo(Algo algorithm, int len) {
        Algo requestedAlgorithm = algorithm;
        if (algorithm == Algo.AES) {
            if (len >= KEY_SIZES.get(Algo.AES256)) {
                requestedAlgorithm = Algo.AES256;
            } else if (len >= KEY_SIZES.get(Algo.AES192)) {
                requestedAlgorithm = Algo.AES192;
            } else {
                requestedAlgorithm = Algo.AES128;
            }
        }
        return requestedAlgorithm;
    }

    static boolean isEC(Algo algo) {
        return algo == Algo.EC || algo == Algo.ECDSA || algo == Algo.ECDH;
    }
}
