package com.welmelix.widevinelibrary;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelmeLixMpegDashInfo {

    private static final String TAG = "welmelix_mpd_size";


    private String cookie; // manifest download cookie info
    private String mpdFilePath;
    private String mpdAllTrackSizeInfo = null;

    private Uri mpdURI = null;

    private Map<String, String> videoResolutionSizeMap = new HashMap<>();
    private Map<String, String> videoBitrateSizeMap = new HashMap<>();
    private Map<String, String> audioLanguageSizeMap = new HashMap<>();
    private Map<String, String> subtitleLanguageSizeMap = new HashMap<>();
    private Map<String, String> mpdMetaMap = new HashMap<>();


    /**
     * @param context  context to get storage information
     * @param mpdUri   player's contents mpd file path Uri
     */

    public WelmeLixMpegDashInfo(Context context, Uri mpdUri) {
        File dir = context.getExternalFilesDir(null);
        if(dir != null) {
            mpdFilePath = dir.getAbsolutePath() + "/stream.mpd";
        }
        mpdURI = mpdUri;
    }

    private static int compareByKey(Map.Entry<String, String> e1, Map.Entry<String, String> e2) {
        return e1.getKey().compareTo(e2.getKey());
    }

    private String mapToString(Map<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            stringBuilder.append(entry.getKey() + " : " + entry.getValue());
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    /**
     * MPD HTTP download check, waits at most 3 seconds for the download thread
     * @return boolean false if the download failed, did not finish within 3 seconds, or the wait was interrupted
     */
    private boolean mpdDownload() {

        final boolean[] downloadResult = {false};
        Thread download_mpd = new Thread() {
            public void run() {
                downloadResult[0] = mpdFileHttpDownloader(mpdURI);
            }
        };
        download_mpd.start();

        try {
            download_mpd.join(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
        return !download_mpd.isAlive() && downloadResult[0];
    }

    /**
     * http download manifest file from server
     * @param mpdUrl mpd file path uri
     */
    private boolean mpdFileHttpDownloader(Uri mpdUrl) {

        InputStream mpd_inputStream = null;
        OutputStream mpd_outputStream = null;
        HttpURLConnection mpdFile_urlConnection = null;

        try {

            URL url = new URL(mpdUrl.toString());
            mpdFile_urlConnection = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            mpdFile_urlConnection.setRequestProperty("Cookie", cookie);

            mpdFile_urlConnection.setConnectTimeout(3000);    //set the connect time to 3secs
            mpdFile_urlConnection.setReadTimeout(3000);    //set the socket time to 3secs
            mpdFile_urlConnection.connect();

            // read the file data and store into buffer
            mpd_inputStream = new BufferedInputStream(mpdFile_urlConnection.getInputStream());

            // set the path where we want to save the file
            // create a new file, to save the downloaded file
            File mpdFile = new File(mpdFilePath);
            mpd_outputStream = new FileOutputStream(mpdFile);

            byte[] mpdData = new byte[1024];
            int mpdBytes_read = 0;

            //read from the inputstream until nothing's left
            while ((mpdBytes_read = mpd_inputStream.read(mpdData)) != -1) {
                mpd_outputStream.write(mpdData, 0, mpdBytes_read);
            }

            mpd_outputStream.flush();
            mpd_inputStream.close();
            mpd_outputStream.close();
            mpdFile_urlConnection.disconnect();

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return false;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (mpd_inputStream != null) {
                try {
                    mpd_inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mpd_outputStream != null) {
                try {
                    mpd_outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mpdFile_urlConnection != null) {
                mpdFile_urlConnection.disconnect();
            }
        }

        return true;
    }

    /**
     * parse the welmelix MPD meta JSON object
     * @param welmeLixMPDSizeInfo Base64 encoded track size info read from the MPD file
     * @throws WelmelixDrmException if the JSON cannot be parsed
     */
    private void parseWelmeLixMPDInfo(String welmeLixMPDSizeInfo) throws WelmelixDrmException {

        if (welmeLixMPDSizeInfo == null) {
            throw new WelmelixDrmException("There is no size information in the MPD file.");
        }

        String mpdAllTrackSize_DecodedInfo;
        String version;
        String duration;
        String output_format;
        String mediaInfo;
        String size;

        try {

            byte[] mpdParseInfo = Base64.decode(welmeLixMPDSizeInfo, Base64.NO_WRAP);
            mpdAllTrackSize_DecodedInfo = new String(mpdParseInfo, StandardCharsets.UTF_8);

            JSONObject welmelixMetaJson = new JSONObject(mpdAllTrackSize_DecodedInfo);
            Log.d(TAG, "All Track : \n" + mpdAllTrackSize_DecodedInfo);

            version = parsingJsonString(welmelixMetaJson, "version");
            duration = parsingJsonString(welmelixMetaJson, "duration");
            output_format = parsingJsonString(welmelixMetaJson, "output_format");

            mpdMetaMap.put("version", version);
            mpdMetaMap.put("duration", duration);
            mpdMetaMap.put("output_format", output_format);

            Log.d(TAG, "MPD Meta : " + mpdMetaMap.entrySet());

            mediaInfo = parsingJsonString(welmelixMetaJson, "tracks");
            JSONObject mediaObj = new JSONObject(mediaInfo);

            if (mediaObj.has("audio")) { // audio language parsing

                JSONArray audioArray = mediaObj.getJSONArray("audio");
                String language;
                for (int i = 0; i < audioArray.length(); i++) {
                    JSONObject audioObject = audioArray.getJSONObject(i);
                    language = parsingJsonString(audioObject, "language");
                    size = parsingJsonString(audioObject, "size");
                    audioLanguageSizeMap.put(language, size);
                }

                Log.d(TAG, "MPD Audio : " + audioLanguageSizeMap.entrySet());
            }

            if (mediaObj.has("text")) { // subtitle language parsing
                JSONArray textArray = mediaObj.getJSONArray("text");
                String language;
                for (int i = 0; i < textArray.length(); i++) {
                    JSONObject textObject = textArray.getJSONObject(i);
                    language = parsingJsonString(textObject, "language");
                    size = parsingJsonString(textObject, "size");
                    subtitleLanguageSizeMap.put(language, size);
                }

                Log.d(TAG, "MPD Subtitle : " + subtitleLanguageSizeMap.entrySet());
            }

            if (mediaObj.has("video")) { // video resolution parsing

                Map<String, String> tempVideoMap = new HashMap<>();
                String resolution;
                String bitrate;

                JSONArray videoArray = mediaObj.getJSONArray("video");

                for (int i = 0; i < videoArray.length(); i++) {

                    JSONObject mpdObject = videoArray.getJSONObject(i);
                    resolution = parsingJsonString(mpdObject, "resolution");
                    size = parsingJsonString(mpdObject, "size");
                    bitrate = parsingJsonString(mpdObject, "bitrate");

                    videoResolutionSizeMap.put(resolution, size);
                    tempVideoMap.put(bitrate,size);
                }

                videoBitrateSizeMap = sortMapByKey(tempVideoMap);

                Log.d(TAG, "MPD Video : " + videoResolutionSizeMap.entrySet());
                Log.d(TAG, "MPD Video : " + videoBitrateSizeMap.entrySet());
            }

        } catch (JSONException e) {
            throw new WelmelixDrmException(e);
        }
    }

    /**
     * parse the Welmelix MPD Info
     * @param mainObject JSON Object to read from
     * @param Key key of the value in the JSON Object
     * @return returnString string value from JSON Object, or an empty string if missing
     */
    private String parsingJsonString(JSONObject mainObject, String Key) {
        String returnString;
        try {
            returnString = mainObject.getString(Key);
        } catch (JSONException e) {
            e.printStackTrace();
            returnString = "";
        }

        return returnString;
    }
    /**
     * read all track size information from the downloaded MPD file
     * @param welmelixMPDUri downloaded MPD file path
     * @return returnWelmelix_MPD_Info String value after "Info=" in the MPD file, or null
     */
    private String readWelmeLixMPDInfo(String welmelixMPDUri) {
        //read the file
        String returnWelmelix_MPD_Info;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(welmelixMPDUri));
            String tempLine;

            while((tempLine = reader.readLine()) != null) {
                Log.d(TAG, tempLine);

                int Info_line = tempLine.indexOf("Info=");

                if(Info_line != -1) {
                    break;
                }
                // the size info is only looked for before the MPD root element
                if(tempLine.indexOf("<MPD xmlns=") != -1) {
                    tempLine = null;
                    break;
                }
            }

            if(tempLine != null) {
                returnWelmelix_MPD_Info = tempLine.substring(tempLine.indexOf("Info=") + 5, tempLine.lastIndexOf("-->"));
                Log.d(TAG, returnWelmelix_MPD_Info);
            } else {
                returnWelmelix_MPD_Info = null;
            }

            reader.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            returnWelmelix_MPD_Info = null;
        } catch (IOException e) {
            e.printStackTrace();
            returnWelmelix_MPD_Info = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return returnWelmelix_MPD_Info;
    }

    /**
     * WelmeLix Cookie data setter method
     * @param cookie cookie sent with the manifest download
     */
    private void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /**
     * Map sorting by key(track size key of Welmelix MPD file)
     * @param map String type track size from map
     */
    private LinkedHashMap<String, String> sortMapByKey(Map<String,String> map) {
        List<Map.Entry<String, String>> entryList = new LinkedList<>(map.entrySet());
        Collections.sort(entryList, (e1, e2) -> compareByKey(e1, e2));

        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        for (Map.Entry<String,String> entry : entryList) {
            linkedHashMap.put(entry.getKey(), entry.getValue());
        }
        return linkedHashMap;
    }

    public void extractWelmeLixMPDSizeInfo() throws WelmelixDrmException{

        boolean mpdDownloadSuccess = mpdDownload();

        if(!mpdDownloadSuccess) { // http thread error
            throw new WelmelixDrmException("Please check if the URL is not valid or the network status is unstable.");
        } else {
            mpdAllTrackSizeInfo = readWelmeLixMPDInfo(mpdFilePath); // Parse All Track info from MPD file
            try {
                parseWelmeLixMPDInfo(mpdAllTrackSizeInfo);
            } catch (WelmelixDrmException e) {
                e.printStackTrace();
                throw new WelmelixDrmException("There is no size information in the MPD file, or there is a problem reading the JSON.");
            }
        }
    }

    public String getAllTrackInfo() { return mpdAllTrackSizeInfo; }

    public String getMPDWelmeLixMeta() { return mapToString(mpdMetaMap); }
    public String getVideoResolutionSize() { return mapToString(videoResolutionSizeMap); }
    public String getVideoBitrateSize() { return mapToString(videoBitrateSizeMap); }
    public String getAudioLanguageSize() { return mapToString(audioLanguageSizeMap); }
    public String getSubtitleLanguageSize() { return mapToString(subtitleLanguageSizeMap); }
}
