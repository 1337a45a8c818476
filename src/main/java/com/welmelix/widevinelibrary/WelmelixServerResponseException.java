package com.welmelix.widevinelibrary;

/**
 * The license server answered with an error: {"errorCode": int, "message": string}.
 */
public class WelmelixServerResponseException extends Exception {

    private final int errorCode;

    public WelmelixServerResponseException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
