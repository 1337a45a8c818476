/*
 * Reports whether Widevine can be used on this device, first with a fast scheme check and then
 * with a probe on its own thread. The probe builds a MediaDrm, logs its version and security
 * level, and frees it. check() waits at most TIMEOUT_MS for the probe, and the probe writes its
 * code into the volatile result field that check() reads after the join.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;

import com.google.android.exoplayer2.C;

/**
 * Checks that this device has a working Widevine CDM: 0 = usable, 1 = Widevine not supported,
 * 2 = the CDM did not answer within 3 s or failed.
 */
class DrmSupportChecker {
    private static final long TIMEOUT_MS = 3000;
    private final Context context;
    /**
     * Stays at 2 unless the probe finishes and overwrites it.
     */
    private volatile int result = 2;

    DrmSupportChecker(Context context) {
        this.context = context;
    }

    int check() {
        if (!MediaDrm.isCryptoSchemeSupported(C.WIDEVINE_UUID)) {
            WelmelixLog.log(" Widevine is not supported on this device");
            return 1;
        }
        Thread probe = new Thread(() -> result = probe());
        probe.start();
        try {
            probe.join(TIMEOUT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 2;
        }
        // A probe still running after 3 s yields 2; that thread keeps going and still frees its
        // MediaDrm when it ends.
        return probe.isAlive() ? 2 : result;
    }

    private int probe() {
        MediaDrm mediaDrm = null;
        try {
            mediaDrm = new MediaDrm(C.WIDEVINE_UUID);
            String version = mediaDrm.getPropertyString(MediaDrm.PROPERTY_VERSION);
            String level = mediaDrm.getPropertyString("securityLevel");
            WelmelixLog.log(" Widevine version = " + version + ", security level = " + level + ", app = " + context.getPackageName());
            // A null or empty version string counts as a failed CDM (2), not as usable.
            return (version == null || version.isEmpty()) ? 2 : 0;
        } catch (UnsupportedSchemeException e) {
            return 1;
        } catch (Exception e) {
            WelmelixLog.log(" Widevine check failed : " + e);
            return 2;
        } finally {
            if (mediaDrm != null) {
                // MediaDrm.close exists from API 28; earlier versions only have release.
                if (Build.VERSION.SDK_INT >= 28) {
                    mediaDrm.close();
                } else {
                    mediaDrm.release();
                }
            }
        }
    }
}
