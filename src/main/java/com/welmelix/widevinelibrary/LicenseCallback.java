/*
 * Implements ExoPlayer's MediaDrmCallback: DRM provisioning and key requests are sent to a license
 * server as HTTP POSTs, or to a WelmelixKeyRequest when one is set, and the reply bytes go back to
 * the DRM framework. Key request headers are merged from fixed defaults and the
 * keyRequestProperties map, which addKeyRequestProperties and executeKeyRequest both lock. A JSON
 * object reply is unpacked: a "license" field goes through LicenseDecoder,
 * certificate-provisioning replies pass through, and other JSON becomes a
 * WelmelixServerResponseException. HTTP 307 and 308 replies are followed manually.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.StatsDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class LicenseCallback implements MediaDrmCallback {

    private static final String LOG_TAG = "welmelix_wvm_core";

    /** Headers added to PlayReady key requests. */
    private static final Map<String, String> DEFAULT_HEADERS;

    static {
        // Merged only for the PlayReady scheme, and its Content-Type replaces the octet-stream
        // value set per request.
        HashMap<String, String> defaultHeaders = new HashMap<>();
        defaultHeaders.put("Content-Type", "text/xml");
        defaultHeaders.put(
                "SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        DEFAULT_HEADERS = defaultHeaders;
    }

    @Nullable private final String defaultLicenseUrl;
    @Nullable private final Map<String, String> keyRequestProperties;
    @Nullable private final WelmelixKeyRequest keyRequestCallback;
    private final HttpDataSource.Factory dataSourceFactory;
    private Context context;
    private LicenseDatabase deviceHelper;
    /**
     * getRedirectLocation allows a redirect only while the count is below this, so at most 5 are
     * followed and a sixth 307/308 is rethrown.
     */
    private static final int MAX_REDIRECTS = 5;

    /**
     * Constructor for Widevine Key Request.
     *
     * @param context Application Context.
     * @param defaultLicenseUrl Default License Server Url, used when the key request carries no
     *     license server URL.
     * @param dataSourceFactory HttpDataSource.Factory
     */
    public LicenseCallback(Context context, String defaultLicenseUrl, HttpDataSource.Factory dataSourceFactory) {
        // Passes no headers and no callback, so keyRequestProperties becomes a fresh empty
        // HashMap.
        this(context, defaultLicenseUrl, dataSourceFactory, null,null);
        WelmelixLog.log(" Parameter \n defaultLicenseUrl = "+ defaultLicenseUrl);
    }

    /**
     * Adds headers which will be provided when making key requests.
     *
     * @param keyRequestProperties The headers to add.
     */
    public void addKeyRequestProperties(@Nullable Map<String, String> keyRequestProperties){
        if (keyRequestProperties == null) {
            return;
        }
        // Locks the map that executeKeyRequest copies under the same lock, so a request never sees
        // a half-added set; a map given to the constructor is kept by reference, so this also
        // writes into the caller's map.
        synchronized (this.keyRequestProperties) {
            this.keyRequestProperties.putAll(keyRequestProperties);
        }
    }

    /**
     * Constructor for Widevine Key Request.
     *
     * @param context Application Context.
     * @param defaultLicenseUrl Default License Server Url, used when the key request carries no
     *     license server URL.
     * @param dataSourceFactory HttpDataSource.Factory
     * @param keyRequestProperties Headers to be set on key requests made via this callback.
     * @param keyRequestCallback WelmelixKeyRequest that performs the key request itself,
     *     otherwise null.
     */
    public LicenseCallback(Context context,
                           String defaultLicenseUrl,
                           HttpDataSource.Factory dataSourceFactory,
                           @Nullable Map<String, String> keyRequestProperties,
                           WelmelixKeyRequest keyRequestCallback){
        this.context = context;
        this.dataSourceFactory = dataSourceFactory;
        this.defaultLicenseUrl = defaultLicenseUrl;
        // A null map becomes an empty HashMap so addKeyRequestProperties always has a non-null map
        // to lock and fill.
        this.keyRequestProperties = keyRequestProperties != null ? keyRequestProperties : new HashMap<>();
        this.keyRequestCallback = keyRequestCallback;
        WelmelixLog.log(" Parameter \n defaultLicenseUrl = "+ defaultLicenseUrl
                            + "\n keyRequestProperties = "+ keyRequestProperties
                            + "\n keyRequestCallback   = "+ keyRequestCallback);

        try{
            // Any failure here is printed and swallowed, so construction still succeeds with
            // deviceHelper left null.
            deviceHelper = new LicenseDatabase(context);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request)
            throws MediaDrmCallbackException {
        // The signed request travels in the URL, appended with '&', so the default URL must
        // already carry a query; the POST goes out with no body and no headers.
        String url = request.getDefaultUrl() + "&signedRequest=" + Util.fromUtf8Bytes(request.getData());
        return executeLicenseRequest(dataSourceFactory, url, null, Collections.emptyMap());
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        String url = request.getLicenseServerUrl();
        if (TextUtils.isEmpty(url)) {
            url = defaultLicenseUrl;
        }
        Map<String, String> requestProperties = new HashMap<>();
        // Add standard request properties for supported schemes.
        String contentType =  "application/octet-stream";
        // Later puts win: octet-stream first, then the PlayReady headers (text/xml replaces it),
        // then caller headers override both.
        requestProperties.put("Content-Type", contentType);
        if (C.PLAYREADY_UUID.equals(uuid)) {
            requestProperties.putAll(DEFAULT_HEADERS);
        }

        // Add additional request properties.
        if (keyRequestProperties != null) {
            synchronized (keyRequestProperties) {
                requestProperties.putAll(keyRequestProperties);
            }
        }

        return executeLicenseRequest(dataSourceFactory, url, request.getData(), requestProperties);
    }

    /**
     * Sends the request through the key request callback if set, otherwise as an HTTP POST,
     * and unpacks JSON responses from the license server.
     */
    private byte[] executeLicenseRequest( HttpDataSource.Factory factory,
                                           String url,
                                           byte[] data,
                                           Map<String, String> requestProperties)
            throws MediaDrmCallbackException {
        WelmelixLog.log(" Parameter \n url  = "+ url + "\n data = " + data +"\n requestProperties = "+requestProperties);

        // Wraps the factory's source to record the last URI, response headers and bytes read,
        // which the final exception reports.
        StatsDataSource dataSource = new StatsDataSource(factory.createDataSource());
        DataSpec dataSpec =
                new DataSpec.Builder()
                        .setUri(url)
                        .setHttpRequestHeaders(requestProperties)
                        .setHttpMethod(DataSpec.HTTP_METHOD_POST)
                        .setHttpBody(data)
                        .setFlags(DataSpec.FLAG_ALLOW_GZIP)
                        .build();
        DataSpec originalDataSpec = dataSpec;

        int manualRedirectCount = 0;
        try {
            while (true) {
                // The callback gets only the body and headers, not the URL, so a redirect's new
                // dataSpec changes only the HTTP path.
                DataSourceInputStream inputStream = keyRequestCallback != null? keyRequestCallback.contentKeyRequest(data, requestProperties)
                        :  new DataSourceInputStream(dataSource, dataSpec);

                try {
                    // Reading opens the request, so an HTTP status failure surfaces here as
                    // InvalidResponseCodeException and reaches the redirect handler below.
                    byte[] response = Util.toByteArray(inputStream);
                    JSONObject jsonObject = null;
                    // A response starting with '[', '{' or '"' is treated as JSON.
                    if (response.length > 0
                            && (response[0] == 91 || response[0] == 123 || response[0] == 34)) {
                        try {
                            String jsonString = new String(response, "UTF-8");
                            // JSONObject parses only objects, so a body starting with '[' or '"'
                            // throws here, leaves jsonObject null and is returned unchanged like
                            // binary data.
                            jsonObject = new JSONObject(jsonString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            jsonObject = null;
                        }
                    }
                    if (jsonObject == null) {
                        return response;
                    }

                    try {
                        // Pretty-printed for the log; message is reused as the exception text when
                        // neither errorCode nor kind is present.
                        String message = jsonObject.toString(4);
                        Log.d(LOG_TAG, "server response (json) : " + message);
                        if (true == jsonObject.has("license")) {
                            String license = jsonObject.getString("license");
                            if (true == jsonObject.has("expire_date")) {
                                WelmelixLog.log("'offlineLicenseExpireDate' from server = "
                                        + jsonObject.getString("expire_date"));
                            }
                            return LicenseDecoder.decode(license);
                        }

                        // -1 stands for a missing errorCode, e.g. {"kind":"other"} ends in
                        // WelmelixServerResponseException(-1, "other"), while a kind containing
                        // "certificateprovisioning" returns the raw bytes.
                        int errorCode = -1;
                        if (true == jsonObject.has("errorCode")) {
                            Log.d(LOG_TAG, "server response contains a messages");
                            message = jsonObject.getString("message");
                            errorCode = jsonObject.getInt("errorCode");
                        } else if (true == jsonObject.has("kind")) {
                            message = jsonObject.getString("kind");
                            if (message.contains("certificateprovisioning")) {
                                Log.d(LOG_TAG, "server response contains a certificate");
                                return response;
                            }
                        }
                        throw new WelmelixServerResponseException(errorCode, message);
                    } catch (JSONException e) {
                        // A missing or mistyped field, such as a non-numeric errorCode, lands here
                        // and is rethrown to the outer handler.
                        e.printStackTrace();
                        throw e;
                    }
                } catch (HttpDataSource.InvalidResponseCodeException e) {
                    @Nullable
                    String redirectUrl = getRedirectLocation(e, manualRedirectCount);
                    if (redirectUrl == null) {
                        throw e;
                    }
                    manualRedirectCount++;
                    // Keeps method, body and headers and swaps only the URI before the loop
                    // repeats the request.
                    dataSpec = dataSpec.buildUpon().setUri(redirectUrl).build();
                } finally {
                    // Runs on each pass, so the old stream is closed before a redirected request
                    // opens a new one.
                    Util.closeQuietly(inputStream);
                }
            }
        } catch (Exception e) {
            // Wraps I/O errors, JSONException and unredirected status errors, reporting the
            // DataSpec as first built rather than any redirected one.
            throw new MediaDrmCallbackException(
                    originalDataSpec,
                    Assertions.checkNotNull(dataSource.getLastOpenedUri()),
                    dataSource.getResponseHeaders(),
                    dataSource.getBytesRead(),
                    /* cause= */ e);
        }
    }

    @Nullable
    private static String getRedirectLocation(
            HttpDataSource.InvalidResponseCodeException e, int manualRedirectCount) {
        // Only 307 and 308 qualify since they require the same method and body to be resent, which
        // a POST license request needs; a 308 at count 4 redirects, at count 5 returns null.
        boolean manuallyRedirect =
                (e.responseCode == 307 || e.responseCode == 308) && manualRedirectCount < MAX_REDIRECTS;
        if (!manuallyRedirect) {
            return null;
        }
        // With no header map or no "Location" entry (exact key), null is returned and the caller
        // rethrows; otherwise the first value is used.
        @Nullable Map<String, List<String>> headerFields = e.headerFields;
        if (headerFields != null) {
            @Nullable List<String> locationHeaders = headerFields.get("Location");
            if (locationHeaders != null && !locationHeaders.isEmpty()) {
                return locationHeaders.get(0);
            }
        }
        return null;
    }
}
