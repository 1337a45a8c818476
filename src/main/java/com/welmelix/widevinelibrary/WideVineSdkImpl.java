/*
 * Wraps ExoPlayer's DRM classes in one shared object that builds Widevine session managers for
 * playback, downloads offline licenses for DASH content and records downloaded licenses in a local
 * database keyed by content id and site id. init must run first: it stores the context, handler,
 * site id and site key, opens the database, and sets the initialized flag that most public methods
 * check. Each license path puts a custom-data or token value and encoded client metadata into
 * request headers. It passes those headers, plus any cookie set earlier, to a LicenseCallback.
 * Listeners and callbacks set on the instance are read when a manager or download is built.
 * release clears that state and closes the database.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.StatsDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared by every public method, so values set by init, setCookie and the
 * listener setters apply to each later call until release clears them.
 */
class WideVineSdkImpl implements WelmelixWVMSDK {
    /**
     * Created lazily by getInstance and never cleared, so release followed by init reuses the same
     * object.
     */
    private static WelmelixWVMSDK instance;

    /**
     * Returns the same object on every call after the first; the caller still has to call init
     * before most methods will work.
     */
    static WelmelixWVMSDK getInstance() {
        if (instance == null) {
            instance = new WideVineSdkImpl();
        }
        return instance;
    }

    /**
     * Written as the drm_type field of the outer custom-data JSON built by buildCustomData.
     */
    private static final String DRM_TYPE_WIDEVINE = "WideVine";
    /**
     * MediaDrm property name read by isL1WidevineAvailable.
     */
    private static final String SECURITY_LEVEL_PROPERTY = "securityLevel";
    private static final String LOG_TAG = "welmelix_wvm_manager";
    private static final String SECURITY_LEVEL_L3 = "L3";
    /**
     * Compared exactly against the device's security level property; any other value yields false.
     */
    private static final String SECURITY_LEVEL_L1 = "L1";
    /**
     * Passed as the second AesCipher argument in both buildCustomData and getCidFromCustomData, so
     * encryption and decryption must keep using the same value.
     */
    private static final String HEX_DIGITS = "0123456789abcdef";
    /**
     * Handed to every WelmelixDrmSessionManager built here; null before init and after release.
     */
    private Handler handler;
    /**
     * Becomes true only at the end of a successful init and false again in release; methods that
     * touch the database or build managers throw while it is false.
     */
    private boolean initialized = false;
    private Context context;
    /**
     * Replaced with a fixed default in init when the caller passes null or empty; it is also the
     * second half of every database key and the site_id of built custom data.
     */
    private String siteId = "";
    /**
     * Key for AesCipher on the inner custom-data payload, so custom data only yields its cid again
     * under the same site key.
     */
    private String siteKey = "";
    /**
     * Sent as a Cookie header by each HTTP factory built after setCookie; release does not reset
     * it.
     */
    private String cookie = "";
    /**
     * Read when a manager is built, so setting it later does not affect managers already created.
     */
    private WelmelixEventListener eventListener;
    /**
     * Passed to each LicenseCallback built for playback and for downloadLicenseWithCustomData; the
     * proxy download path does not receive it.
     */
    private WelmelixKeyRequest keyRequestCallback;
    /**
     * Created by init and closed by release; rows are looked up by the pair of cid and siteId.
     */
    private LicenseDatabase licenseDatabase;

    @Override
    public DrmSessionManager createDrmSessionManager(final UUID drmSchemeUuid, final String drmLicenseUrl, final Uri uri, final String userId, final String cid, final String oid, boolean isMultiSession)
            throws WelmelixDrmException {
        if (!initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }
        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + drmSchemeUuid + "\n drmLicenseUrl = " + drmLicenseUrl + "\n uri\t\t  = " + uri + "\n userId\t  = " + userId + "\n cid\t\t  = " + cid + "\n oid\t\t  = " + oid + "\n multiSession  = " + isMultiSession);
        String customData;
        String clientData;

