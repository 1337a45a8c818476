package com.welmelix.widevinelibrary;

import android.util.Base64;

/**
 * Row of the Content table: an offline license of one content of one site.
 * keySetId holds the MediaDrm key set id as Base64.
 */
class LicenseInfo {
    int contentIndex;
    String keySetId;
    String cid;
    String playbackDuration;
    String licenseDuration;
    String registeredDate;
    String siteId;
    String offlineLicenseExpireDate = "0";

    void setKeySetId(byte[] keySetId) {
        this.keySetId = keySetId == null ? null : Base64.encodeToString(keySetId, Base64.NO_WRAP);
    }

    byte[] getKeySetId() {
        return keySetId == null ? null : Base64.decode(keySetId, Base64.DEFAULT);
    }

    String getSummary() {
        return " contentIndex\t= " + contentIndex + "\n cid\t\t\t= " + cid + "\n siteId\t\t= " + siteId
                + "\n playbackDuration = " + playbackDuration + "\n licenseDuration  = " + licenseDuration
                + "\n registeredDate\t= " + registeredDate;
    }
}
