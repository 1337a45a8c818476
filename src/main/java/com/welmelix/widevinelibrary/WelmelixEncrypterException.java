package com.welmelix.widevinelibrary;

/**
 * Encryption or decryption of custom data failed (see {@link AesCipher}).
 */
public class WelmelixEncrypterException extends Exception {

    public WelmelixEncrypterException(Throwable cause) {
        super(cause);
    }
}
