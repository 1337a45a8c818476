/*
 * Declares the SDK's operations: after init with site credentials and a handler, a caller creates
 * ExoPlayer DRM session managers, downloads, checks and removes offline licenses, and reads custom
 * data, token fields and license expiry. Content is identified in several ways across these
 * methods: by userId, cid and oid; by custom data; by cid alone through a proxy; or by a token.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.drm.DrmSessionManager;

import java.util.UUID;

/**
 * Widevine DRM SDK: DRM session managers for streaming, offline licenses, tokens and custom data.
 * Get it from {@link WelmelixWVMSDKFactory#getInstance(Context)} and call {@link #init} first.
 */
public interface WelmelixWVMSDK {

    /** Called when an offline license download by proxy has finished. */
    interface DownloadLicenseResultCallback {
        /**
         * Only downloadLicenseByProxy takes this callback; the other download variants have none.
         */
        void onDownloadLicenseComplete();
    }

    /**
     * Call before the rest; as WelmelixDrmException describes, calls made without initialisation
     * fail with it.
     */
    void init(Context context, Handler handler, String siteId, String siteKey) throws WelmelixDrmException;

    boolean isInitialized();

    void release();

    /**
     * userId, cid and oid form the same triple that getCustomData, downloadLicense and
     * removeLicense take.
     */
    DrmSessionManager createDrmSessionManager(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String userId, String cid, String oid,
                                              boolean isMultiSession) throws WelmelixDrmException;

    DrmSessionManager createDrmSessionManagerByCustomData(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String customData,
                                                          boolean isMultiSession) throws WelmelixDrmException;

    DrmSessionManager createDrmSessionManagerByProxy(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String cid,
                                                     boolean isMultiSession) throws WelmelixDrmException;

    /**
     * Unlike the overload below, takes only the token, with no userId, cid or multi-session flag.
     */
    DrmSessionManager createDrmSessionManagerByToken(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String token)
            throws WelmelixDrmException;

    DrmSessionManager createDrmSessionManagerByToken(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String userId, String cid,
                                                     String token, boolean isMultiSession) throws WelmelixDrmException;

    /**
     * A license server error comes back as WelmelixServerResponseException, with the server's code
     * available from getErrorCode.
     */
    void downloadLicense(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String userId, String cid, String oid)
            throws WelmelixServerResponseException, WelmelixDrmException;

    void downloadLicenseByCustomData(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String customData)
            throws WelmelixServerResponseException, WelmelixDrmException;

    void downloadLicenseByProxy(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String cid, DownloadLicenseResultCallback callback)
            throws WelmelixServerResponseException, WelmelixDrmException;

    void downloadLicenseByToken(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String token)
            throws WelmelixServerResponseException, WelmelixDrmException;

    /**
     * Looks up by cid alone, unlike the download and remove calls that take the full identifiers.
     */
    boolean hasLicense(String cid) throws WelmelixDrmException;

    String getCustomData(String userId, String cid, String oid) throws WelmelixDrmException;

    String getOfflineLicenseExpireDate(String cid) throws WelmelixDrmException;

    WelmelixTokenInfo getTokenInformation(String token) throws WelmelixDrmException;

    boolean isL1WidevineAvailable(String mimeType);

    boolean provideForceProvisionRequest();

    void removeAllLicenseInDataBase() throws WelmelixDrmException;

    /**
     * Removal has no token variant, unlike creation and download.
     */
    void removeLicense(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String userId, String cid, String oid) throws WelmelixDrmException;

    void removeLicenseByCustomData(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String customData) throws WelmelixDrmException;

    void removeLicenseByProxy(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String cid) throws WelmelixDrmException;

    void setCookie(String cookie) throws WelmelixDrmException;

    void setWelmelixEventListener(WelmelixEventListener listener);

    void setWelmelixKeyRequestCallback(WelmelixKeyRequest callback);

    void setWelmelixLoggingListener(WelmelixLoggingListener listener);
}
