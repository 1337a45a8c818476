/*
 * Converts between raw bytes and standard Base64 text held as ASCII bytes, using the A–Z, a–z,
 * 0–9, '+', '/' alphabet with '=' padding. A static initializer fills a 64-entry encode table and
 * a decode table indexed by character code before any method runs. encode packs every 3 input
 * bytes into 4 table lookups and pads the tail, decode reverses that, and isBase64 only checks
 * that each byte is a symbol or '='.
 */
package com.welmelix.widevinelibrary;

class Base64Util {

    private final static int BITS_PER_GROUP = 24;
    private final static int BITS_PER_BYTE = 8;
    private final static int BITS_PER_SHORT = 16;
    private final static int BITS_PER_SEXTET = 6;
    private final static int DECODE_TABLE_SIZE = 255;
    private final static int ENCODE_TABLE_SIZE = 64;
    private final static int CHARS_PER_GROUP = 4;
    private final static int SIGN_BIT_MASK = -128;

    /**
     * Padding identifier for Base 64.
     */
    private final static byte PAD_BYTE = '=';
    /**
     * Maps each Base 64 symbol to its 6-bit value, -1 for all other bytes.
     */
    private static final byte[] DECODE_TABLE = new byte[DECODE_TABLE_SIZE];
    /**
     * Indexed by a 6-bit value 0..63, e.g. entry 26 holds 'a' and entry 63 holds '/'.
     */
    private static final byte[] ENCODE_TABLE = new byte[ENCODE_TABLE_SIZE];