        // Stays null and is returned as null when drmSchemeUuid is null; the id arguments are then
        // never checked.
        DrmSessionManager drmSessionManager = null;
        if (drmSchemeUuid != null) {
            try {
                // The user, content and order ids are encrypted into custom data; with
                // isMultiSession true it also carries key_rotation set to true. Any failure here,
                // including building client metadata, is wrapped as WelmelixDrmException.
                customData = buildCustomData(userId, cid, oid, isMultiSession);
                WelmelixLog.log(" Get custom data \n customData = " + customData);
                clientData = getClientMetaData();
            } catch (Exception e) {
                throw new WelmelixDrmException(e);
            }
            // Guards against an empty encoded result in addition to the exceptions caught above.
            if (customData == null || customData.equals("")) {
                throw new WelmelixDrmException("Custom data must not be empty.");
            }
            // Both headers go with each license request; the proxy variant omits the custom-data
            // header and the token variant puts the raw token in it.
            Map<String, String> keyRequestProperties = new HashMap<>();
            keyRequestProperties.put("welmelix-customdata-v2", customData);
            keyRequestProperties.put("welmelix-client-meta", clientData);
            try {
                // FrameworkMediaDrm.newInstance inside buildDrmSessionManager throws
                // UnsupportedDrmException when the device cannot create the scheme; its reason
                // picks which of the two messages below is thrown.
                drmSessionManager = buildDrmSessionManager(drmSchemeUuid, drmLicenseUrl, cid, keyRequestProperties, uri, isMultiSession);
            } catch (UnsupportedDrmException e) {
                if (e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME) {
                    throw new WelmelixDrmException("This device does not support the required DRM scheme");
                }
                throw new WelmelixDrmException("An unknown DRM error occurred");
            }
        }
        return drmSessionManager;
    }

    @Override
    public DrmSessionManager createDrmSessionManagerByCustomData(final UUID drmSchemeUuid, final String drmLicenseUrl, final Uri uri, final String customData, boolean isMultiSession)
            throws WelmelixDrmException {
        String cid;
        String clientData;
        DrmSessionManager drmSessionManager = null;

        if (!initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + drmSchemeUuid + "\n drmLicenseUrl = " + drmLicenseUrl + "\n uri           = " + uri + "\n customData\t= " + customData + "\n multiSession  = " + isMultiSession);

        if (drmSchemeUuid != null) {
            try {
                // The cid is recovered by decoding and decrypting the supplied custom data with
                // siteKey; malformed data or data encrypted under another key surfaces here as
                // WelmelixDrmException.
                cid = getCidFromCustomData(customData);
                clientData = getClientMetaData();
                WelmelixLog.log("Device Info : " + clientData);
            } catch (Exception e) {
                throw new WelmelixDrmException(e);
            }

            // The caller's custom data is forwarded unchanged; locally only its cid is used, as a
            // content parameter of the manager.
            Map<String, String> keyRequestPropertiesArray = new HashMap<>();
            keyRequestPropertiesArray.put("welmelix-customdata-v2", customData);
            keyRequestPropertiesArray.put("welmelix-client-meta", clientData);
            try {
                drmSessionManager = buildDrmSessionManager(drmSchemeUuid, drmLicenseUrl, cid, keyRequestPropertiesArray, uri, isMultiSession);
                WelmelixLog.log(" drmSessionManager \n drmSessionManager = " + drmSessionManager);
            } catch (UnsupportedDrmException e) {
                if (e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME) {
                    throw new WelmelixDrmException("This device does not support the required DRM scheme");
                }
                throw new WelmelixDrmException("An unknown DRM error occurred");
            }
        }
        return drmSessionManager;
    }

    @Override
    public DrmSessionManager createDrmSessionManagerByProxy(final UUID drmSchemeUuid, final String drmLicenseUrl, final Uri uri, final String cid, boolean isMultiSession)
            throws WelmelixDrmException {
        String clientData;
        DrmSessionManager drmSessionManager = null;
        if (!initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        // This check runs before the null scheme test, so a missing cid fails even when no manager
        // would be built.
        if (cid == null || cid.length() < 1) {
            throw new WelmelixDrmException("WelmelixWVMSDK cid must be provided.");
        }

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + drmSchemeUuid + "\n drmLicenseUrl = " + drmLicenseUrl + "\n uri\t\t  = " + uri + "\n cid\t\t  = " + cid + "\n multiSession  = " + isMultiSession);

        if (drmSchemeUuid != null) {
            try {
                clientData = getClientMetaData();
            } catch (Exception e) {
                throw new WelmelixDrmException(e);
            }

            // Only client metadata is attached; this variant sends no custom-data header.
            Map<String, String> keyRequestProperties = new HashMap<>();
            keyRequestProperties.put("welmelix-client-meta", clientData);
            try {
                drmSessionManager = buildDrmSessionManager(drmSchemeUuid, drmLicenseUrl, cid, keyRequestProperties, uri, isMultiSession);
            } catch (UnsupportedDrmException e) {
                if (e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME) {
                    throw new WelmelixDrmException("This device does not support the required DRM scheme");
                }
                throw new WelmelixDrmException("An unknown DRM error occurred");
            }
        }
        return drmSessionManager;
    }

    @Override
    public DrmSessionManager createDrmSessionManagerByToken(final UUID drmSchemeUuid, final String drmLicenseUrl, final Uri uri, final String token)
            throws WelmelixDrmException {
        DrmSessionManager drmSessionManager = null;
        if (!initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }
        // Token checks run only when a scheme is given; a null scheme returns null without looking
        // at the token.
        if (drmSchemeUuid != null) {
            if (token == null || token.equals("")) {
                throw new WelmelixDrmException("Token must not be empty.");
            }
            WelmelixTokenInfo tokenInfo;
            try {
                // Any decoding failure, including bad Base64 or JSON, is wrapped so callers only
                // see WelmelixDrmException.
                tokenInfo = getTokenInformation(token);
            } catch (Exception e) {
                throw new WelmelixDrmException(e);
            }
            // Delegates to the seven-argument overload, passing the raw token as the custom-data
            // header and the token's key_rotation flag as the multi-session switch.
            drmSessionManager = createDrmSessionManagerByToken(drmSchemeUuid, drmLicenseUrl, uri, tokenInfo.getUserId(), tokenInfo.getCid(), token, tokenInfo.getKeyRotation());
        }
        return drmSessionManager;
    }

    @Override
    public void downloadLicense(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String userId, String cid, String oid)
            throws WelmelixServerResponseException, WelmelixDrmException {
        String customData;

        // Offline downloads need API 21; this check precedes the initialized check, so on older
        // devices it is the error reported even before init.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new WelmelixDrmException("Download feature is not available under version 21.");
        }
        if (!initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }
        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + drmSchemeUuid + "\n drmLicenseUrl = " + drmLicenseUrl + "\n uri\t\t\t= " + uri + "\n userId\t\t= " + userId + "\n cid\t        = " + cid + "\n oid\t        = " + oid);
        if (drmSchemeUuid != null) {
            // An existing row for this cid and site ends the call with no refresh or expiry check,
            // so a stale license must be removed before it can be downloaded again.
            LicenseInfo contentInfo = licenseDatabase.queryContent(cid, siteId);

            if (contentInfo != null) {
                Log.d(LOG_TAG, "License information already exists in the database");
                WelmelixLog.log(" License record found in the database \n content info\t\n\n" + contentInfo.getSummary() + "\n KeySetId\t= " + Arrays.toString(contentInfo.getKeySetId()));
                return;
            }
            try {
                // getCustomData always builds single-session custom data, so licenses downloaded
                // this way never carry key_rotation.
                customData = getCustomData(userId, cid, oid);
                WelmelixLog.log(" Get custom data \n customData = " + customData);
            } catch (Exception e) {
                throw new WelmelixDrmException(e);
            }
            if (customData == null || customData.equals("")) {
                throw new WelmelixDrmException("Custom data must not be empty.");
            }

            // Shared download path: loads the manifest, requests the license and stores the key
            // set id.
            downloadLicenseWithCustomData(drmSchemeUuid, drmLicenseUrl, uri, customData, cid);
        }
    }


    @Override
    public void downloadLicenseByCustomData(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String customData)
            throws WelmelixServerResponseException, WelmelixDrmException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new WelmelixDrmException("Download feature is not available under version 21.");
        }
        if (!initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }
        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + drmSchemeUuid + "\n drmLicenseUrl = " + drmLicenseUrl + "\n uri\t\t\t= " + uri + "\n customData\t= " + customData);
        if (drmSchemeUuid != null) {

            // The custom data has to be decoded before the database check because the cid used as
            // the row key lives inside it.
            if (customData == null || customData.equals("")) {
                throw new WelmelixDrmException("Custom data must not be empty.");
            }

            String cid;
            try {
                cid = getCidFromCustomData(customData);
            } catch (Exception e) {
                throw new WelmelixDrmException(e);
            }
            LicenseInfo contentInfo = licenseDatabase.queryContent(cid, siteId);
            if (contentInfo != null) {
                Log.d(LOG_TAG, "License information already exists in the database");
                WelmelixLog.log(" License record found in the database \n content info\t\n\n" + contentInfo.getSummary() + "\n KeySetId\t= " + Arrays.toString(contentInfo.getKeySetId()));
                return;
            }
            downloadLicenseWithCustomData(drmSchemeUuid, drmLicenseUrl, uri, customData, cid);
        }
    }

    @Override
    public void downloadLicenseByProxy(final UUID drmSchemeUuid, final String drmLicenseUrl, final Uri uri, final String cid,
                                       final WelmelixWVMSDK.DownloadLicenseResultCallback downloadLicenseResultCallback)
            throws WelmelixServerResponseException, WelmelixDrmException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new WelmelixDrmException("Download feature is not available under version 21.");
        }
        if (!initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }
        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + drmSchemeUuid + "\n drmLicenseUrl = " + drmLicenseUrl + "\n uri\t\t\t= " + uri + "\n cid\t\t\t= " + cid);
        if (drmSchemeUuid != null) {
            // Same duplicate check as the other download methods, keyed by the caller's cid.
            LicenseInfo contentInfo = licenseDatabase.queryContent(cid, siteId);
            if (contentInfo != null) {
                Log.d(LOG_TAG, "License information already exists in the database");
                WelmelixLog.log(" License record found in the database \n content info\t\n\n" + contentInfo.getSummary() + "\n KeySetId\t= " + contentInfo.getKeySetId());
                return;
            }
            byte[] keySetId = null;
            // One factory serves the manifest, the initialization data and the license request, so
            // the Cookie header below goes out on all three.
            HttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, "ExoPlayerSample"));

            //Provide cookie
            if (cookie != null && !cookie.equals("")) {
                Map<String, String> request_props = new HashMap<>();
                request_props.put("Cookie", cookie);
                // setDefaultRequestProperties replaces the factory's default properties with this
                // single-entry map.
                dataSourceFactory.setDefaultRequestProperties(request_props);
            }

            // This LicenseCallback gets neither key request properties nor the key request
            // callback, so this code adds no welmelix headers for proxy downloads.
            LicenseCallback licenseCallback = new LicenseCallback(context, drmLicenseUrl, dataSourceFactory);
            Pair<Long, Long> licenseDurationRemainingSec;

            try {
                // The builder's default scheme and MediaDrm provider are used; drmSchemeUuid only
                // decides whether any work is done.
                OfflineLicenseHelper helper = new OfflineLicenseHelper(new DefaultDrmSessionManager.Builder().build(licenseCallback), new DrmSessionEventListener.EventDispatcher());

                DataSource manifestDataSource = dataSourceFactory.createDataSource();
                DashManifest manifest = DashUtil.loadManifest(manifestDataSource, uri);
                // Only period 0 of the manifest is searched for a format carrying DRM
                // initialization data.
                Format format = DashUtil.loadFormatWithDrmInitData(dataSourceFactory.createDataSource(), manifest.getPeriod(0));
                if (format == null) {
                    // Reaches the caller directly, since this method's catch clauses cover only
                    // DrmSessionException and IOException.
                    throw new WelmelixDrmException("Failed to acquire license.");
                }
                keySetId = helper.downloadLicense(format);
                // The callback fires as soon as the key set id arrives, before the remaining
                // duration is read and the row is inserted, so hasLicense called from it still
                // returns false.
                downloadLicenseResultCallback.onDownloadLicenseComplete();

                licenseDurationRemainingSec = helper.getLicenseDurationRemainingSec(keySetId);
            } catch (DrmSession.DrmSessionException ex) {
                // A server error raised by the license callback arrives as the cause; its code and
                // message are rethrown as a new WelmelixServerResponseException so callers can
                // branch on the server code.
                if (ex.getCause() instanceof WelmelixServerResponseException) {
                    int code = ((WelmelixServerResponseException)ex.getCause()).getErrorCode();
                    String message = ex.getCause().getMessage();
                    throw new WelmelixServerResponseException(code, message);
                }
                throw new WelmelixDrmException(ex);
            } catch (IOException ex) {
                throw new WelmelixDrmException(ex);
            }
            // ExoPlayer's pair holds the license duration first and the playback duration second,
            // both in seconds; each is stored as a decimal string.
            LicenseInfo insertContDB = new LicenseInfo();
            // Produces twelve digits, year through minute, in the device's default locale.
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());

            insertContDB.siteId = siteId;
            insertContDB.setKeySetId(keySetId);
            insertContDB.cid = cid;
            insertContDB.playbackDuration = String.valueOf(licenseDurationRemainingSec.second);
            insertContDB.licenseDuration = String.valueOf(licenseDurationRemainingSec.first);
            insertContDB.registeredDate = simpleDateformat.format(new Date());
            Log.d(LOG_TAG, "Content cid to insert in database: " + insertContDB.cid);
            licenseDatabase.insertContent(insertContDB);
            WelmelixLog.log(" Inserted license record \n content info\t\n\n" + insertContDB.getSummary() + "\n KeySetId\t= " + Arrays.toString(insertContDB.getKeySetId()));
        }
    }

    @Override
    public void downloadLicenseByToken(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String token)
            throws WelmelixServerResponseException, WelmelixDrmException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new WelmelixDrmException("Download feature is not available under version 21.");
        }
        if (!initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + drmSchemeUuid + "\n drmLicenseUrl = " + drmLicenseUrl + "\n uri\t\t\t= " + uri + "\n customData\t= " + token);

        if (drmSchemeUuid != null) {
            if (token == null || token.equals("")) {
                throw new WelmelixDrmException("Token must not be empty.");
            }
            WelmelixTokenInfo tokenInfo;
            try {
                tokenInfo = getTokenInformation(token);
            } catch (Exception e) {
                throw new WelmelixDrmException(e);
            }
            // The database key uses the cid decoded from the token.
            LicenseInfo CheckContDB = licenseDatabase.queryContent(tokenInfo.getCid(), siteId);
            if (CheckContDB != null) {
                Log.d(LOG_TAG, "License information already exists in the database");
                WelmelixLog.log(" License record found in the database \n content info\t\n\n" + CheckContDB.getSummary() + "\n KeySetId\t= " + Arrays.toString(CheckContDB.getKeySetId()));
                return;
            }
            // The whole token is sent as the custom-data header, as createDrmSessionManagerByToken
            // does.
            downloadLicenseWithCustomData(drmSchemeUuid, drmLicenseUrl, uri, token, tokenInfo.getCid());
        }
    }


    @Override
    public String getCustomData(String userId, String cid, String oid) throws WelmelixDrmException {
        // No initialized check: uses whatever siteId and siteKey are current, with key rotation
        // always off.
        String customData = buildCustomData(userId, cid, oid, false);
        return customData;
    }

    @Override
    public String getOfflineLicenseExpireDate(String cid) throws WelmelixDrmException {
        if (!initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }
        // Returns null when no row exists for this cid and site.
        LicenseInfo contentInfo = licenseDatabase.queryContent(cid, siteId);
        if (contentInfo == null) {
            return null;
        }

        // The row's cid is compared with the argument again; a mismatch also yields null.
        if (contentInfo.cid.equals(cid)) {
            WelmelixLog.log("Playback Duration           : " + contentInfo.playbackDuration);
            WelmelixLog.log("License Duration            : " + contentInfo.licenseDuration);
            WelmelixLog.log("offline License Expire Date : " + contentInfo.offlineLicenseExpireDate);

            // The expiry is now plus the stored license duration, not registeredDate plus it, so
            // the result is relative to the moment of the call. Example: a stored licenseDuration
            // of 3600 adds 3,600,000 ms and yields the time one hour from now.
            long licesneDurationLong = Long.parseLong(contentInfo.licenseDuration) * 1000L;
            long todayMS = System.currentTimeMillis();
            Date dateFormat = new Date(todayMS + licesneDurationLong);
            // Formatted as yyyy-MM-dd HH:mm:ss in the device's default time zone, with a fixed
            // locale so the layout does not vary by device.
            SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
            Log.i(LOG_TAG, "Today                    : " + dateFormat.toString());
            Log.i(LOG_TAG, "Offline License Duration : " + fm.format(dateFormat));
            return fm.format(dateFormat);
        } else {
            return null;
        }
    }

    @Override
    public WelmelixTokenInfo getTokenInformation(String token) throws WelmelixDrmException {
        String jsonData;
        JSONObject jsonObject;
        WelmelixTokenInfo licenseToken = new WelmelixTokenInfo();
        try {
            WelmelixLog.log(" Parameter \n token = " + token);
            // The token is Base64 without line wraps holding UTF-8 JSON; Base64.decode throws
            // IllegalArgumentException on bad input, which the JSONException catch below does not
            // cover.
            byte[] valueDecoded = Base64.decode(token, Base64.NO_WRAP);
            jsonData = new String(valueDecoded, StandardCharsets.UTF_8);
            jsonObject = new JSONObject(jsonData);

            // getJsonString turns missing fields into empty strings, so only cid is mandatory;
            // drm_type, site_id and user_id may come back empty.
            licenseToken.setDrm_type(getJsonString(jsonObject, "drm_type"));
            licenseToken.setSite_id(getJsonString(jsonObject, "site_id"));
            if (getJsonString(jsonObject, "cid").equals("")) {
                throw new WelmelixDrmException("No Content ID in the Token");
            }
            licenseToken.setCid(getJsonString(jsonObject, "cid"));
            licenseToken.setUserId(getJsonString(jsonObject, "user_id"));
            // Two token shapes are accepted. With a policy field, the policy is stored and key
            // rotation is set only when key_rotation reads exactly true. Without one, the token
            // field becomes the policy and key rotation keeps the object's default.
            String policy = getJsonString(jsonObject, "policy");
            if (policy.equals("")) {
                licenseToken.setPolicy(getJsonString(jsonObject, "token"));
            } else {
                licenseToken.setPolicy(policy);
                if (getJsonString(jsonObject, "key_rotation").equals("true")) {
                    licenseToken.setKeyRotation(true);
                } else {
                    licenseToken.setKeyRotation(false);
                }
            }
            WelmelixLog.log(" Token Info in Json format\n json \n\n" + jsonObject);
        } catch (JSONException e) {
            throw new WelmelixDrmException(e);
        }
        return licenseToken;
    }

    @Override
    public void init(Context paramContext, Handler paramHandler, String paramSiteId, String paramSiteKey) throws WelmelixDrmException {
        Log.e(LOG_TAG, "-------------------------------------");
        Log.e(LOG_TAG, "-- WELMELIX WideVine SDK version : 2.3.1");
        Log.e(LOG_TAG, "-------------------------------------");

        // The site key is masked in the log; only whether it is null shows.
        WelmelixLog.log(" Parameter\n siteId = " + paramSiteId + "\n siteKey = " + (paramSiteKey == null ? "null" : "****"));
        this.context = paramContext;
        // A null or empty site id falls back to a fixed value, so database rows and custom data
        // always carry a non-empty site id.
        if (paramSiteId == null || paramSiteId.equals("")) {
            this.siteId = "FIXD";
        } else {
            this.siteId = paramSiteId;
        }
        // Stored as given, including null.
        this.siteKey = paramSiteKey;
        this.handler = paramHandler;
        try {
            // A failure opening the database leaves initialized unchanged and is rethrown as
            // WelmelixDrmException.
            this.licenseDatabase = new LicenseDatabase(paramContext);
        } catch (Exception e) {
            throw new WelmelixDrmException(e);
        }
        // A maintenance thread is started on each init and again in release, with null as its
        // second argument.
        MaintenanceThread maintenance = new MaintenanceThread(paramContext, null);
        try {
            maintenance.start();
        } catch (Exception e) {
            throw new WelmelixDrmException(e);
        }
        // Set last, so the SDK only counts as ready once the database is open and the maintenance
        // thread has started.
        initialized = true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public boolean isL1WidevineAvailable(String mimeType) {
        try {
            WelmelixLog.log(" Parameter \n mimeType = " + mimeType);
            // A secure decoder for the MIME type is required first; without one the DRM property
            // is never read.
            if (MediaCodecUtil.getDecoderInfo(mimeType, /* secure= */ true, false) == null) {
                // Secure decoder is not available.
                return false;
            }

            // A short-lived MediaDrm is opened only to read the security level property.
            MediaDrm mediaDrm = new MediaDrm(C.WIDEVINE_UUID);
            String securityProperty = mediaDrm.getPropertyString(SECURITY_LEVEL_PROPERTY);
            // close replaced release from API 28; older releases only offer release.
            if (Util.SDK_INT >= 28) {
                mediaDrm.close();
            } else {
                mediaDrm.release();
            }
            WelmelixLog.log(" SECURITY_LEVEL_PROPERTY for checking security level\n securityProperty = " + securityProperty);
            return SECURITY_LEVEL_L1.equals(securityProperty);
        } catch (MediaCodecUtil.DecoderQueryException | UnsupportedSchemeException e) {
            // Decoder query and unsupported-scheme failures become an unchecked
            // IllegalStateException, so callers' checked exception handling does not see them.
            throw new IllegalStateException(e);
        }
    }


    /**
     * Runs the Widevine provisioning request on a background thread and waits up to three seconds
     * for it to finish.
     *
     * @return false if the wait was interrupted, true otherwise
     */
    @Override
    public boolean provideForceProvisionRequest() {
        final Thread task = new Thread() {
            @Override
            public void run() {
                provisionDevice();
            }
        };
        task.start();
        try {
            // join returns after at most three seconds even if provisioning is still running; the
            // thread then keeps going in the background and its outcome is not reported.
            task.join(3000);
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Requests a provisioning response from the default provisioning server, following up to five
     * manual redirects, and clears the stored licenses once the response has been applied.
     */
    private void provisionDevice() {
        try {
            // An app-managed ExoMediaDrm wrapping a fresh FrameworkMediaDrm instance is used only
            // for this provisioning exchange.
            ExoMediaDrm drm =
                    new ExoMediaDrm.AppManagedProvider(FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID))
                            .acquireExoMediaDrm(C.WIDEVINE_UUID);
            ExoMediaDrm.ProvisionRequest request = drm.getProvisionRequest();
            // The signed request bytes are appended to the default provisioning URL as a query
            // parameter, and the POST below carries no body.
            String url = request.getDefaultUrl() + "&signedRequest=" + Util.fromUtf8Bytes(request.getData());

            HttpDataSource.Factory dasf = new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, "WelmeLixWidevineSDK"));
            // One StatsDataSource serves every attempt; each attempt opens a new stream on it.
            StatsDataSource sds = new StatsDataSource(dasf.createDataSource());
            int manualRedirectionCount = 0;
            DataSpec spec = new DataSpec.Builder().setUri(url).setHttpMethod(DataSpec.HTTP_METHOD_POST).setFlags(DataSpec.FLAG_ALLOW_GZIP).build();
            // Loops until a response is applied or an error other than an allowed redirect occurs;
            // getRedirectUrl caps the loop at five redirects.
            while (true) {
                DataSourceInputStream inputStream = new DataSourceInputStream(sds, spec);
                try {
                    // The response is given to the DRM before the site's license rows are deleted;
                    // if deleting fails, for example before init, the outer catch only logs it.
                    drm.provideProvisionResponse(Util.toByteArray(inputStream));
                    removeAllLicenseInDataBase();
                    return;
                } catch (HttpDataSource.InvalidResponseCodeException e) {
                    // A 307 or 308 with a Location header replaces the URI and retries; any other
                    // status, or a sixth redirect, rethrows to the outer catch.
                    String newUrl = getRedirectUrl(e, manualRedirectionCount);
                    if (newUrl == null) {
                        throw e;
                    }
                    ++manualRedirectionCount;
                    spec = spec.buildUpon().setUri(newUrl).build();
                } finally {
                    // Closing in finally releases the stream on every path, including a retry.
                    Util.closeQuietly(inputStream);
                }
            }
        } catch (Exception e) {
            // All failures end here and are only logged, so provideForceProvisionRequest cannot
            // tell success from failure.
            e.printStackTrace();
            WelmelixLog.log(" provisionRequestWorker : " + e.getMessage());
        }

    }

    /**
     * Starts the maintenance thread, resets the SDK state and closes the license database.
     */
    @Override
    public void release() {
        // The maintenance thread is created while context is still set, before the field is
        // cleared below.
        MaintenanceThread maintenance = new MaintenanceThread(context, null);
        maintenance.start();
        // cookie, the logging listener and the singleton itself survive release, so a later init
        // reuses them.
        this.initialized = false;
        this.context = null;
        this.siteId = "";
        this.siteKey = "";
        this.handler = null;
        this.eventListener = null;
        this.keyRequestCallback = null;
        // Closing the database comes last; with initialized already false, later calls fail at the
        // init check instead of reaching the closed database.
        this.licenseDatabase.close();

    }

    @Override
    public void removeAllLicenseInDataBase() throws WelmelixDrmException {
        if (!initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }
        // Deletes only rows for the current siteId; rows stored under other site ids remain.
        licenseDatabase.deleteContentBySite(siteId);
    }

    @Override
    public void removeLicense(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String userId, String cid, String oid)
            throws WelmelixDrmException {
        if (!initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + drmSchemeUuid + "\n drmLicenseUrl = " + drmLicenseUrl + "\n uri\t\t  = " + uri + "\n userId\t  = " + userId + "\n cid\t\t  = " + cid + "\n oid\t\t  = " + oid);
        // The cid check follows the log call, so an empty cid is still logged before the
        // exception.
        if (cid == null || cid.equals("")) {
            throw new WelmelixDrmException("cid must not be empty.");
        }

        // Removal is a database operation keyed by cid and siteId; drmSchemeUuid, drmLicenseUrl,
        // uri, userId and oid are only logged. A missing row returns silently.
        LicenseInfo CheckCDB = licenseDatabase.queryContent(cid, siteId);
        if (CheckCDB == null) {
            return;
        }
        WelmelixLog.log(" Delete Content License \n License record info to be deleted \n\n" + CheckCDB.getSummary() + "\n KeySetId\t= " + Arrays.toString(CheckCDB.getKeySetId()));
        licenseDatabase.deleteContentForSite(cid, siteId);
        Log.d(LOG_TAG, "license has been released!");

    }

    @Override
    public void removeLicenseByCustomData(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String customData)
            throws WelmelixDrmException {
        if (!initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + drmSchemeUuid + "\n drmLicenseUrl = " + drmLicenseUrl + "\n uri\t\t\t= " + uri + "\n customData\t= " + customData);
        if (customData == null || customData.equals("")) {
            throw new WelmelixDrmException("Customdata must not be empty.");
        }
        String cid;
        try {
            // The cid comes from decrypting the custom data with siteKey, so custom data built
            // under another site key cannot locate its row.
            cid = getCidFromCustomData(customData);
        } catch (Exception e) {
            throw new WelmelixDrmException(e);
        }

        LicenseInfo CheckCDB = licenseDatabase.queryContent(cid, siteId);
        if (CheckCDB == null) {
            return;
        }
        WelmelixLog.log(" Delete Content License \n License record info to be deleted \n\n" + CheckCDB.getSummary() + "\n KeySetId\t= " + Arrays.toString(CheckCDB.getKeySetId()));
        licenseDatabase.deleteContentForSite(cid, siteId);
        Log.d(LOG_TAG, "license has been released!");
    }

    @Override
    public void removeLicenseByProxy(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String cid) throws WelmelixDrmException {
        if (!initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + drmSchemeUuid + "\n drmLicenseUrl = " + drmLicenseUrl + "\n uri\t\t\t= " + uri + "\n cid\t        = " + cid);
        if (cid == null || cid.equals("")) {
            throw new WelmelixDrmException("cid must not be empty.");
        }

        // Same deletion as removeLicense, with the caller's cid used directly as the key; a
        // missing row returns silently.
        LicenseInfo CheckCDB = licenseDatabase.queryContent(cid, siteId);
        if (CheckCDB == null) {
            return;
        }
        WelmelixLog.log(" Delete Content License \n License record info to be deleted \n\n" + CheckCDB.getSummary() + "\n KeySetId\t= " + Arrays.toString(CheckCDB.getKeySetId()));
        licenseDatabase.deleteContentForSite(cid, siteId);
        Log.d(LOG_TAG, "license has been released!");
    }

    @Override
    public void setCookie(String cookie) throws WelmelixDrmException {
        WelmelixLog.log(" Parameter \n cookie = " + cookie);
        // Takes effect for factories built afterwards; managers already created keep the headers
        // they were built with. Null or empty turns the Cookie header off.
        this.cookie = cookie;
    }

    @Override
    public void setWelmelixEventListener(WelmelixEventListener listener) {
        // Read by buildDrmSessionManager, so set it before creating managers.
        this.eventListener = listener;
    }

    @Override
    public void setWelmelixKeyRequestCallback(WelmelixKeyRequest callback) {
        // Read when a LicenseCallback is built for playback or custom-data downloads.
        this.keyRequestCallback = callback;
    }

    @Override
    public void setWelmelixLoggingListener(WelmelixLoggingListener listener) {
        // Stored statically on WelmelixLog, so it outlives release and applies to every log call
        // here.
        WelmelixLog.setLoggingListener(listener);
    }

    /**
     * Shared by downloadLicense, downloadLicenseByCustomData and downloadLicenseByToken after each
     * has found no existing row. It downloads an offline license for period 0 of the DASH manifest
     * and records the key set id and remaining durations under cid and siteId.
     */
    private void downloadLicenseWithCustomData(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String customData, String cid)
            throws WelmelixDrmException, WelmelixServerResponseException {
        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + drmSchemeUuid + "\n drmLicenseUrl = " + drmLicenseUrl + "\n uri\t\t\t= " + uri + "\n customData\t= " + customData + "\n cid\t\t\t= " + cid);
        String clientData;
        try {
            clientData = getClientMetaData();
        } catch (Exception e) {
            throw new WelmelixDrmException(e);
        }

        // The same headers are set both as DRM key request parameters and as LicenseCallback
        // properties.
        final HashMap<String, String> keyRequestProperties = new HashMap<>();
        keyRequestProperties.put("welmelix-customdata-v2", customData);
        keyRequestProperties.put("welmelix-client-meta", clientData);

        final HttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, "ExoPlayerSample"));

        //Provide cookie
        if (cookie != null && !cookie.equals("")) {
            Map<String, String> request_props = new HashMap<>();
            request_props.put("Cookie", cookie);
            dataSourceFactory.setDefaultRequestProperties(request_props);
        }

        // Unlike the proxy path, this callback receives the headers and the key request callback.
        final LicenseCallback licenseCallback = new LicenseCallback(context, drmLicenseUrl, dataSourceFactory, keyRequestProperties, keyRequestCallback);
        Pair<Long, Long> licenseDurationRemainingSec;
        byte[] keySetId = null;
        try {
            // Throws UnsupportedDrmException when the scheme is unavailable; the general catch
            // below wraps it.
            FrameworkMediaDrm frameworkMediaDrm = FrameworkMediaDrm.newInstance(drmSchemeUuid);
            OfflineLicenseHelper helper =
                    new OfflineLicenseHelper(
                            new DefaultDrmSessionManager.Builder()
                                    .setUuidAndExoMediaDrmProvider(drmSchemeUuid, new ExoMediaDrm.AppManagedProvider(frameworkMediaDrm))
                                    .setKeyRequestParameters(keyRequestProperties)
                                    .build(licenseCallback),
                            new DrmSessionEventListener.EventDispatcher());

            DataSource manifestDataSource = dataSourceFactory.createDataSource();
            DashManifest manifest = DashUtil.loadManifest(manifestDataSource, uri);
            Format format = DashUtil.loadFormatWithDrmInitData(dataSourceFactory.createDataSource(), manifest.getPeriod(0));
            if (format == null) {
                // Caught by the catch-all below, so callers receive a WelmelixDrmException whose
                // cause is this one.
                throw new WelmelixDrmException("Failed to acquire license.");
            }
            // Blocks until the license server answers; the returned key set id is what the
            // database row stores.
            keySetId = helper.downloadLicense(format);
            licenseDurationRemainingSec = helper.getLicenseDurationRemainingSec(keySetId);
        } catch (DrmSession.DrmSessionException ex) {
            // Unwraps a server error from the session exception so its code and message reach the
            // caller directly.
            if (ex.getCause() instanceof WelmelixServerResponseException) {
                int code = ((WelmelixServerResponseException)ex.getCause()).getErrorCode();
                String message = ex.getCause().getMessage();
                throw new WelmelixServerResponseException(code, message);
            }
            throw new WelmelixDrmException(ex);
        } catch (IOException ex) {
            throw new WelmelixDrmException(ex);
        } catch (Exception ex) {
            throw new WelmelixDrmException(ex);
        }

        // Example: a duration pair of 86400 and 7200 stores licenseDuration as 86400 and
        // playbackDuration as 7200.
        LicenseInfo insertContDB = new LicenseInfo();
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());

        insertContDB.siteId = siteId;
        insertContDB.setKeySetId(keySetId);
        insertContDB.cid = cid;
        insertContDB.playbackDuration = String.valueOf(licenseDurationRemainingSec.second);
        insertContDB.licenseDuration = String.valueOf(licenseDurationRemainingSec.first);
        insertContDB.registeredDate = simpleDateformat.format(new Date());
        Log.d(LOG_TAG, "Content cid to insert in database : " + insertContDB.cid);

        // The row is inserted only after a successful download, so a failed request leaves no row
        // to block a retry.
        licenseDatabase.insertContent(insertContDB);
        WelmelixLog.log(" Inserted license record \n content info\t\n\n" + insertContDB.getSummary() + "\n KeySetId\t= " + Arrays.toString(insertContDB.getKeySetId()));
    }

    private void deleteLicenseRecord(UUID drmSchemeUuid, String drmLicenseUrl, Uri uri, String customData, String cid) throws WelmelixDrmException {
        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + drmSchemeUuid + "\n drmLicenseUrl = " + drmLicenseUrl + "\n uri\t\t\t= " + uri + "\n customData\t= " + customData + "\n cid\t\t\t= " + cid);
        String clientData;
        try {
            clientData = getClientMetaData();
        } catch (Exception e) {
            throw new WelmelixDrmException(e);
        }

        final HashMap<String, String> keyRequestPropertiesArray = new HashMap<>();
        keyRequestPropertiesArray.put("welmelix-customdata-v2", customData);
        keyRequestPropertiesArray.put("welmelix-client-meta", clientData);

        final DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(
                Util.getUserAgent(context, "ExoPlayerSample"));

        //Provide cookie
        if (cookie != null && !cookie.equals("")) {
            dataSourceFactory.getDefaultRequestProperties().set("Cookie", cookie);
        }

        final LicenseCallback mediaDrmCallback = new LicenseCallback(context, drmLicenseUrl, dataSourceFactory, keyRequestPropertiesArray, keyRequestCallback);

        LicenseInfo CheckCDB = licenseDatabase.queryContent(cid, siteId);
        if (CheckCDB == null) {
            return;
        }
        byte[] keySetId = CheckCDB.getKeySetId();
        WelmelixLog.log(" Delete Content License \n License record info to be deleted \n\n" + CheckCDB.getSummary() + "\n KeySetId\t= " + CheckCDB.getKeySetId());
        Log.d(LOG_TAG, "Content cid to be deleted : " + CheckCDB.cid);
        licenseDatabase.deleteContentForSite(cid, siteId);
        Log.d(LOG_TAG, "license has been released!");
    }


    /**
     * Builds a manager with the raw token as the custom-data header; userId is only logged and cid
     * becomes a content parameter. The four-argument overload fills these fields from the token.
     */
    @Override
    public DrmSessionManager createDrmSessionManagerByToken(final UUID drmSchemeUuid, final String drmLicenseUrl, final Uri uri,
                                                            final String userId, final String cid, final String token, boolean isMultiSession)
            throws WelmelixDrmException {

        String clientData;
        DrmSessionManager drmSessionManager = null;
        if (!initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + drmSchemeUuid + "\n drmLicenseUrl = " + drmLicenseUrl + "\n uri\t\t  = " + uri + "\n userId\t  = " + userId + "\n cid\t\t  = " + cid + "\n token\t\t  = " + token + "\n multiSession  = " + isMultiSession);
        if (drmSchemeUuid != null) {
            try {
                clientData = getClientMetaData();
            } catch (Exception e) {
                throw new WelmelixDrmException(e);
            }

            final Map<String, String> keyRequestPropertiesArray = new HashMap<>();
            keyRequestPropertiesArray.put("welmelix-customdata-v2", token);
            keyRequestPropertiesArray.put("welmelix-client-meta", clientData);
            try {
                drmSessionManager = buildDrmSessionManager(drmSchemeUuid, drmLicenseUrl, cid, keyRequestPropertiesArray, uri, isMultiSession);
                WelmelixLog.log(" drmSessionManager \n drmSessionManager = " + drmSessionManager);
            } catch (UnsupportedDrmException e) {
                if (e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME) {
                    throw new WelmelixDrmException("This device does not support the required DRM scheme");
                }
                throw new WelmelixDrmException("An unknown DRM error occurred");
            }
        }
        return drmSessionManager;
    }

    /**
     * Reports only whether a row exists for cid and siteId; an expired license still counts.
     */
    public boolean hasLicense(final String cid) throws WelmelixDrmException {
        if (!initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }
        LicenseInfo CheckCDB = licenseDatabase.queryContent(cid, siteId);
        return !(CheckCDB == null);
    }

    // Private Methods
    //===================================================================================

    private String getJsonString(JSONObject json, String key) {
        // Missing keys and other JSON errors both yield an empty string after printing the stack
        // trace, so callers test for empty instead of catching.
        try {
            return json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads the layout buildCustomData produces: decode the outer payload, parse its JSON, decrypt
     * its data field with siteKey and read cid from the inner JSON. Decoding failures become
     * UnsupportedEncodingException; a missing data or cid field throws JSONException.
     */
    private String getCidFromCustomData(String customData) throws JSONException, WelmelixEncrypterException, UnsupportedEncodingException {
        byte[] decodeValue;
        String jsonData;
        try {
            decodeValue = CustomDataCodec.decode(customData);
        } catch (Exception e) {
            throw new UnsupportedEncodingException("bad Base64");
        }
        jsonData = new String(decodeValue, StandardCharsets.UTF_8);
        JSONObject jsonObject = new JSONObject(jsonData);
        String mCustomData = jsonObject.getString("data");
        AesCipher aesCipher = new AesCipher(siteKey, HEX_DIGITS);
        jsonData = aesCipher.decrypt(mCustomData);
        jsonObject = new JSONObject(jsonData);
        WelmelixLog.log(" Base64 decoded custom data in Jason format \n jsonObject = " + jsonObject);

        return jsonObject.getString("cid");
    }

    /**
     * Produces the client-meta header value: a device_info object with an empty device_id, the
     * device model and the OS version, encoded by CustomDataCodec. Example: release 13 on API 33
     * gives an os_version of 13(33).
     */
    private String getClientMetaData() throws Exception {
        String os = Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")";
        String strJson;
        JSONObject jsonDevice = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("device_id", "");
        jsonObject.put("device_model", Build.MODEL);
        jsonObject.put("os_version", os);
        jsonDevice.put("device_info", jsonObject);

        Log.i(LOG_TAG, "Json : " + jsonDevice.toString());
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        strJson = CustomDataCodec.encode(jsonDevice.toString().getBytes());
        return strJson;
    }

    /**
     * Encrypts user_id, cid and oid as JSON under siteKey. It wraps the ciphertext in an outer
     * JSON with drm_type, site_id, response_format custom and, when isMultiSession is true,
     * key_rotation true. It then Base64-encodes that outer JSON as UTF-8 without line wraps, and
     * any failure is rethrown as WelmelixDrmException.
     */
    private String buildCustomData(String userId, String userCid, String userOid, boolean isMultiSession) throws WelmelixDrmException {
        WelmelixLog.log(" Parameter \n userId = " + userId + "\n cid\t = " + userCid + "\n oid\t = " + userOid + "\n multiSession  = " + isMultiSession);

        Map<String, String> tmpCustomData = new HashMap<>();
        String mCustomDataFormat = null;
        String mEnc_str;
        String mBase64Str = "";

        tmpCustomData.put("user_id", userId);
        tmpCustomData.put("cid", userCid);
        tmpCustomData.put("oid", userOid);
        try {
            mCustomDataFormat = new JSONObject(tmpCustomData).toString();
            AesCipher aesCipher = new AesCipher(siteKey, HEX_DIGITS);
            mEnc_str = aesCipher.encrypt(mCustomDataFormat);
            Map<String, String> tmpJson = new HashMap<>();
            tmpJson.put("drm_type", DRM_TYPE_WIDEVINE);
            tmpJson.put("site_id", siteId);
            tmpJson.put("response_format", "custom");
            if (isMultiSession) {
                tmpJson.put("key_rotation", "true");
            }
            tmpJson.put("data", mEnc_str);
            JSONObject jsonObject = new JSONObject(tmpJson);
            // mBase64Str starts empty, so the result is just the encoded outer JSON.
            mBase64Str = mBase64Str + Base64.encodeToString(jsonObject.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            WelmelixLog.log(" Created custom data in Json format \n Json = " + jsonObject);
        } catch (Exception e) {
            throw new WelmelixDrmException(e);
        }
        return mBase64Str;
    }

    /**
     * Builds a {@link WelmelixDrmSessionManager} whose license requests go through a
     * {@link LicenseCallback} carrying the given key request properties and the configured cookie.
     */
    private DrmSessionManager buildDrmSessionManager(UUID drmSchemeUUID, String licenseUrl, String cid, Map<String, String> mkeyRequestProperties, Uri uri, boolean isMultiSession)
            throws UnsupportedDrmException {
        Log.d(LOG_TAG, "buildWideVineDrmSessionManager");

        WelmelixLog.log(" Parameter \n uuid\t\t = " + drmSchemeUUID + "\n licenseUrl = " + licenseUrl + "\n cid\t\t = " + cid + "\n keyRequestProperties = " + mkeyRequestProperties + "\n uri\t\t = " + uri + "\n multiSession = " + isMultiSession);

        // This factory is only passed to the LicenseCallback, so the Cookie header applies to
        // license requests only.
        final HttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, "ExoPlayerSample"));

        //Provide cookie
        if (cookie != null && !cookie.equals("")) {
            Map<String, String> request_props = new HashMap<>();
            request_props.put("Cookie", cookie);
            dataSourceFactory.setDefaultRequestProperties(request_props);
        }

        final LicenseCallback licenseCallback = new LicenseCallback(context, licenseUrl, dataSourceFactory, mkeyRequestProperties, keyRequestCallback);

        // Throws UnsupportedDrmException when the device cannot create the scheme, which the
        // public factories turn into their messages.
        FrameworkMediaDrm frameworkMediaDrm = FrameworkMediaDrm.newInstance(drmSchemeUUID);
        // The properties reach the callback through its constructor and this call, and the manager
        // builder below as well.
        licenseCallback.addKeyRequestProperties(mkeyRequestProperties);
        // The manager gets context, siteId, cid and the content URI, plus the handler and event
        // listener current at this moment.
        return new WelmelixDrmSessionManager.DrmSessionManagerBuilder()
                .setKeyRequestProperties(mkeyRequestProperties)
                .setContentParameters(context, siteId, cid, uri)
                .setHandler(handler)
                .setEventListener(eventListener)
                .setMultiSession(isMultiSession)
                .setUuidAndExoMediaDrmProvider(drmSchemeUUID, new ExoMediaDrm.AppManagedProvider(frameworkMediaDrm))
                .build(licenseCallback);
    }

    // Returns the Location target of a 307/308 response, for at most five manual redirects.
    @Nullable
    private static String getRedirectUrl(HttpDataSource.InvalidResponseCodeException exception, int manualRedirectCount) {
        int responseCode = exception.responseCode;
        // Example: with manualRedirectCount at 4 a 307 still redirects; at 5 this returns null and
        // provisionDevice rethrows.
        boolean manuallyRedirect =
                ((responseCode == 307 || responseCode == 308) && manualRedirectCount < 5);
        if (!manuallyRedirect) {
            return null;
        }
        Map<String, List<String>> headerFields = exception.headerFields;
        if (headerFields != null) {
            // Looks up the exact key Location and takes only its first value; a missing or empty
            // header list yields null.
            List<String> locationHeaders = headerFields.get("Location");
            if (locationHeaders != null && !locationHeaders.isEmpty()) {
                return locationHeaders.get(0);
            }
        }
        return null;
    }

}
