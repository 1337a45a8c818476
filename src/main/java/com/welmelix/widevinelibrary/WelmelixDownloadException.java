package com.welmelix.widevinelibrary;

/**
 * Failure of an offline content download.
 */
public class WelmelixDownloadException extends Exception {

    public WelmelixDownloadException(String message) {
        super(message);
    }

    public WelmelixDownloadException(Throwable cause) {
        super(cause);
    }
}
