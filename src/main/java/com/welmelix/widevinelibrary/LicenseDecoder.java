package com.welmelix.widevinelibrary;

import android.util.Base64;

/**
 * Decodes the "license" field of a JSON license server response into the raw license bytes.
 */
class LicenseDecoder {

    static byte[] decode(String license) {
        return Base64.decode(license, Base64.DEFAULT);
    }
}
