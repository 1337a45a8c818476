/*
 * Static helpers used across the app: density-based dp and pixel conversion, tablet detection,
 * device and app version lookups, mapping HTTP status codes to error text, time formatting, word
 * wrapping by character weight, cleartext-traffic checks, free-storage and active-network checks,
 * and per-app folder resolution. The class keeps no fields of its own. detectCapture reads
 * StaticVars.recorderDetailList; when that list is empty it first calls loadRecorderInfo, which
 * uses getFolderPath and XmlParser. Most failures are caught, printed and turned into an empty
 * string, false or 0 rather than thrown.
 */
package com.selnetor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.security.NetworkSecurityPolicy;

import com.selnetor.android.app.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

// 다양하게 사용되는 공통 및 기타기능 모음
public class CommonUtil {

    /**
     * 기기의 현재 화면 사이즈(Diaplay metrics)를 이용하여 픽셀값을 dp값으로 변환
     *
     * @param context    context
     * @param pixelValue 픽셀값
     * @return dp값
     */
    public static float pixel2dp(Context context, float pixelValue) {
        Debug("AquaPreview", "pixel : " + pixelValue);

        // densityDpi divided by 160 gives the scale relative to the baseline density; at 480 dpi
        // the ratio is 3, so 300 px becomes 100 dp.
        float ratio = context.getResources().getDisplayMetrics().densityDpi / 160f;
        float dpValue = pixelValue / ratio;

        return dpValue;
    }

    /**
     * 기기의 현재 화면 사이즈(Diaplay metrics)를 이용하여 dp값을 픽셀값으로 변환
     *
     * @param context   context
     * @param dpValue dp값
     * @return 픽셀값
     */
    public static float dp2pixel(Context context, float dpValue) {
        Debug("AquaPreview", "pixel : " + dpValue);

        float ratio = context.getResources().getDisplayMetrics().densityDpi / 160f;
        // At 320 dpi the ratio is 2, so 24 dp becomes 48 px.
        float pixelValue = dpValue * ratio;

        return pixelValue;
    }

    /*
     * 타입확인 (한정된 객체만)
     * */
    public static boolean getType(Object aClass, String type) {
        // Matches a substring of the fully qualified class name, so "String" matches
        // java.lang.String and also any other class whose name contains that text; a null object
        // always gives false.
        return aClass != null && aClass.getClass().getName().contains(type);
    }

    // 태블릿인지 여부를 확인한다.
    public static boolean isTablet(Context context) {
        // Compute the screen size
        int pixelWidth = context.getResources().getDisplayMetrics().widthPixels;// 픽셀
        // Same densityDpi/160 ratio as pixel2dp; 1200 px wide at 320 dpi gives 600 dp, which
        // counts as a tablet. widthPixels is the width in the current orientation.
        float dpiValue = context.getResources().getDisplayMetrics().densityDpi / 160f;// 단말기 밀도
        int widthValue = (int) (pixelWidth / dpiValue); // 화면폭

        // Check if width is 600dp limit
        return widthValue >= 600;
    }

    @SuppressLint("HardwareIds")
    public static String getDeiceName(Context context) {
        // Settings.Global.getString returns null when the setting is not present, so callers may
        // receive null.
        String deviceName = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);

        return deviceName;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    // 서비스 앱 버전 정보를 확인하여 변환
    public static String getAppVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String result = "";

