package com.welmelix.widevinelibrary;

import java.io.IOException;

/**
 * A download stopped on a network failure (or on a refused segment path).
 */
public class NetworkConnectedException extends IOException {

    public NetworkConnectedException(Throwable cause) {
        super(cause);
    }
}
