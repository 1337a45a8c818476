package com.welmelix.widevinelibrary;

/**
 * Row of the Auth table.
 */
class AuthResult {
    String siteId;
    String sdkCode;
}
