package com.welmelix.widevinelibrary;

/**
 * Failure of an SDK operation: not initialised, bad parameters, or a DRM or network error.
 */
public class WelmelixDrmException extends Exception {

    public WelmelixDrmException(String message) {
        super(message);
    }

    public WelmelixDrmException(Throwable cause) {
        super(cause);
    }
}
