package com.selnetor.framework.welmelix;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.selnetor.framework.util.LOG;
import com.welmelix.widevinelibrary.UnAuthorizedDeviceException;
import com.welmelix.widevinelibrary.WelmelixDrmException;
import com.welmelix.widevinelibrary.WelmelixEventListener;
import com.welmelix.widevinelibrary.WelmelixWVMSDK;
import com.welmelix.widevinelibrary.WelmelixWVMSDKFactory;

/**
 * The player's access to the Widevine SDK: streaming DRM sessions from a license token of
 * member/get_license_token, sent to the service's license server.
 */
public class WelmelixManager {

    private static final String TAG = "WelmelixManager";
    private static final String SITE_ID = "SELN";
    private static final String SITE_KEY = "q7Vd2LkP9sXw4RtZ8mNc3HfJ6bGy1AeU";
    private static final String LICENSE_URL = "https://www.lessonbox.example/app/drm/license";

    private static WelmelixManager instance = null;

    private final Context context;
    private WelmelixWVMSDK sdk = null;
    private WelmelixOnEventListener onEventListener = null;

    public static synchronized WelmelixManager getInstance(Context context) {
        if (instance == null) {
            instance = new WelmelixManager(context.getApplicationContext());
        }
        return instance;
    }

    private WelmelixManager(Context context) {
        this.context = context;
    }

    public void setOnEventListener(WelmelixOnEventListener listener) {
        this.onEventListener = listener;
    }

    public void initialize() {
        if (isReady()) {
            return;
        }
        try {
            sdk = WelmelixWVMSDKFactory.getInstance(context);
            sdk.init(context, new Handler(Looper.getMainLooper()), SITE_ID, SITE_KEY);
            sdk.setWelmelixEventListener(new WelmelixEventListener() {
                @Override
                public void onKeysLoaded(String cid) {
                    if (onEventListener != null) {
                        onEventListener.onSuccess("license loaded: " + cid);
                    }
                }

                // The player reports the failed playback itself; only logged here.
                @Override
                public void onError(String cid, Exception error) {
                    LOG.e(TAG, "drm session error (" + cid + "): " + error);
                }
            });
        } catch (WelmelixDrmException | UnAuthorizedDeviceException e) {
            sdk = null;
            LOG.e(TAG, "drm init failed: " + e.getMessage());
            if (onEventListener != null) {
                onEventListener.onError(e.getMessage());
            }
        }
    }

    /** A DRM session manager for the content at {@code contentUrl}; null if the DRM cannot be set up. */
    public DrmSessionManager getDrmSession(String contentUrl, String token) {
        initialize();
        if (!isReady()) {
            return null;
        }
        try {
            return sdk.createDrmSessionManagerByToken(C.WIDEVINE_UUID, LICENSE_URL, Uri.parse(contentUrl), token);
        } catch (WelmelixDrmException e) {
            LOG.e(TAG, "drm session failed: " + e.getMessage());
            return null;
        }
    }

    /** Whether the DRM can play content {@code cid}: the SDK is ready, and the streaming license comes with the session. */
    public boolean isValidLicense(String cid) {
        return cid != null && !cid.isEmpty() && isReady();
    }

    /** Drops the licenses kept for earlier contents. */
    public void removeLicense() {
        if (!isReady()) {
            return;
        }
        try {
            sdk.removeAllLicenseInDataBase();
        } catch (WelmelixDrmException e) {
            LOG.e(TAG, "remove license failed: " + e.getMessage());
        }
    }

    private boolean isReady() {
        return sdk != null && sdk.isInitialized();
    }
}
