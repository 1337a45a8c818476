/*
 * Plain holder for a license token's fields. drmType, siteId and policy can be set but have no
 * getters, so only cid, userId and keyRotation can be read back.
 */
package com.welmelix.widevinelibrary;

/**
 * Fields of a license token (Base64 JSON: drm_type, site_id, cid, user_id, policy, key_rotation).
 */
public class WelmelixTokenInfo {
    private String drmType;
    private String siteId;
    private String cid;
    private String userId;
    private String policy;
    /**
     * False until setKeyRotation is called.
     */
    private boolean keyRotation;

    public void setDrm_type(String drmType) {
        this.drmType = drmType;
    }

    public void setSite_id(String siteId) {
        this.siteId = siteId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public boolean getKeyRotation() {
        return keyRotation;
    }

    public void setKeyRotation(boolean keyRotation) {
        this.keyRotation = keyRotation;
    }
}
