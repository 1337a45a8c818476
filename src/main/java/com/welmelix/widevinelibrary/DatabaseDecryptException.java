package com.welmelix.widevinelibrary;

/**
 * A value stored in the license database could not be decrypted.
 */
public class DatabaseDecryptException extends Exception {

    public DatabaseDecryptException(String message) {
        super(message);
    }
}
