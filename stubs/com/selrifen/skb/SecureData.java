/*
 * Stand-in for com.selrifen.skb.SecureData of the vendor's secure-key-box native library (which cannot be had):
 * a secret byte string or a private key held by the engine. Called members only, over the JDK's JCA.
 */
package com.selrifen.skb;

import com.selrifen.skb.parameters.AesWrapParameters;
import com.selrifen.skb.parameters.SliceDerivationParameters;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

public final class SecureData {
    public enum DataType {
        SKB_DATA_TYPE_BYTES,
        SKB_DATA_TYPE_ECC_PRIVATE_KEY,
        SKB_DATA_TYPE_RSA_PRIVATE_KEY
    }

    /** ECC_BINARY: 4-byte big-endian curve bits, then the private value in the curve's byte length. */
    public enum DataFormat {
        SKB_DATA_FORMAT_RAW,
        SKB_DATA_FORMAT_ECC_BINARY,
        SKB_DATA_FORMAT_PKCS8
    }

    public enum DerivationAlgorithm {
        SKB_DERIVATION_ALGORITHM_SLICE
    }

    public static final class Info {
        public final DataType type;
        /** Length in bytes: of the bytes, of the RSA modulus, or of the ECC field. */
        public final int size;

        Info(DataType type, int size) {
            this.type = type;
            this.size = size;
        }
    }

    final DataType type;
    final byte[] bytes;
    final PrivateKey privateKey;
    PublicKey publicKey;

    SecureData(byte[] bytes) {
        this.type = DataType.SKB_DATA_TYPE_BYTES;
        this.bytes = bytes;
        this.privateKey = null;
    }

