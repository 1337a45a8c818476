/*
 * Streams of the key store entry format: bytes, longs, UTF strings and length-prefixed byte arrays.
 */
package com.selrifen.skb.provider;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class Helpers {

    private Helpers() {
    }

    /**
     * Reads back exactly what SkbOutputStream writes, in the same order and encoding.
     */
    static final class SkbInputStream extends DataInputStream {

        SkbInputStream(InputStream in) {
            super(in);
        }

        String readString() throws IOException {
            return readUTF();
        }

        byte[] readBytes() throws IOException {
            // A 4-byte length comes before the bytes. A negative length throws
            // NegativeArraySizeException, and a stream that ends early makes readFully throw
            // EOFException.
            byte[] bytes = new byte[readInt()];
            readFully(bytes);
            return bytes;
        }
    }

    static final class SkbOutputStream extends DataOutputStream {

        SkbOutputStream(OutputStream out) {
            super(out);
        }

        void writeString(String s) throws IOException {
            // writeUTF writes a 2-byte length prefix, so a string over 65535 encoded bytes throws
            // UTFDataFormatException.
            writeUTF(s);
        }

        void writeBytes(byte[] bytes) throws IOException {
            writeInt(bytes.length);
            write(bytes);
        }
    }
}
