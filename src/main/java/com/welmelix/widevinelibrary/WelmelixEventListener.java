package com.welmelix.widevinelibrary;

/**
 * DRM session events of the session managers the SDK builds, posted on the handler given to init.
 */
public interface WelmelixEventListener {

    /** The license of content {@code cid} was loaded into its DRM session. */
    void onKeysLoaded(String cid);

    /** The DRM session of content {@code cid} failed (license request, provisioning, key response). */
    void onError(String cid, Exception error);
}
