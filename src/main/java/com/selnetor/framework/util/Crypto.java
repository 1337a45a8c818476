/*
 * Name lists for hash, HMAC, AES and RSA choices, block modes and paddings; CryptoManager's
 * encrypt and decrypt switch on Method.
 */
package com.selnetor.framework.util;

public class Crypto {

    public enum Method {
        SHA256,
        SHA512,
        SHA1,
        MD5,
        HMAC256,
        HMAC512,
        HMACSHA1,
        HMACMD5,
        AES128ECB,
        AES256ECB,
        AES128CBC,
        AES256CBC,
        AES128PCBC,
        AES256PCBC,
        RSA
    }

    public enum Block {
        ECB,
        CBC,
        PCBC
    }

    public enum Padding {
        NOPAD,
        PKCS5,
        PKCS7
    }
}