        try {
            // Any failure in the lookup is printed, and the empty string is returned instead of a
            // version name.
            result = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getConnectErrorMsg(Context context, int statusCode, String message) {
        // A non-empty message from the caller is returned unchanged; only a null or empty message
        // is replaced, based on the status code.
        if (message == null || message.isEmpty()) {
            if (statusCode >= 500) {
                // 500 and above use the server-error text, with the code formatted into it.
                message = String.format(context.getResources().getString(R.string.dialog_error_network_500), statusCode);
            } else if (statusCode >= 400) {
                // 499 is singled out from the rest of the 4xx range and gets its own text.
                if (statusCode == 499)
                    message = String.format(context.getResources().getString(R.string.dialog_error_network_499), statusCode);
                else {
                    message = String.format(context.getResources().getString(R.string.dialog_error_network_400), statusCode);
                }
            }
        }

        // Codes below 400 leave the message as it was passed, which may still be null or empty.
        return message;
    }

    // 지정한 타임존과 형식으로 현재 시간을 반환
    public static String getCurrentTime(String timeZone, String pattern) {
        // A new formatter is built on every call, so concurrent callers never share formatter
        // state; an unknown time-zone ID falls back to GMT.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        return format.format(Calendar.getInstance().getTime());
    }

    public static enum BroadcastRadioAction {
        INIT_INFO,
        ONPLAY,
        ONPAUSE,
        ONSTOP,
        ONRESET
    }

    // 시간 변환
    public static String convertTime(long time, boolean isMill){
        // Zero or negative input returns "00:00" without any formatting.
        String result = "00:00";
        if(time <= 0)
            return result;

        // Milliseconds are truncated to whole seconds, so 1999 ms becomes 1 s.
        if(isMill) time /= 1000;

        int CONST_MINUTES_HOUR = 60;
        int CONST_SECONDS_MINUTE = 60;

        int hour = 0, minute = 0, second = 0;
        // 3725 s gives hour 1, minute 2, second 5, formatted as "1:02:05"; 125 s gives "02:05".
        hour = (int) (time / (CONST_MINUTES_HOUR * CONST_SECONDS_MINUTE));
        minute = (int) ((time % (CONST_MINUTES_HOUR * CONST_SECONDS_MINUTE)) / CONST_SECONDS_MINUTE);
        second = (int) ((time % (CONST_MINUTES_HOUR * CONST_SECONDS_MINUTE)) % CONST_SECONDS_MINUTE);

        // Hours are not padded and appear only when they are nonzero.
        if(hour > 0)
            result = String.format("%d:%02d:%02d", hour, minute, second);
        else
            result = String.format("%02d:%02d", minute, second);

        return result;
    }

    // 캡쳐 프로그램이 있는지 없는지 상태를 확인
    public static String detectCapture(Context context) {
        // Stays empty when the recorder list cannot be loaded or when no installed package
        // matches.
        String appName = "";

        // 캡쳐 프로그램 목록이 비어 있으면 xml에서 읽어 오고, 읽지 못하면 종료
        if (StaticVars.recorderDetailList.size() == 0 ?
                !CommonUtil.loadRecorderInfo(context) : false)
            return appName;

        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> list = packageManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : list) {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageInfo.packageName, 0);

                // 시스템 어플리케이션은 제외
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                    continue;

                // list에 해당 정보가 있는지 확인한다.
                for (String recorder : StaticVars.recorderDetailList) {
                    // Package names are lowercased before the prefix test, so entries in the list
                    // only match if they are written in lowercase.
                    if (applicationInfo.packageName.toLowerCase().startsWith(recorder)) {
                        // Returns the label of the first non-system match, so when several
                        // recorders are installed the result depends on the order of the package
                        // list.
                        return packageManager.getApplicationLabel(applicationInfo).toString();
                    }
                }
            } catch (Exception e) {
                // A package whose lookup fails is printed and skipped, and the scan moves on to
                // the next one.
                e.printStackTrace();
            }
        }

        return appName;
    }

    // recorder_info.xml에서 캡쳐 프로그램 정보를 읽어 온다.
    static boolean loadRecorderInfo(Context context) {
        boolean result;

        // Resolves files/res/xml under the app data directory, creating it if it is missing, and
        // parses recorder_info.xml from there; detectCapture continues only when this returns
        // true.
        String folderPath = CommonUtil.getFolderPath(context, "/res/xml", false);
        result = new XmlParser().parseRecorderXML(folderPath, "recorder_info.xml");
        return result;
    }

    // 자막 텍스트를 지정한 폭에 맞추어 줄바꿈한다.
    public static String wordWrap(String content, int maxWidth, float fontSize) {
        // 문자열 안의 줄 바꿈 문자는 공백으로 바꾼다.
        content = content.replaceAll("\n", " ");
        content = content.replaceAll("\r", " ");

        // Weight budget per line is floor(maxWidth / fontSize) * 2; maxWidth 300 with fontSize 20
        // gives 30, which fits 30 ASCII characters or 15 wide ones.
        int linebreak = (int) Math.floor(maxWidth / fontSize) * 2; // 한 줄에 들어갈 수 있는 가중치 합계
        int count = 0;
        int characterWeight = 1; // 영문(ASCII)은 1, 그 외 문자는 2
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < content.length(); i++) {
            char t = content.charAt(i);

            // Characters below 0x80 weigh 1 and all others weigh 2.
            if (t >= 0 && t < 0x80) {
                characterWeight = 1;
            } else {
                characterWeight = 2;
            }

            count += characterWeight; //count 가중치 추가
            stringBuilder.append(t);

            // The character that pushes the weight over the budget has already been appended
            // before the break is placed.
            if (count > linebreak) //지정된 길이 이상일때
            {
                if (characterWeight == 1) // 현재 문자가 영문이면
                {
                    // 이전 문자들을 거슬러 올라가며 영문이 아닌 문자를 찾아 그 뒤에서 줄을 바꾼다.
                    int j = i - 1;
                    // Walks back, adding earlier weights until a non-ASCII character is found,
                    // then inserts the break ceil(weight/2) positions from the end; for "...가ab"
                    // with b overflowing, the weight is 1+1+2=4, so the break lands two positions
                    // back, giving "...가\nab".
                    do {
                        char tt = content.charAt(j);
                        characterWeight += tt < 0x80 ? 1 : 2;

                        if (tt > 0x7F) {
                            stringBuilder.insert(stringBuilder.length() - (int) Math.ceil(characterWeight / 2.0f), "\n");
                            break;
                        }
                    } while (--j >= 0);

                    // When the scan passes the start without finding a non-ASCII character, the
                    // break goes just before the current character and the carried weight resets
                    // to 1.
                    if (j < 0) { // 영문이 아닌 문자가 없으면 현재 문자 앞에서 줄을 바꾼다.
                        stringBuilder.insert(stringBuilder.length() - 1, "\n");
                        characterWeight = 1;
                    }
                } else {
                    // A wide character that overflows stays on the current line, and the break is
                    // appended after it.
                    stringBuilder.append("\n");
                }

                // The next line's count starts from characterWeight: the weight accumulated above
                // for an ASCII overflow, or 2 for a wide character.
                count = characterWeight; // 이번 가중치를 가지고 간다.
            }
        }

        content = stringBuilder.toString();

        return content;
    }

    // URL에서 scheme과 host를 분리하여 평문 통신 허용 여부를 확인한다.
    public static boolean isCleartextTrafficPermitted(String url) {
        int schemeEnd = url.indexOf(":");
        String scheme = schemeEnd >= 0 ? url.substring(0, schemeEnd) : "";
        String host = url.replaceFirst(String.format("^(%s://|\\.)", scheme), "");
        int hostEnd = host.indexOf("/");
        if (hostEnd >= 0)
            host = host.substring(0, hostEnd);
        return isCleartextTrafficPermitted(host, scheme);
    }

    public static boolean isCleartextTrafficPermitted(String host, String scheme) {
        // https는 통과시킨다.
        if (scheme.equals("https")) {
            return true;
        }
        boolean reslt = true;
        // The platform policy is queried only above API 23; on M and below the result stays true.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            NetworkSecurityPolicy networkSecurityPolicy = NetworkSecurityPolicy.getInstance();
            reslt = networkSecurityPolicy.isCleartextTrafficPermitted(host);
        }

        return reslt;
    }

    /*
     * 가용 용량 체크
     * @param context
     * @param minSize
     * @return
     * 가용한 용량 정보
     * true - minSize 보다 크다면
     * false - minSize 보다 작다면
     * */
    public static boolean getAvailableFreeSize(Context context, long minSize) {
        long availblocks = 0;

        // Above Q, this asks StorageManager how many bytes can be allocated on the volume holding
        // the app files directory; an IOException leaves 0, so the check returns false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            StorageManager storageManager = context.getApplicationContext().getSystemService(StorageManager.class);
            try {
                UUID appSpecificInternalDirUuid = storageManager.getUuidForPath(context.getFilesDir());
                availblocks = storageManager.getAllocatableBytes(appSpecificInternalDirUuid);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Otherwise free space is the number of available blocks times the block size,
            // measured on the app files directory.
            StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                availblocks = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            } else {
                availblocks = stat.getAvailableBlocks() * stat.getBlockSize();
            }
        }

        // The comparison is strict, so free space exactly equal to minSize returns false.
        return availblocks > minSize;
    }

    /*
     * 접속한 네트워크 정보
     * 0 - 연결 없음 또는 기타, 1 - 모바일, 2 - WiMAX, 4 - WiFi
     * */
    @SuppressLint("MissingPermission")
    public static byte getConnectNetwork(Context context) {
        // Stays 0 for a null context, no manager, no active network, or any network type other
        // than the three handled below.
        byte res = 0;
        if (context == null)
            return res;

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        res = (byte) 1;
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        res = (byte) 4;
                        break;
                    case ConnectivityManager.TYPE_WIMAX:
                        res = (byte) 2;
                        break;
                }
            }
        }

        return res;
    }

    // 디버그 로그 (출력하지 않음)
    public static void Debug(String tag, String msg) {
    }

    // get folder path(local & external)
    // path는 path + folder의 형식
    // ex) data/user/0/패키지명/files/config
    public static String getFolderPath(Context context, String folder, boolean isExternal){
        // Stays empty on any failure: external storage not mounted writable, a failed package
        // lookup, or mkdirs failing.
        String result = "";
        String path = "";

        if(isExternal){
            // External storage is used only when the state is MEDIA_MOUNTED; read-only media
            // returns the empty string.
            boolean isMountReadOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
            boolean isMountRead = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

            // Environment.getExternalStoragePublicDirectory 사용해서 폴더 지정
            if (!isMountReadOnly && isMountRead) {
                path = Environment.getExternalStoragePublicDirectory("shared").getAbsolutePath();
            } else {
                return result;
            }
        }else{
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // The internal base is <dataDir>/files; for example, folder "temp" gives
                // <dataDir>/files/temp.
                path = String.format("%s/files", packageInfo.applicationInfo.dataDir);

            } catch (Exception e) {
                e.printStackTrace();

                return result;
            }
        }
        // File(parent, child) joins the two with a separator even when child starts with "/", so
        // "/res/xml" still lands beneath path.
        File folderObj = new File(path, folder);

        boolean isFolderExist = false;
        if (folderObj.exists()) {
            result = folderObj.getAbsolutePath();
        } else {
            // mkdirs also creates missing parents; if creation fails, result stays empty.
            isFolderExist = folderObj.mkdirs();

            if (isFolderExist)
                result = folderObj.getAbsolutePath();
        }

        return result;
    }
}
