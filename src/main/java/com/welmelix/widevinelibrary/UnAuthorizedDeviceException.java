package com.welmelix.widevinelibrary;

/**
 * The device cannot use Widevine DRM (see {@link DrmSupportChecker}).
 */
public class UnAuthorizedDeviceException extends Exception {

    public UnAuthorizedDeviceException(String message) {
        super(message);
    }
}
