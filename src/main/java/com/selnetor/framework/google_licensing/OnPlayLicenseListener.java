/*
 * Callback contract that receives a single integer license check result.
 */
package com.selnetor.framework.google_licensing;

public interface OnPlayLicenseListener {
    void callbackResult(int resultCode);
}
