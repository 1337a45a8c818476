/*
 * Hands out the shared WideVineSdkImpl only when the device runs API level 19 or later and
 * DrmSupportChecker.check returns 0. Every other check result becomes an
 * UnAuthorizedDeviceException.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;
import android.os.Build;

/**
 * class providing SDK Instance.
 */
public class WelmelixWVMSDKFactory {
  private static final String FACTORY_TAG = "welmelix_wvm_factory";

  /**
   * get SDK instance
   *
   * @param context
   * @return instance of {@link WelmelixWVMSDK}
   * @throws WelmelixDrmException
   * @throws UnAuthorizedDeviceException
   */
  public static WelmelixWVMSDK getInstance(Context context)
      throws WelmelixDrmException, UnAuthorizedDeviceException {

    if (Build.VERSION.SDK_INT < 19) {
      throw new WelmelixDrmException("WideVine DRM is not available under version 19.");
    }

    DrmSupportChecker checker = new DrmSupportChecker(context);
    int result = checker.check();
    // Check codes map to outcomes: 0 returns the SDK, 1 and 2 throw with distinct messages, and
    // any other value throws a generic error.
    switch (result) {
      case 0:
        return WideVineSdkImpl.getInstance();
      case 1:
        throw new UnAuthorizedDeviceException("This device is not available for WideVine DRM");
      case 2:
        throw new UnAuthorizedDeviceException("WideVine DRM is not responding. Try again later.");
      default:
        throw new UnAuthorizedDeviceException("Unknown WideVine DRM Error. Try again later.");
    }
  }
}
