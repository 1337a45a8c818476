/*
 * Runs a Google Play license check and forwards its outcome to one registered listener as an
 * integer. A single shared instance holds the listener and the active LicenseChecker. checkLicense
 * builds the checker with a server-managed policy whose cache is keyed by the salt, package name
 * and device ID. Each callback path reports a code and then releases the checker.
 */
package com.selnetor.framework.google_licensing;

import android.content.Context;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

public class PlayLicenseManager {

    // Placeholder salt for the license cache obfuscator; supply the app's own bytes.
    private static final byte[] obfuscatorSalt = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Also set through setOnPlayLicenseListener; the callbacks read it when they fire and report
     * nothing while it is null.
     */
    public OnPlayLicenseListener listener = null;

    private LicenseChecker licenseChecker;

    /**
     * The instance is created when this holder class is first initialized, which the JVM does once
     * and thread-safely on first access.
     */
    public static class PlayLicenseManagerHolder {
        public static final PlayLicenseManager instance = new PlayLicenseManager();
    }

    public static PlayLicenseManager getInstance() {
        return PlayLicenseManagerHolder.instance;
    }

    public void checkLicense(Context context, String licenseKey) {
        // The Android ID feeds the cache key, so cached responses stay tied to this device and
        // app.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Construct the LicenseChecker with a policy.
        licenseChecker = new LicenseChecker(context, new ServerManagedPolicy(context, new AESObfuscator(obfuscatorSalt, context.getPackageName(), deviceId)), licenseKey);
        // checkAccess reports later, through exactly one of the three callbacks below.
        licenseChecker.checkAccess(new LicenseCheckerCallback() {
            @Override
            public void allow(int policyReason) {
                if (listener!= null) {
                    // Granted access is reported as the fixed code 256, not as the policy reason.
                    listener.callbackResult(256);
                }
                // Releasing after every outcome lets the checker unbind from the Play service; a
                // later checkLicense builds a fresh one.
                destroyChecker();
            }

            @Override
            public void dontAllow(int policyReason) {
                if (listener!= null) {
                    // Denials pass the policy reason through unchanged, and applicationError does
                    // the same with its error code, so the listener receives the library's raw
                    // codes.
                    listener.callbackResult(policyReason);
                }
                destroyChecker();
            }

            @Override
            public void applicationError(int errorCode) {
                if (listener!= null) {
                    listener.callbackResult(errorCode);
                }
                destroyChecker();
            }
        });
    }

    public void setOnPlayLicenseListener(OnPlayLicenseListener listener) {
        this.listener = listener;
    }

    private void destroyChecker() {
        // Guards against a second release after the field was already cleared.
        if (licenseChecker == null) {
            return;
        }
        licenseChecker.onDestroy();
        licenseChecker = null;
    }
}
