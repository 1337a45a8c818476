/*
 * Static Android helpers for duration and clock text, dp and pixel conversion, storage space and
 * folders, network type and HTTP error text, device identity, a root check, cleartext-traffic
 * policy, hex encoding and word wrapping. Most methods stand alone. isRooting ORs four private
 * probes, two of which search rootPaths through existsInRootPaths. getDeviceId can draw on
 * getDrmDeviceId, and the one-argument isCleartextTrafficPermitted parses a URL before delegating
 * to the two-argument form.
 */
package com.selnetor.framework.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.security.NetworkSecurityPolicy;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.selnetor.android.app.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

public class CommonUtil {

    private static String[] rootPaths = new String[]{"/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/", "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/",
            "/system/sd/xbin/", "/system/usr/we-need-root/", "/system/xbin/", "/system/app/Superuser.apk", "/cache", "/data", "/dev"};

    /**
     * Stops at the first directory holding an entry of that name, used as parent plus name. An
     * exception ends the search and reports false even if later directories were not checked.
     */
    private static boolean existsInRootPaths(String fileName) {
        try {
            for (String path : rootPaths) {
                if (new File(path, fileName).exists()) {
                    return true;
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private static boolean hasBusybox() {
        return existsInRootPaths("busybox");
    }

    private static boolean hasSu() {
        return existsInRootPaths("su");
    }

    /**
     * With isSeconds true the input is divided by 1000 as milliseconds; otherwise it is taken as
     * seconds. Hours show only when nonzero, so 3725000 with true gives 1:02:05 and 125 with false
     * gives 02:05. Zero or negative input gives 00:00.
     */
    public static String convertTime(long prevTime, boolean isSeconds)
    {
        if (prevTime <= 0)
            return "00:00";

        long tGap = prevTime / (isSeconds ? 1000 : 1);
        int hour = (int) (tGap / 3600);
        int min = (int) (tGap % 3600) / 60;
        int sec = (int) (tGap % 3600) % 60;

        if (hour > 0)
            return String.format("%d:%02d:%02d", hour, min, sec);
        else
            return String.format("%02d:%02d", min, sec);
    }

    /**
     * Runs /system/xbin/which su, which prints a path only when su is found, so any first output
     * line means true. A missing which binary gives false without spawning anything, and finally
     * destroys the child process on every path.
     */
    private static boolean hasSuWhich() {
        Process process = null;
        try {
            String filePath = "/system/xbin/which";
            File file = new File(filePath);
            if (!file.exists()) return false;
            process = Runtime.getRuntime().exec(new String[]{filePath, "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch(Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Multiplies by densityDpi / 160, the baseline density, so 10 dp at 480 dpi gives 30 px. The
     * context is cast to Activity, so any other Context throws ClassCastException.
     */
    public static float dp2pixel(Context context, float dp){
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = context.getResources().getDisplayMetrics().densityDpi / 160.0f;
        return dp * density;
    }

    /**
     * test-keys in Build.TAGS marks a build signed with test keys instead of release keys; null
     * tags count as false.
     */
    private static boolean hasTestKeys() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    /**
     * Reads the device-unique-id property from the MediaDrm scheme for this UUID and returns it
     * Base64-encoded, trimmed of its trailing line break. Below API 18, or on any exception, it
     * returns an empty string, which getDeviceId treats as unavailable.
     */
    private static String getDrmDeviceId() {
        UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL,
                0xA3C827DCD51D21EDL);
        String deviceId = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                MediaDrm wvDrm = new MediaDrm(WIDEVINE_UUID);
                byte[] wvDrmId = wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
                deviceId = Base64.encodeToString(wvDrmId, Base64.DEFAULT).trim();
                deviceId = deviceId + "";
                wvDrm.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return deviceId;
    }

    public static String getAppVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String currentVersion = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            currentVersion = packageInfo.versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return currentVersion;
    }

    /**
     * Above API 29 it asks StorageManager for allocatable bytes on the volume of the files
     * directory, which counts cache space the system can reclaim. Otherwise it uses free blocks
     * times block size of the data partition. Returns true only when that space strictly exceeds
     * requiredSize; an IOException leaves 0, so the result is false.
     */
    public static boolean getAvailableFreeSize(Context context, long requiredSize) {
        long freeSize = 0L;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            StorageManager storageManager = context.getApplicationContext().getSystemService(StorageManager.class);
            try {
                freeSize = storageManager.getAllocatableBytes(storageManager.getUuidForPath(context.getFilesDir()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getAbsolutePath());
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                freeSize = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            }else{
                freeSize = (long)stat.getAvailableBlocks() * (long)stat.getBlockSize();
            }
        }
        return freeSize > requiredSize;
    }

    /**
     * A nonempty errMsg is returned as is. Otherwise the code is formatted into a localized
     * template: one for 500 and up, one for 499, one for 400 to 498, so 404 uses
     * error_network_400. Below 400 the original null or empty message comes back.
     */
    public static String getConnectErrorMsg(Context mContext, int responseCode, String errMsg)  {
        String err = errMsg;
        if (errMsg == null || errMsg.isEmpty()) {
            if(responseCode >= 500) {
                err = String.format(mContext.getResources().getString(R.string.error_network_500), responseCode);
            }
            else if(responseCode < 500 && responseCode >= 400) {
                if (responseCode == 499)
                    err = String.format(mContext.getResources().getString(R.string.error_network_499), responseCode);
                else
                    err = String.format(mContext.getResources().getString(R.string.error_network_400), responseCode);
            }
        }

        return err;
    }

    // 0: none, 1: mobile, 2: WiMAX, 4: Wi-Fi
    public static byte getConnectNetwork(Context mContext) {
        if(mContext == null){
            return 0;
        }

        byte connect = 0;

        final ConnectivityManager manager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, or a type other than mobile, Wi-Fi and WiMAX such as Ethernet, leaves
        // 0.
        if(manager != null && manager.getActiveNetworkInfo() != null) {
            switch (manager.getActiveNetworkInfo().getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    connect = 1;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    connect = 4;
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    connect = 2;
                    break;
                default:
                    break;
            }
        }

        return connect;
    }

    public static String getCurrentTime(String timezone, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    public static String getDeiceName(Context mContext) {
        return Settings.Global.getString(mContext.getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    /**
     * Returns a UUID string built from String hash codes of device identifiers; String.hashCode is
     * fixed by the language, so the same inputs give the same UUID on each run. API 29 and later
     * prefer the MediaDrm id and fall back to ANDROID_ID. Earlier versions mix ANDROID_ID with the
     * telephony device id or, when that is null, the ro.serialno property.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        String serialID = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String pseudoID = "";
            String drmID = getDrmDeviceId();

            if (!drmID.isEmpty()) {
                // The id is split around index 20, which is skipped: characters 0 to 19 and 21
                // onward are hashed separately, and each int hash is sign-extended into its long
                // half.
                String left16 = drmID.substring(0,20);
                String right16 = drmID.substring(21);
                return new UUID(left16.hashCode(), right16.hashCode()).toString();
            }

            // Concatenating onto an empty string turns a null ANDROID_ID into the text null rather
            // than failing.
            pseudoID = pseudoID + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // Both halves use the same hash, the second shifted left 16 bits, so hash 1 gives
            // halves 1 and 65536.
            return new UUID(pseudoID.hashCode(), ((long) pseudoID.hashCode() << 16)).toString();
        }
        else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                serialID = tm.getDeviceId();
            }

            if (serialID == null) {
                serialID = "";
                // Any reflection failure is swallowed and leaves serialID empty, which hashes to
                // 0.
                try {
                    Class c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethods()[2];
                    serialID = (String) get.invoke(c, new Object[]{new String("ro.serialno"), new String("Unknown")});
                } catch (Exception ex) {
                }
            }

            String pseudoID = "";
            pseudoID = pseudoID + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // Shifting left 32 bits puts the serial hash in the high half of the second long and
            // leaves its low 32 bits zero.
            return new UUID(pseudoID.hashCode(), ((long) serialID.hashCode() << 32)).toString();
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getExternalPath(Context mContext, String sub) {
        File file = mContext.getExternalFilesDir(sub + File.separator + "/selnetor");
        return file.getAbsolutePath();
    }

    /**
     * Resolves folder under the public shared directory or under the app's dataDir/files, creating
     * it when absent, and returns its canonical path. An empty string means storage was not
     * mounted read-write, the package lookup failed, or mkdirs failed.
     */
    public static String getFolderPath(Context mContext, String folder, boolean external) {

        String filePath = "";
        String result = "";

        if(external){//external

            boolean isReadOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
            boolean isAvail = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

            if(isReadOnly || !isAvail){
                return result;
            }
            else{
                filePath = Environment.getExternalStoragePublicDirectory("shared").getAbsolutePath();
            }
        }
        else {//inner
            try {
                PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                ApplicationInfo ai = pi.applicationInfo;
                filePath = String.format("%s/files", ai.dataDir);
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
        }
        try {
            File file = new File(filePath, folder);
            // exists is checked first because mkdirs returns false for a directory that already
            // exists.
            if(file.exists()){
                result = file.getCanonicalPath();
            }else if(!file.exists() && file.mkdirs()){
                result = file.getCanonicalPath();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Gives 14 digits on a 24-hour clock, so the strings sort in time order.
     */
    public static String getGMTStartTime() {
        final TimeZone gmtTime = TimeZone.getTimeZone("GMT");
        SimpleDateFormat sdfGmt = new SimpleDateFormat("yyyyMMddHHmmss");
        sdfGmt.setTimeZone(gmtTime);
        String gmtDT = sdfGmt.format(new Date());
        return gmtDT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isCleartextTrafficPermitted(String url) {
        int protocolEnd = url.indexOf(":");
        String protocol = protocolEnd >= 0 ? url.substring(0, protocolEnd) : "";
        String hostName = url.replaceFirst(String.format("^(%s://|\\.)", protocol),"");
        int pathStart = hostName.indexOf("/");
        if (pathStart >= 0) {
            hostName = hostName.substring(0, pathStart);
        }

        return isCleartextTrafficPermitted(hostName, protocol);
    }

    /**
     * The probes run left to right and stop at the first hit, so the process-spawning which check
     * runs only when the cheaper checks find nothing.
     */
    public static boolean isRooting() {
        return hasTestKeys() || hasSu() || hasBusybox() || hasSuWhich();
    }

    /**
     * Width in dp of 600 or more counts as a tablet; 1200 px at 320 dpi is exactly 600 dp. The
     * width follows the current orientation.
     */
    public static boolean isTablet(Context context) {
        float scaleFactor = context.getResources().getDisplayMetrics().densityDpi / 160.0f;
        float widthDp = context.getResources().getDisplayMetrics().widthPixels/scaleFactor;
        return (widthDp >= 600);
    }

    /**
     * Inverse of dp2pixel, with the same Activity requirement: 30 px at 480 dpi gives 10 dp.
     */
    public static float pixel2dpi(Context context, float pixel){
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = context.getResources().getDisplayMetrics().densityDpi / 160.0f;
        return pixel / density;
    }

    /**
     * Uppercase, two digits per byte, high nibble first. Masking after the shift drops the sign
     * bits of a negative byte, so (byte) 0xAB gives AB; an empty array gives an empty string.
     */
    public static String toHexString(byte[] array) {
        final char HEX_BASE[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        StringBuilder builder = new StringBuilder();
        for( byte b : array ) {
            builder.append( HEX_BASE[0xF & (b >>> 4)] );
            builder.append( HEX_BASE[0xF & b] );
        }
        return builder.toString();
    }

    // Text Word wrap 기능.
    public static String wordWrap(String text, int areaWidth, float fontWidth)
    {
        String str = text.replaceAll("\n"," ");
        str = str.replaceAll("\r", " ");
        int len = 0;
        // The column budget is doubled because wide characters count 2, so areaWidth 100 and
        // fontWidth 10 give 20 columns.
        int maxSize = (int) Math.floor(areaWidth / fontWidth) * 2;
        StringBuilder sb = new StringBuilder();
        char ch;

        for (int i = 0; i < str.length(); i++) {
            ch = str.charAt(i);
            // ASCII counts as one column, everything else as two
            int charLen;
            if (ch < 0x0080) {
                charLen = 1;
            } else {
                charLen = 2;
            }
            len += charLen;
            sb.append(ch);
            if (len > maxSize) {
                if (charLen == 1) {
                    // break before the trailing ASCII run, right after the last wide character;
                    // a line with no wide character is broken before the current character
                    int idx = sb.length() - 2;
                    while (idx >= 0 && sb.charAt(idx) < 0x0080 && sb.charAt(idx) != '\n') {
                        idx--;
                    }
                    if (idx < 0 || sb.charAt(idx) == '\n') {
                        idx = sb.length() - 2;
                    }
                    sb.insert(idx + 1, "\n");
                    // The characters moved past the new break are all ASCII, so their count
                    // becomes the new line's width. With maxSize 4, two wide characters followed
                    // by a break before the a, and the next line starts at width 1.
                    charLen = sb.length() - idx - 2;
                } else {
                    sb.append("\n");
                }
                len = charLen;
            }
        }
        return sb.toString();
    }

    /**
     * https is allowed outright. For any other scheme above API 23, the platform
     * NetworkSecurityPolicy answers for the host from the app's network security configuration;
     * otherwise true is returned.
     */
    public static boolean isCleartextTrafficPermitted(String hostname, String protocol) {
        boolean policy = true;
        if (protocol.equals("https")) {
            policy = true;
        }
        else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                final NetworkSecurityPolicy security = NetworkSecurityPolicy.getInstance();
                return security.isCleartextTrafficPermitted(hostname);
            }
        }
        return policy;
    }

    public static String detectCapture(Context mContext) {
        return "";
    }
}
