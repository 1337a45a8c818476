package com.welmelix.widevinelibrary;

import com.google.android.exoplayer2.upstream.DataSourceInputStream;

import java.util.Map;

/**
 * Lets the app carry license and provisioning requests itself instead of the SDK's HTTP POST.
 */
public interface WelmelixKeyRequest {

    DataSourceInputStream contentKeyRequest(byte[] data, Map<String, String> requestProperties) throws Exception;
}