    static {
        // Every entry starts at -1, so any byte outside the alphabet, '=' included, reads as
        // invalid; the loops below overwrite only the 64 symbols.
        for (int i = 0; i < DECODE_TABLE_SIZE; ++i) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; --i) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; --i) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; --i) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
        /* setup encode mapping */
        for (int i = 0; i <= 25; ++i) {
            ENCODE_TABLE[i] = (byte) ('A' + i);
        }
        for (int i = 0, j = 26; i <= 25; ++i, ++j) {
            ENCODE_TABLE[j] = (byte) ('a' + i);
        }
        for (int i = 0, j = 52; i <= 9; ++i, ++j) {
            ENCODE_TABLE[j] = (byte) ('0' + i);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static final int TRIPLET_MASK = 0x03;
    private static final int WORD_MASK = 0x0f;

    static boolean isValidBase64Char(byte v) {
        // The v >= 0 test keeps negative (non-ASCII) bytes from indexing the table; '=' needs its
        // own check because the table marks it -1.
        return v == PAD_BYTE || (v >= 0 && DECODE_TABLE[v] != -1);
    }

    public static byte[] encode(final byte[] inputBuffer) {
        // Output is four symbols per started 3-byte group: 4 input bytes give 32 bits, one full
        // group plus 8 excess bits, so 8 symbols.
        final int inputBitLength = inputBuffer.length * BITS_PER_BYTE;

        final int excessBits = inputBitLength % BITS_PER_GROUP;
        final int numberOfGroups = inputBitLength / BITS_PER_GROUP;

        final byte[] charArray;
        if (excessBits != 0) {
            charArray = new byte[(numberOfGroups + 1) * CHARS_PER_GROUP];
        } else {
            charArray = new byte[numberOfGroups * CHARS_PER_GROUP];
        }

        int inputOffset = 0;
        int outputOffset = 0;
        int i;
        for (i = 0; i < numberOfGroups; ++i) {
            /* Every 3 bytes into 4 Base64 symbols; negative bytes get their sign-extended bits cleared */
            final byte b0 = inputBuffer[inputOffset++];
            final byte b1 = inputBuffer[inputOffset++];
            final byte b2 = inputBuffer[inputOffset++];
            final byte t0 = (byte) (b1 & WORD_MASK);
            final byte t1 = (byte) (b0 & TRIPLET_MASK);

            // A negative byte is sign-extended before the shift, and the XOR clears the copied
            // sign bits: for 0xFF, -1 >> 2 is still -1, and XOR 0xC0 leaves 63 in the low byte.
            final byte firstChar = (b0 & SIGN_BIT_MASK) == 0 ? (byte) (b0 >> 2)
                    : (byte) (b0 >> 2 ^ 0xc0);
            final byte secondChar = (b1 & SIGN_BIT_MASK) == 0 ? (byte) (b1 >> 4)
                    : (byte) (b1 >> 4 ^ 0xf0);
            final byte thirdChar = (b2 & SIGN_BIT_MASK) == 0 ? (byte) (b2 >> BITS_PER_SEXTET)
                    : (byte) (b2 >> BITS_PER_SEXTET ^ 0xfc);

            charArray[outputOffset++] = ENCODE_TABLE[firstChar];
            // Worked example "Man" (0x4D 0x61 0x6E): 0x4D >> 2 is 19, 'T'; the low 2 bits of 0x4D
            // (1) shifted up 4, OR 0x61 >> 4 (6), give 22, 'W'; the low nibble of 0x61 (1) shifted
            // by 2, OR 0x6E >> 6 (1), give 5, 'F'; 0x6E & 0x3F is 46, 'u'.
            charArray[outputOffset++] = ENCODE_TABLE[secondChar | (t1 << 4)];
            charArray[outputOffset++] = ENCODE_TABLE[(t0 << 2) | thirdChar];
            charArray[outputOffset++] = ENCODE_TABLE[b2 & 0x3f];
        }

        /*
         * Pad the last group to four characters.
         */
        final byte b0, b1;
        // excessBits can only be 0, 8 or 16 because the input is whole bytes; one leftover byte
        // becomes two symbols and "==", e.g. "M" encodes to "TQ==".
        if (excessBits == BITS_PER_BYTE) {
            b0 = inputBuffer[inputOffset];
            final byte t1 = (byte) (b0 & TRIPLET_MASK);

            final byte firstChar = (b0 & SIGN_BIT_MASK) == 0 ? (byte) (b0 >> 2)
                    : (byte) (b0 >> 2 ^ 0xc0);

            charArray[outputOffset++] = ENCODE_TABLE[firstChar];
            charArray[outputOffset++] = ENCODE_TABLE[t1 << 4];
            charArray[outputOffset++] = PAD_BYTE;
            charArray[outputOffset++] = PAD_BYTE;
        } else if (excessBits == BITS_PER_SHORT) {
            // Two leftover bytes become three symbols and one '=', e.g. "Ma" encodes to "TWE=".
            b0 = inputBuffer[inputOffset++];
            b1 = inputBuffer[inputOffset++];
            final byte t0 = (byte) (b1 & WORD_MASK);
            final byte t1 = (byte) (b0 & TRIPLET_MASK);

            final byte firstChar = (b0 & SIGN_BIT_MASK) == 0 ? (byte) (b0 >> 2)
                    : (byte) (b0 >> 2 ^ 0xc0);
            final byte secondChar = (b1 & SIGN_BIT_MASK) == 0 ? (byte) (b1 >> 4)
                    : (byte) (b1 >> 4 ^ 0xf0);

            charArray[outputOffset++] = ENCODE_TABLE[firstChar];
            charArray[outputOffset++] = ENCODE_TABLE[secondChar | t1 << 4];
            charArray[outputOffset++] = ENCODE_TABLE[t0 << 2];
            charArray[outputOffset] = PAD_BYTE;
        }

        return charArray;
    }

    /**
     * Only the symbols are checked: '=' passes at any position and the length need not be a
     * multiple of four, so a true result does not guarantee well-formed input for decode.
     */
    public static boolean isBase64(final byte[] encoding) {
        final int encodingLength = encoding.length;
        if (encodingLength == 0) {
            return true;
        }

        for (int i = 0; i < encodingLength; ++i) {
            if (!isValidBase64Char(encoding[i])) {
                return false;
            }
        }

        return true;
    }

    public static byte[] decode(final byte[] encoding) {

        if (encoding.length == 0) {
            return new byte[0];
        }

        // Rounds up only when 2 or 3 symbols follow the last full group, e.g. 6 symbols give 2
        // groups but 5 give 1, so a single trailing symbol is ignored.
        final int numberOfGroups = (encoding.length + 2) / CHARS_PER_GROUP;
        int encodingBlockLength = encoding.length;

        // Trailing '=' are dropped from the count; input made only of '=' decodes to an empty
        // array.
        while (encoding[encodingBlockLength - 1] == '=') {
            if (--encodingBlockLength == 0) {
                return new byte[0];
            }
        }

        // A group with k real symbols yields k - 1 bytes, so the size is real symbols minus
        // groups: "TWFu" gives 4 - 1 = 3 and "TQ==" gives 2 - 1 = 1.
        final byte[] binary = new byte[encodingBlockLength - numberOfGroups];

        int encodingOffset = 0;
        for (int i = 0; i < numberOfGroups; ++i) {
            int z = i * CHARS_PER_GROUP;
            // Positions past the end read as '=', so unpadded input such as "TWE" decodes like
            // "TWE=".
            final byte z2 = z + 2 < encoding.length ? encoding[z + 2] : PAD_BYTE;
            final byte z3 = z + 3 < encoding.length ? encoding[z + 3] : PAD_BYTE;
            // Symbols are not validated here; a negative byte makes this index throw, and isBase64
            // is the separate check callers can run first.
            final byte f0 = DECODE_TABLE[encoding[z++]];
            final byte f1 = DECODE_TABLE[encoding[z++]];

            if (z2 != PAD_BYTE && z3 != PAD_BYTE) {
                byte f2 = DECODE_TABLE[z2];
                byte f3 = DECODE_TABLE[z3];

                binary[encodingOffset] = (byte) ((f0 << 2) | (f1 >> 4));
                binary[encodingOffset + 1] = (byte) (((f1 & 0x0f) << 4) | ((f2 >> 2) & 0xf));
                // Reversing "TWFu" (19, 22, 5, 46): 19<<2 | 22>>4 = 77 (0x4D), (22&15)<<4 | 5>>2 =
                // 97 (0x61), and 5<<6 | 46 = 366, whose low byte is 0x6E.
                binary[encodingOffset + 2] = (byte) ((f2 << 6) | f3);
            } else if (z2 == PAD_BYTE) {
                binary[encodingOffset] = (byte) ((f0 << 2) | (f1 >> 4));
            } else if (z3 == PAD_BYTE) {
                byte f2 = DECODE_TABLE[z2];
                binary[encodingOffset] = (byte) ((f0 << 2) | (f1 >> 4));
                binary[encodingOffset + 1] = (byte) (((f1 & 0x0f) << 4) | ((f2 >> 2) & 0xf));
            }
            encodingOffset += 3;
        }

        return binary;
    }
}
