package com.selnetor.framework.welmelix;

/**
 * Events of the Widevine DRM wrapper: a failure to set the DRM up, or a license loaded.
 */
public interface WelmelixOnEventListener {

    void onError(String message);

    void onSuccess(String message);
}
