/*
 * Converts bytes to and from standard Base64 text using the 64-character alphabet and '=' padding,
 * with no line breaks. encode packs each group of up to three bytes into four characters, and
 * decode checks the length and characters before reversing that packing. Null or empty input gives
 * an empty result in both directions.
 */
package com.welmelix.widevinelibrary;

/**
 * Base64 encoding and decoding class.
 */
class CustomDataCodec {

    private CustomDataCodec() {}

    private static final String ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final char PAD_CHAR = '=';

    /**
     * Encodes a byte array into a Base64 string.
     */
    public static String encode(byte[] data) {

        if (data == null || data.length == 0) return "";

        int bytesRead, bytesLeft = data.length, read = 0;
        int[] buf = new int[3];

        // The output has four characters per full three-byte group plus four for any partial
        // group, so 5 bytes give 1*4 + 4 = 8 characters.
        int len = data.length / 3 * 4;
        if (data.length % 3 > 0) len += 4;

        char[] encoded = new char[len];
        int pos = 0;
        while (read < data.length) {
            bytesRead = 0;
            while (bytesRead < 3 && bytesLeft > 0) {
                // Masking with 0xFF turns a signed byte into 0..255, so the later right shifts
                // bring in no sign bits.
                buf[bytesRead] = data[read] & 0xFF;
                bytesRead++;
                bytesLeft--;
                read++;
            }
            encoded[pos++] = ALPHABET.charAt(buf[0] >>> 2);
            encoded[pos++] = ALPHABET.charAt(((buf[0] & 3) << 4) | (buf[1] >>> 4));
            // A short final group pads with '='. For the single byte 77, buf is {77,0,0}, which
            // gives 'T' (77>>>2 = 19), then 'Q' ((77&3)<<4 = 16), then "==", so the result is
            // "TQ==".
            encoded[pos++] = bytesRead > 1 ?
                    ALPHABET.charAt(((buf[1] & 15) << 2) | (buf[2] >>> 6)) :
                    PAD_CHAR;
            encoded[pos++] = bytesRead > 2 ?
                    ALPHABET.charAt(buf[2] & 63) :
                    PAD_CHAR;
            // Zeroing the buffer keeps a short final group from reusing bytes left over from the
            // previous group.
            for (int i = 0; i < 3; i++) buf[i] = 0;
        }
        return new String(encoded);
    }

    /**
     * Decodes a Base64 string into a byte array.
     */
    public static byte[] decode(String s) throws Exception {

        if (s == null || s.length() == 0) return new byte[] {};

        if (s.length() % 4 != 0)
            throw new Exception("The length of a Base64 string must be a multiple of 4.");

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Validation stops at a trailing "=" or "==". A '=' anywhere else is not in ALPHABET,
            // so it fails the check below.
            if ((i == s.length() - 1 && c == PAD_CHAR) ||
                    (i == s.length() - 2 && c == PAD_CHAR && s.charAt(i + 1) == PAD_CHAR))
                break;
            if (ALPHABET.indexOf(c) == -1)
                throw new Exception("An invalid character is found in the Base64 string.");
        }

        int len = s.length() / 4 * 3;
        // Each trailing '=' removes one output byte, so "TQ==" gives 4/4*3 - 2 = 1 byte.
        if (s.charAt(s.length() - 1) == PAD_CHAR) len--;
        if (s.charAt(s.length() - 2) == PAD_CHAR) len--;
        byte[] data = new byte[len];
        int readChars = 0, i = 0, dataPos = 0;
        char[] buf = new char[4];
        while (i < s.length()) {
            buf[readChars++] = s.charAt(i++);
            if (readChars == 4) {
                data[dataPos] = (byte) ((ALPHABET.indexOf(buf[0])) << 2);
                int position = ALPHABET.indexOf(buf[1]);
                data[dataPos++] |= (byte) (position >>> 4);
                // Padding in the third or fourth slot ends decoding. Validation only lets that
                // happen in the last group.
                if (buf[2] == PAD_CHAR) break;
                data[dataPos] = (byte) ((position & 15) << 4);
                position = ALPHABET.indexOf(buf[2]);
                data[dataPos++] |= (byte) (position >>> 2);
                if (buf[3] == PAD_CHAR) break;
                data[dataPos] = (byte) ((position & 3) << 6);
                data[dataPos++] |= (byte) (ALPHABET.indexOf(buf[3]));
                readChars = 0;
            }
        }
        return data;
    }
}