    SecureData(DataType type, PrivateKey privateKey, PublicKey publicKey) {
        this.type = type;
        this.bytes = null;
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    /** format null: the one SecureData.encoded writes for the type. */
    static SecureData decode(DataType type, DataFormat format, byte[] plain) throws GeneralSecurityException {
        if (type == DataType.SKB_DATA_TYPE_BYTES && (format == null || format == DataFormat.SKB_DATA_FORMAT_RAW)) {
            return new SecureData(plain.clone());
        } else if (type == DataType.SKB_DATA_TYPE_RSA_PRIVATE_KEY && (format == null || format == DataFormat.SKB_DATA_FORMAT_PKCS8)) {
            RSAPrivateCrtKey key = (RSAPrivateCrtKey) Engine.jca(KeyFactory.class, "RSA").generatePrivate(new PKCS8EncodedKeySpec(plain));
            return new SecureData(type, key, Engine.jca(KeyFactory.class, "RSA")
                    .generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
        } else if (type == DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY && (format == null || format == DataFormat.SKB_DATA_FORMAT_ECC_BINARY)) {
            ECParameterSpec curve = Engine.curve(ByteBuffer.wrap(plain).getInt());
            BigInteger s = new BigInteger(1, Arrays.copyOfRange(plain, 4, plain.length));
            return new SecureData(type, Engine.jca(KeyFactory.class, "EC").generatePrivate(new ECPrivateKeySpec(s, curve)), null);
        }
        throw new InvalidKeySpecException("Unsupported data " + type + " in " + format);
    }

    public Info getInfo() {
        switch (type) {
            case SKB_DATA_TYPE_BYTES:
                return new Info(type, bytes.length);
            case SKB_DATA_TYPE_RSA_PRIVATE_KEY:
                return new Info(type, (((RSAPrivateKey) privateKey).getModulus().bitLength() + 7) / 8);
            default:
                return new Info(type, (fieldBits() + 7) / 8);
        }
    }

    public SecureData derive(DerivationAlgorithm algorithm, SliceDerivationParameters parameters) throws GeneralSecurityException {
        if (type != DataType.SKB_DATA_TYPE_BYTES || parameters.offset < 0 || parameters.length < 0
                || parameters.offset + parameters.length > bytes.length) {
            throw new InvalidKeyException("Cannot slice " + type + " of " + getInfo().size + " bytes");
        }
        int from = (int) parameters.offset;
        return new SecureData(Arrays.copyOfRange(bytes, from, from + parameters.length));
    }

    /** AES-CBC wraps as in XML Encryption: IV, then the data with ISO 10126 padding; NIST_AES is RFC 3394. */
    public byte[] wrap(Cipher.CipherAlgorithm algorithm, AesWrapParameters parameters, SecureData wrappingKey)
            throws GeneralSecurityException {
        byte[] plain = encoded();
        if (algorithm == Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NIST_AES) {
            javax.crypto.Cipher c = Engine.jca(javax.crypto.Cipher.class, algorithm.jca);
            c.init(javax.crypto.Cipher.WRAP_MODE, new SecretKeySpec(wrappingKey.bytes, "AES"));
            return c.wrap(new SecretKeySpec(plain, "AES"));
        } else if (algorithm.jca != null && algorithm.jca.startsWith("AES/CBC/")) {
            byte[] iv = parameters != null ? parameters.iv : Engine.getRandomBytes(16);
            int pad = 16 - plain.length % 16;
            byte[] padded = Engine.concat(plain, Engine.getRandomBytes(pad));
            padded[padded.length - 1] = (byte) pad;
            Cipher c = Engine.createCipher(algorithm, Cipher.CipherDirection.SKB_CIPHER_DIRECTION_ENCRYPT, 0, null, wrappingKey);
            return Engine.concat(iv, c.run(padded, iv));
        }
        throw new NoSuchAlgorithmException("Not in the engine stand-in: wrapping with " + algorithm);
    }

    /** The protected form that Engine.createDataFromExported reads back. */
    public byte[] export() throws GeneralSecurityException {
        return Engine.export(type, encoded());
    }

    /** The public point of an ECC private key, X then Y, each in the field's byte length. */
    public byte[] getPublicKey() throws GeneralSecurityException {
        if (type != DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY) {
            throw new InvalidKeyException("No public point for " + type);
        }
        int n = getInfo().size;
        ECParameterSpec curve = ((ECPrivateKey) privateKey).getParams();
        ECPoint w = publicKey != null ? ((ECPublicKey) publicKey).getW() : multiply(curve, ((ECPrivateKey) privateKey).getS());
        return Engine.concat(Engine.fixed(w.getAffineX(), n), Engine.fixed(w.getAffineY(), n));
    }

    private int fieldBits() {
        return ((ECPrivateKey) privateKey).getParams().getCurve().getField().getFieldSize();
    }

    private byte[] encoded() {
        switch (type) {
            case SKB_DATA_TYPE_BYTES:
                return bytes;
            case SKB_DATA_TYPE_RSA_PRIVATE_KEY:
                return privateKey.getEncoded();
            default:
                int bits = fieldBits();
                return Engine.concat(ByteBuffer.allocate(4).putInt(bits).array(),
                        Engine.fixed(((ECPrivateKey) privateKey).getS(), (bits + 7) / 8));
        }
    }

    /** k times the curve's generator, double-and-add in affine coordinates. */
    private static ECPoint multiply(ECParameterSpec curve, BigInteger k) {
        ECPoint r = ECPoint.POINT_INFINITY;
        for (int i = k.bitLength() - 1; i >= 0; i--) {
            r = add(curve, r, r);
            if (k.testBit(i)) {
                r = add(curve, r, curve.getGenerator());
            }
        }
        return r;
    }

    private static ECPoint add(ECParameterSpec curve, ECPoint u, ECPoint v) {
        if (u == ECPoint.POINT_INFINITY) {
            return v;
        } else if (v == ECPoint.POINT_INFINITY) {
            return u;
        }
        BigInteger p = ((ECFieldFp) curve.getCurve().getField()).getP();
        BigInteger l;
        if (u.getAffineX().equals(v.getAffineX())) {
            if (!u.getAffineY().equals(v.getAffineY()) || u.getAffineY().signum() == 0) {
                return ECPoint.POINT_INFINITY;
            }
            l = u.getAffineX().pow(2).multiply(BigInteger.valueOf(3)).add(curve.getCurve().getA())
                    .multiply(u.getAffineY().shiftLeft(1).modInverse(p));
        } else {
            l = v.getAffineY().subtract(u.getAffineY()).multiply(v.getAffineX().subtract(u.getAffineX()).modInverse(p));
        }
        l = l.mod(p);
        BigInteger x = l.pow(2).subtract(u.getAffineX()).subtract(v.getAffineX()).mod(p);
        return new ECPoint(x, l.multiply(u.getAffineX().subtract(x)).subtract(u.getAffineY()).mod(p));
    }
}
