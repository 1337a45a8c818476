/*
 * Downloads a DASH manifest over HTTP into the app's external files directory, parses it into
 * per-period lists of video and audio adaptation sets, lets callers mark representations for
 * download, and writes back a pruned manifest. parseMpd must run first: it fills periods, keeps
 * the DOM in mpdDocument, and tags each kept Representation element with a DownloadFlag child
 * whose flagId equals the matching flagIds entry in the in-memory model. The select methods then
 * flip downloadFlags, and writeModifiedMpd maps unselected flags back to DOM nodes through those
 * ids, removes them, strips the tags and overwrites the same file. The index-taking getters return
 * -1 or null on a bad index instead of throwing.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance holds one manifest at a time; each successful parseMpd replaces mpdDocument and
 * rebuilds periods.
 */
public class MpdTrackSelector {

    private static final String LOG_TAG = "welmelix_mpd_parser";

    /**
     * Sent as the Cookie request header by downloadMpd, so setCookie must be called before
     * parseMpd to affect the download.
     */
    private String cookie;
    /**
     * Single fixed file used both as the download target and as the output of writeModifiedMpd; it
     * stays null when the external files directory is unavailable, and parseMpd then returns
     * false.
     */
    private String mpdFilePath;
    /**
     * One entry per Period element, in document order, filled by parseMpd.
     */
    private ArrayList<Period> periods;
    /**
     * DOM of the last parsed manifest, including the added DownloadFlag tags; writeModifiedMpd
     * edits it in place.
     */
    private Document mpdDocument;

    public MpdTrackSelector(Context context) {
        this.periods = new ArrayList<Period>();
        this.mpdDocument = null;

        // getExternalFilesDir can return null when shared storage is not available, which is why
        // the path may remain unset.
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir != null) {
            this.mpdFilePath = externalDir.getAbsolutePath()+"/stream.mpd";
        }
    }

    /**
     * Returns the same list object the model holds, not a copy, so changes made by the caller
     * alter the parsed data; an out-of-range index is caught and gives null.
     */
    public ArrayList<String> getAudioBandwidthList(int index_period, int index_audioAdaptSet) {
        ArrayList<String> ret = null;

        try {
            Period period = this.periods.get(index_period);
            // Slot 1 of adaptationSets holds the audio sets, slot 0 the video sets.
            ret = period.adaptationSets[1].get(index_audioAdaptSet).bandwidths;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Sizes the array from representationCount, which parseMpd increments together with every
     * list, so toArray fills it in place. With a bad index the count is -1, new String[-1] throws
     * NegativeArraySizeException, and the catch returns null.
     */
    public String[] getAudioBandwidths(int index_period, int index_audioAdaptSet) {
        String[] ret = null;

        try {
            ret = new String[getNumberOfAudioRepresentation(index_period, index_audioAdaptSet)];
            ret = getAudioBandwidthList(index_period, index_audioAdaptSet).toArray(ret);
        } catch(Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * Codec strings are taken verbatim from each Representation's codecs attribute; null on a bad
     * index.
     */
    public ArrayList<String> getAudioCodecList(int index_period, int index_audioAdaptSet) {
        ArrayList<String> ret = null;

        try {
            Period period = this.periods.get(index_period);
            ret = period.adaptationSets[1].get(index_audioAdaptSet).codecs;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same sizing and failure path as getAudioBandwidths, applied to the codec list.
     */
    public String[] getAudioCodecs(int index_period, int index_audioAdaptSet) {
        String[] ret = null;

        try {
            ret = new String[getNumberOfAudioRepresentation(index_period, index_audioAdaptSet)];
            ret = getAudioCodecList(index_period, index_audioAdaptSet).toArray(ret);
        } catch(Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * Each entry is the Representation's own mimeType or, failing that, the AdaptationSet's
     * mimeType; null on a bad index.
     */
    public ArrayList<String> getAudioMimeTypeList(int index_period, int index_audioAdaptSet) {
        ArrayList<String> ret = null;

        try {
            Period period = this.periods.get(index_period);
            ret = period.adaptationSets[1].get(index_audioAdaptSet).mimeTypes;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same sizing and failure path as getAudioBandwidths, applied to the mime type list.
     */
    public String[] getAudioMimeTypes(int index_period, int index_audioAdaptSet) {
        String[] ret = null;

        try {
            ret = new String[getNumberOfAudioRepresentation(index_period, index_audioAdaptSet)];
            ret = getAudioMimeTypeList(index_period, index_audioAdaptSet).toArray(ret);
        } catch(Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * Entries are the raw audioSamplingRate attribute, or "-1" when the Representation has none;
     * the value is not inherited from the AdaptationSet.
     */
    public ArrayList<String> getAudioSamplingrateList(int index_period, int index_audioAdaptSet) {
        ArrayList<String> ret = null;

        try {
            Period period = this.periods.get(index_period);
            ret = period.adaptationSets[1].get(index_audioAdaptSet).samplingRates;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same sizing and failure path as getAudioBandwidths, applied to the sampling rate list.
     */
    public String[] getAudioSamplingrates(int index_period, int index_audioAdaptSet) {
        String[] ret = null;

        try {
            ret = new String[getNumberOfAudioRepresentation(index_period, index_audioAdaptSet)];
            ret = getAudioSamplingrateList(index_period, index_audioAdaptSet).toArray(ret);
        } catch(Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * Returns 0 for a period with no audio sets and -1 when index_period is out of range.
     */
    public int getNumberOfAudioAdaptiveSet(int index_period) {
        int ret = -1;

        try {
            Period period = this.periods.get(index_period); // exception occurs when wrong index
            ret = period.adaptationSets[1].size();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Counts only the Representations parseMpd kept (those with id, codecs, bandwidth and a
     * resolvable mimeType), so it can be lower than the number in the manifest.
     */
    public int getNumberOfAudioRepresentation(int index_period, int index_audioAdaptSet) {
        int ret = -1;

        try {
            Period period = this.periods.get(index_period);
            // exception occurs when wrong index_audioAdaptSet
            ret = period.adaptationSets[1].get(index_audioAdaptSet).representationCount;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Never fails; 0 until parseMpd has added a period.
     */
    public int getNumberOfPeriod() {
        return this.periods.size();
    }

    /**
     * Returns 0 for a period with no video sets and -1 when index_period is out of range.
     */
    public int getNumberOfVideoAdaptiveSet(int index_period) {
        int ret = -1;

        try {
            Period period = this.periods.get(index_period); // exception occurs when wrong index
            ret = period.adaptationSets[0].size();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Like getNumberOfAudioRepresentation but over slot 0; -1 for either bad index.
     */
    public int getNumberOfVideoRepresentation(int index_period, int index_videoAdaptSet) {
        int ret = -1;

        try {
            Period period = this.periods.get(index_period);
            // exception occurs when wrong index_videoAdaptSet
            ret = period.adaptationSets[0].get(index_videoAdaptSet).representationCount;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the model's own list of raw bandwidth attribute strings; null on a bad index.
     */
    public ArrayList<String> getVideoBandwidthList(int index_period, int index_videoAdaptSet) {
        ArrayList<String> ret = null;

        try {
            Period period = this.periods.get(index_period);
            ret = period.adaptationSets[0].get(index_videoAdaptSet).bandwidths;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same sizing and failure path as getAudioBandwidths, for video.
     */
    public String[] getVideoBandwidths(int index_period, int index_videoAdaptSet) {
        String[] ret = null;

        try {
            ret = new String[getNumberOfVideoRepresentation(index_period, index_videoAdaptSet)];
            ret = getVideoBandwidthList(index_period, index_videoAdaptSet).toArray(ret);
        } catch(Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * Returns the model's own codec list for a video set; null on a bad index.
     */
    public ArrayList<String> getVideoCodecList(int index_period, int index_videoAdaptSet) {
        ArrayList<String> ret = null;

        try {
            Period period = this.periods.get(index_period);
            ret = period.adaptationSets[0].get(index_videoAdaptSet).codecs;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same sizing and failure path as getAudioBandwidths, for video codecs.
     */
    public String[] getVideoCodecs(int index_period, int index_videoAdaptSet) {
        String[] ret = null;

        try {
            ret = new String[getNumberOfVideoRepresentation(index_period, index_videoAdaptSet)];
            ret = getVideoCodecList(index_period, index_videoAdaptSet).toArray(ret);
        } catch(Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * Heights come from the Representation, else from the AdaptationSet's height attribute, else
     * "-1".
     */
    public ArrayList<String> getVideoHeightList(int index_period, int index_videoAdaptSet) {
        ArrayList<String> ret = null;

        try {
            Period period = this.periods.get(index_period);
            ret = period.adaptationSets[0].get(index_videoAdaptSet).heights;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same sizing and failure path as getAudioBandwidths, for video heights.
     */
    public String[] getVideoHeights(int index_period, int index_videoAdaptSet) {
        String[] ret = null;

        try {
            ret = new String[getNumberOfVideoRepresentation(index_period, index_videoAdaptSet)];
            ret = getVideoHeightList(index_period, index_videoAdaptSet).toArray(ret);
        } catch(Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * Returns the model's own mime type list for a video set; null on a bad index.
     */
    public ArrayList<String> getVideoMimeTypeList(int index_period, int index_videoAdaptSet) {
        ArrayList<String> ret = null;

        try {
            Period period = this.periods.get(index_period);
            ret = period.adaptationSets[0].get(index_videoAdaptSet).mimeTypes;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same sizing and failure path as getAudioBandwidths, for video mime types.
     */
    public String[] getVideoMimeTypes(int index_period, int index_videoAdaptSet) {
        String[] ret = null;

        try {
            ret = new String[getNumberOfVideoRepresentation(index_period, index_videoAdaptSet)];
            ret = getVideoMimeTypeList(index_period, index_videoAdaptSet).toArray(ret);
        } catch(Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * Writes a debug dump of the model: for each period, every video and audio set and, per
     * representation, its id, mime type, codec, bandwidth, height or sampling rate and whether it
     * is marked for download.
     */
    public void logInfo() {
        int numPeriod = getNumberOfPeriod();
        int numAdaptSet;
        int numRepresent;
        int numRepresentAudio;
        String select;

        Log.d(LOG_TAG, "++++++++++++++++++++++++++++++");

        // The label lets the catch below abandon the whole dump, so one failing period stops
        // logging of it and of every later period, while the closing separator line is still
        // printed.
        mpd_control:
        {
            for (int iP = 0; iP < numPeriod; iP++) {
                try {
                    Log.d(LOG_TAG, "Period: "+this.periods.get(iP).periodId);

                    // print out video info
                    numAdaptSet = getNumberOfVideoAdaptiveSet(iP);
                    for (int iA = 0; iA < numAdaptSet; iA++) {
                        Log.d(LOG_TAG, "  Video: "+
                                this.periods.get(iP).adaptationSets[0].get(iA).adaptationId+
                                " ("+this.periods.get(iP).adaptationSets[0].get(iA).contentType+
                                ")");

                        numRepresent = getNumberOfVideoRepresentation(iP, iA);
                        // The arrays are fetched once per set and indexed by iR alongside
                        // representationIds, which works because parseMpd appends to all these
                        // lists in step.
                        String[] mimetype = getVideoMimeTypes(iP, iA);
                        String[] codec = getVideoCodecs(iP, iA);
                        String[] bandwidth = getVideoBandwidths(iP, iA);
                        String[] height = getVideoHeights(iP, iA);

                        for (int iR = 0; iR < numRepresent; iR++) {
                            // A false flag, the state parseMpd leaves every representation in, is
                            // shown as skip.
                            if (!periods.get(iP).adaptationSets[0].get(iA).downloadFlags.get(iR)) {
                                select = " --> skip";
                            } else {
                                select = " --> download";
                            }
                            Log.d(LOG_TAG, "    "+
                                    this.periods.get(iP).adaptationSets[0].get(iA).representationIds.get(iR)+
                                    ", "+
                                    mimetype[iR]+
                                    ", "+
                                    codec[iR]+
                                    ", "+
                                    bandwidth[iR]+
                                    " bps, "+
                                    height[iR]+
                                    " px "+
                                    select);
                        }
                    } // for: numAdaptSet

                    // print out audio info
                    numAdaptSet = getNumberOfAudioAdaptiveSet(iP);
                    for (int iA = 0; iA < numAdaptSet; iA++) {
                        Log.d(LOG_TAG, "  Audio: "+
                                this.periods.get(iP).adaptationSets[1].get(iA).adaptationId+
                                " ("+this.periods.get(iP).adaptationSets[1].get(iA).contentType+
                                ")");
                        numRepresentAudio = getNumberOfAudioRepresentation(iP, iA);
                        String[] mimetypeAudio = getAudioMimeTypes(iP, iA);
                        String[] codecAudio = getAudioCodecs(iP, iA);
                        String[] bandwidthAudio = getAudioBandwidths(iP, iA);
                        String[] samplingrateAudio = getAudioSamplingrates(iP, iA);
                        for (int iR = 0; iR < numRepresentAudio; iR++) {
                            // Same download/skip marking as for video, read from the audio slot.
                            if (!periods.get(iP).adaptationSets[1].get(iA).downloadFlags.get(iR)) {
                                select = " --> skip";
                            } else {
                                select = " --> download";
                            }
                            // Sampling rates are logged with a " MHz " suffix appended to the raw
                            // attribute value.
                            Log.d(LOG_TAG, "    "+
                                    this.periods.get(iP).adaptationSets[1].get(iA).representationIds.get(iR)+
                                    ", "+
                                    mimetypeAudio[iR]+
                                    ", "+
                                    codecAudio[iR]+
                                    ", "+
                                    bandwidthAudio[iR]+
                                    " bps, "+
                                    samplingrateAudio[iR]+
                                    " MHz "+
                                    select);
                        }
                    } // for: audio numAdaptSet
                } catch (Exception e) {
                    e.printStackTrace();
                    break mpd_control;
                }
            } // for: periods
        }

        Log.d(LOG_TAG, "------------------------------");
    }

    /**
     * Blocks the caller for up to 3000 ms while a worker thread downloads the manifest, then
     * parses it synchronously. Returns false when there is no file path, the wait is interrupted
     * or times out, no file was written, or parsing throws; true means the model and DownloadFlag
     * tags are in place.
     */
    public boolean parseMpd(Uri uri) {
        if (mpdFilePath == null) {
            return false;
        }
        File mpdFile = new File(mpdFilePath);
        // Removing the old file first means the exists check below only passes for a file this
        // download created, so a download that never opens the file leads to false.
        mpdFile.delete();
        Thread thread = new Thread() {
            @Override
            public void run() {
                downloadMpd(uri);
            }
        };
        thread.start();
        try {
            // join with a timeout returns after at most 3000 ms without stopping the worker; the
            // timeout case is detected just below.
            thread.join(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
        if (thread.isAlive()) {
            Log.d(LOG_TAG, "mpd download not finished");
            return false;
        }

        try {
            mpdFile = new File(mpdFilePath);
            if (!mpdFile.exists()) {
                return false;
            }
            DocumentBuilder mpdDocumentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // If parse throws, neither mpdDocument nor periods is changed, because the assignment
            // and the clear come after it.
            this.mpdDocument = mpdDocumentBuilder.parse(mpdFile);
            this.periods.clear();

            // parsing period
            NodeList periodNodes = this.mpdDocument.getElementsByTagName("Period");
            int numPeriods = periodNodes.getLength();
            // These counters span the whole document, so synthetic ids and flag ids stay unique
            // across periods; for example, a first period with three kept representations uses
            // flagIds 0, 1, 2 and the next period starts at 3.
            int invalidIdPeriodIndex = 0;
            int invalidIdAdaptSetIndex = 0;
            int flagIndex = 0;

            for (int ip=0; ip<numPeriods; ip++) {
                Node periodNode = periodNodes.item(ip);
                NamedNodeMap attributes = periodNode.getAttributes();
                Node id = attributes.getNamedItem("id");
                String idStr; // for period
                // A Period without an id is named custom_pid_0, custom_pid_1 and so on, in the
                // order such periods appear.
                if (id == null) {
                    idStr = "custom_pid_"+Integer.toString(invalidIdPeriodIndex);
                    invalidIdPeriodIndex++;
                } else {
                    idStr = id.getNodeValue();
                }
                Period period = new Period();
                period.periodId = idStr;
                // Both lists are created even when a period has no sets of that type, so the
                // getters see an empty list rather than null.
                period.adaptationSets[0] = new AdaptationSetList(); // video
                period.adaptationSets[1] = new AdaptationSetList(); // audio
                this.periods.add(period);

                // parsing AdaptationSet, Representation
                NodeList periodSubNodeList = periodNode.getChildNodes();
                int psCount = periodSubNodeList.getLength();

                for (int ips=0; ips<psCount; ips++) {
                    Node subnode = periodSubNodeList.item(ips);
                    String nodeName = subnode.getNodeName();
                    if (nodeName.equalsIgnoreCase("AdaptationSet")) {
                        attributes = subnode.getAttributes();

                        Boolean isVideo = false;
                        Boolean isAudio = false;
                        String adaptationId = "";
                        String adaptationMimetype = "";
                        String adaptationContentType = "";
                        String adaptationHeight = "";
                        // contentType wins over mimeType when deciding video/audio
                        String adaptationType = "unknown";

                        Node subnodeAtts = attributes.getNamedItem("id");
                        if (subnodeAtts != null) adaptationId = subnodeAtts.getNodeValue();

                        // mimeType is read before contentType so that contentType, when present,
                        // overwrites adaptationType.
                        subnodeAtts = attributes.getNamedItem("mimeType");
                        if (subnodeAtts != null) {
                            adaptationMimetype = subnodeAtts.getNodeValue();
                            adaptationType = adaptationMimetype.toLowerCase();
                        }

                        subnodeAtts = attributes.getNamedItem("contentType");
                        if (subnodeAtts != null) {
                            adaptationContentType = subnodeAtts.getNodeValue();
                            adaptationType = adaptationContentType.toLowerCase();
                        }

                        subnodeAtts = attributes.getNamedItem("height");
                        if (subnodeAtts != null) adaptationHeight = subnodeAtts.getNodeValue();

                        // Classification is by prefix, so "video/mp4" and "video" both count as
                        // video; a set with neither attribute stays "unknown" and, like
                        // "text/vtt", is skipped entirely without consuming a synthetic id.
                        if (adaptationType.startsWith("video")) {
                            isVideo = true;
                        } else if (adaptationType.startsWith("audio")) {
                            isAudio = true;
                        } else {
                            continue;
                        }

                        // A missing or empty id gets custom_aid_N; the counter advances only for
                        // sets that were classified as video or audio.
                        if (adaptationId.equals("")) {
                            adaptationId = "custom_aid_"+Integer.toString(invalidIdAdaptSetIndex);
                            invalidIdAdaptSetIndex++;
                        }

                        // All the lists in the set are parallel: index k in each refers to the
                        // same kept Representation.
                        AdaptationSet2 adaptationSet = new AdaptationSet2();
                        adaptationSet.adaptationId = adaptationId;
                        adaptationSet.contentType = adaptationContentType;
                        adaptationSet.representationCount = 0;  // total representation, not select representation
                        // need 'new'
                        adaptationSet.representationIds = new ArrayList<>();
                        adaptationSet.codecs = new ArrayList<>();
                        adaptationSet.mimeTypes = new ArrayList<>();
                        adaptationSet.bandwidths = new ArrayList<>();
                        adaptationSet.heights = new ArrayList<>();
                        adaptationSet.samplingRates = new ArrayList<>();
                        // need 'new'
                        adaptationSet.downloadFlags = new ArrayList<>();
                        /* need 'new' */ adaptationSet.flagIds = new ArrayList<>();

                        // The set is added before its representations are parsed, so a set whose
                        // representations are all rejected still appears with representationCount
                        // 0.
                        if (isVideo) {
                            period.adaptationSets[0].add(adaptationSet);
                        } else if (isAudio) {
                            period.adaptationSets[1].add(adaptationSet);
                        } else {
                            throw new Exception("Unreachable code. Neither video nor audio.");
                        }

                        // parsing Representation
                        NodeList adaptationSubNodeList = subnode.getChildNodes();
                        int asCount = adaptationSubNodeList.getLength();

                        // Only direct children of the AdaptationSet are examined, so other child
                        // elements are ignored.
                        for (int ias=0; ias<asCount; ias++) {
                            subnode = adaptationSubNodeList.item(ias);
                            nodeName = subnode.getNodeName();
                            if (nodeName.equalsIgnoreCase("Representation")) {
                                attributes = subnode.getAttributes();

                                // A Representation missing id, codecs or bandwidth is logged and
                                // skipped: it gets no flagId, no model entry and no DownloadFlag,
                                // so writeModifiedMpd never removes it.
                                subnodeAtts = attributes.getNamedItem("id");
                                if (subnodeAtts == null) {
                                    Log.d(LOG_TAG, "no 'id' in 'Representation'");
                                    continue;
                                }

                                Node codecs = attributes.getNamedItem("codecs");
                                if (codecs == null) {
                                    Log.d(LOG_TAG, "no 'codecs' in 'Representation'");
                                    continue;
                                }

                                Node mimetype = attributes.getNamedItem("mimeType");
                                Node bandwidth = attributes.getNamedItem("bandwidth");
                                if (bandwidth == null) {
                                    Log.d(LOG_TAG, "no 'bandwidth' in 'Representation'");
                                    continue;
                                }

                                Node height = attributes.getNamedItem("height");
                                Node samplingrate = attributes.getNamedItem("audioSamplingRate");

                                // 'get' actual data
                                String reid = subnodeAtts.getNodeValue();
                                String rcodecs = codecs.getNodeValue();
                                String rbandwidth = bandwidth.getNodeValue();
                                String rmimetype;
                                // mimeType is resolved from the Representation first, then from
                                // the AdaptationSet; contentType alone does not provide one, and a
                                // Representation with neither is skipped.
                                if (mimetype != null) {
                                    rmimetype = mimetype.getNodeValue();
                                } else if (!adaptationMimetype.equals("")) {
                                    rmimetype = adaptationMimetype;
                                } else {
                                    Log.d(LOG_TAG, "no 'mimeType' in 'Representation'");
                                    continue;
                                }

                                // "-1" marks a missing height; it is always used for audio and for
                                // video when neither level provides a height.
                                String rheight = "-1";
                                if (isVideo) {
                                    if (height != null) {
                                        rheight = height.getNodeValue();
                                    } else if (!adaptationHeight.equals("")) {
                                        rheight = adaptationHeight;
                                    }
                                }

                                String rsamplingrate = "-1";
                                // Sampling rate is read only from the Representation and only for
                                // audio sets.
                                if (isAudio && samplingrate != null) {
                                    rsamplingrate = samplingrate.getNodeValue();
                                }

                                // modify mpd document. add 'DownloadFlag' node
                                String flagId = Integer.toString(flagIndex);

                                // The tag is appended as the last child of the Representation;
                                // only its flagId is read back, by writeModifiedMpd, to find this
                                // Representation again, and the other attributes mirror the model
                                // values.
                                Element downloadFlag = mpdDocument.createElement("DownloadFlag");
                                downloadFlag.setAttribute("flagId", flagId);
                                downloadFlag.setAttribute("periodId", idStr);
                                downloadFlag.setAttribute("adaptId", adaptationId);
                                downloadFlag.setAttribute("adaptContentType", adaptationContentType);
                                downloadFlag.setAttribute("representId", reid);
                                downloadFlag.setAttribute("representCodec", rcodecs);
                                downloadFlag.setAttribute("representMimeType", rmimetype);
                                downloadFlag.setAttribute("representBandwidth", rbandwidth);
                                downloadFlag.setAttribute("representHeight", rheight);
                                downloadFlag.setAttribute("representSamplingrate", rsamplingrate);
                                subnode.appendChild(downloadFlag);

                                // update data to Period
                                adaptationSet.representationCount++;
                                adaptationSet.representationIds.add(reid);
                                adaptationSet.codecs.add(rcodecs);
                                adaptationSet.mimeTypes.add(rmimetype);
                                adaptationSet.bandwidths.add(rbandwidth);
                                adaptationSet.heights.add(rheight);
                                adaptationSet.samplingRates.add(rsamplingrate);
                                adaptationSet.downloadFlags.add(false);
                                adaptationSet.flagIds.add(flagId);

                                flagIndex++;
                            } // Representation
                        }
                    } // AdaptationSet
                }
            } // Period
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sets every download flag in every period, for both video and audio, to the given value; any
     * exception is only logged.
     */
    public void selectAll(boolean select) {
        try {
            for (Period p: periods) {
                // i walks the two slots of adaptationSets: 0 for video, 1 for audio.
                for (int i=0; i<2; i++) { // type
                    int numAdaptationSets = p.adaptationSets[i].size();
                    for (int j=0; j<numAdaptationSets; j++) {
                        int numRepresentations = p.adaptationSets[i].get(j).downloadFlags.size();
                        for (int k=0; k<numRepresentations; k++) {
                            p.adaptationSets[i].get(j).downloadFlags.set(k, select);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An out-of-range index is logged and ignored, leaving every flag unchanged.
     */
    public void selectAudioRepresentation(int idxPeriod, int idxAudioAdaptSet,
                                          int idxAudioRepresent, boolean select) {
        try {
            Period p = periods.get(idxPeriod);
            p.adaptationSets[1].get(idxAudioAdaptSet).downloadFlags.set(idxAudioRepresent, select);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears all flags, then for each period and each type marks exactly one representation: the
     * one with the highest bandwidth across all sets of that type. Because the comparisons are
     * strict, ties keep the earliest set and representation; for example, video sets [800000,
     * 2000000] and [1500000] select set 0, representation 1.
     */
    public void selectBestQuality() {
        // deselect all
        selectAll(false);

        for (Period p: periods) {
            for (int i=0; i<2; i++) { // type
                // A type with no sets in this period gets no selection.
                if (p.adaptationSets[i].isEmpty())
                    continue;

                int selIdxAdaptSet = 0;
                int selIdxRepresent = 0;
                // Starting at 0 means that, if no bandwidth is above 0, the defaults pick set 0,
                // representation 0.
                int maxBandwidth = 0;

                int numTotalAdaptationSets = p.adaptationSets[i].size();
                // pick the representation with the highest bandwidth over all adaptationSets of this type
                for (int j=0; j<numTotalAdaptationSets; j++) {
                    int numTotalRepresentation = p.adaptationSets[i].get(j).downloadFlags.size();
                    if (numTotalRepresentation == 1) {
                        // Integer.parseInt throws NumberFormatException for a value that is not an
                        // int, including one above Integer.MAX_VALUE, and nothing here catches it,
                        // so the exception reaches the caller.
                        int bandwidth = Integer.parseInt(p.adaptationSets[i].get(j).bandwidths.get(0));
                        if (bandwidth > maxBandwidth) {
                            maxBandwidth = bandwidth;
                            selIdxAdaptSet = j;
                            selIdxRepresent = 0;
                        }
                    } else {
                        // The best representation within this set is found first, then compared
                        // against the best found so far in earlier sets.
                        int maxBandwidthPerType = 0;
                        int selIdxRepresentPerType = 0;
                        for (int k=0; k<numTotalRepresentation; k++) {
                            String strBandwidth = p.adaptationSets[i].get(j).bandwidths.get(k);
                            int bandwidth = Integer.parseInt(strBandwidth);
                            if (bandwidth > maxBandwidthPerType) {
                                maxBandwidthPerType = bandwidth;
                                selIdxRepresentPerType = k;
                            }
                        }
                        if (maxBandwidthPerType > maxBandwidth) {
                            maxBandwidth = maxBandwidthPerType;
                            selIdxAdaptSet = j;
                            selIdxRepresent = selIdxRepresentPerType;
                        }
                    }
                }

                // select one adaptationSets per types
                if (selIdxRepresent < p.adaptationSets[i].get(selIdxAdaptSet).downloadFlags.size()) {
                    p.adaptationSets[i].get(selIdxAdaptSet).downloadFlags.set(selIdxRepresent, true);
                }
            }
        }
    }

    /**
     * Like selectAudioRepresentation but on slot 0; a bad index is logged and ignored.
     */
    public void selectVideoRepresentation(int idxPeriod, int idxVideoAdaptSet,
                                          int idxVideoRepresent, boolean select) {
        try {
            Period p = periods.get(idxPeriod);
            p.adaptationSets[0].get(idxVideoAdaptSet).downloadFlags.set(idxVideoRepresent, select);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only affects downloads started after this call.
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /**
     * Turns the flags into removals in the DOM and saves it over the downloaded manifest. A set
     * with no selected representation is removed whole, located through its first representation's
     * flagId; otherwise each unselected representation is removed on its own. Returns mpdFilePath,
     * or null when there is nothing to remove or a step fails.
     */
    public String writeModifiedMpd() {
        String newMpdFile = null;

        ArrayList<String> notSelFlagIds = new ArrayList<>();
        ArrayList<String> removeAdaptSetFlags = new ArrayList<>();
        ArrayList<String> removeRepresentFlags = new ArrayList<>();

        try {
            for (Period p: periods) {
                for (int i=0; i<2; i++) { // type
                    for (AdaptationSet2 adaptationSet: p.adaptationSets[i]) {
                        int numRepresentations = adaptationSet.representationCount;
                        // Reused per set; its contents are copied out below before the next set
                        // clears it.
                        notSelFlagIds.clear();
                        for (int j=0; j<numRepresentations; j++) {
                            Boolean download = adaptationSet.downloadFlags.get(j);
                            if (!download) { // if skipping representation
                                notSelFlagIds.add(adaptationSet.flagIds.get(j));
                            }
                        }
                        // A set with zero kept representations takes the else branch with an empty
                        // list and adds nothing. For example, three representations with none
                        // selected remove the set through flagId of representation 0, while three
                        // with one selected remove the other two.
                        if (numRepresentations > 0 && notSelFlagIds.size() == numRepresentations) { // if skipping adaptationSet
                            removeAdaptSetFlags.add(notSelFlagIds.get(0));
                        } else { // if selected
                            removeRepresentFlags.addAll(notSelFlagIds);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // In this case the file stays as downloaded and the DownloadFlag tags remain in
        // mpdDocument.
        if (removeAdaptSetFlags.size() <= 0 && removeRepresentFlags.size() <=0) {
            Log.d(LOG_TAG, "Nothing is modified");
            return null;
        } else {
            Log.d(LOG_TAG, "!! modified !!");
            Log.d(LOG_TAG, "remove AdaptationSet which contains: "+removeAdaptSetFlags);
            Log.d(LOG_TAG, "remove Representation which contains: "+removeRepresentFlags);

            try {
                // Walks from the last tag back so that removing the current tag leaves the indexes
                // of earlier tags unchanged.
                NodeList downloadFlags = this.mpdDocument.getElementsByTagName("DownloadFlag");
                int count = downloadFlags.getLength();
                for (int i=count-1; i>=0; i--) {
                    Node flagNode = downloadFlags.item(i);
                    NamedNodeMap atts = flagNode.getAttributes();
                    Node flagId = atts.getNamedItem("flagId");
                    if (flagId == null) {
                        Log.d(LOG_TAG, "Invalid 'DownloadFlag'. (Internal logic error)");
                    } else {
                        String flagIdStr = flagId.getNodeValue();
                        int idx;
                        // Each matched id is removed from the list so it is acted on only once.
                        idx = removeAdaptSetFlags.indexOf(flagIdStr);
                        if (idx != -1) {
                            Log.d(LOG_TAG, "removing AdaptationSet which contains flagId " + flagIdStr);
                            removeAdaptSetFlags.remove(idx);
                            // The grandparent obtained here is the Period, from which the whole
                            // AdaptationSet is detached.
                            Node parent = flagNode.getParentNode().getParentNode(); // parent: representation, parent.parent: adaptationSet
                            Node grandParent = parent.getParentNode();
                            grandParent.removeChild(parent);
                        }
                        idx = removeRepresentFlags.indexOf(flagIdStr);
                        if (idx != -1) {
                            Log.d(LOG_TAG, "removing Representation which contains flagId " + flagIdStr);
                            removeRepresentFlags.remove(idx);
                            // Here parent is the Representation and grandParent its AdaptationSet.
                            Node parent = flagNode.getParentNode();
                            Node grandParent = parent.getParentNode();
                            grandParent.removeChild(parent);
                        }
                    }
                    // Each visited tag is removed even when its ancestors were just detached,
                    // because its parent is still the Representation; this way the saved manifest
                    // carries no added tags.
                    Node parent = flagNode.getParentNode();
                    parent.removeChild(flagNode);
                } // for

                // Save the new DOM
                Source source = new DOMSource(mpdDocument);
                // A Transformer created without a stylesheet copies the DOM unchanged into the
                // output, here overwriting the downloaded file.
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                Result result = new StreamResult(mpdFilePath);
                transformer.transform(source, result);
                newMpdFile = mpdFilePath;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return newMpdFile;
        }
    }

    // private methods
    private boolean downloadMpd(Uri uri) {
        boolean ret = true;

        try {
            URL url = new URL(uri.toString());
            // The connection is wrapped for Firebase Performance Monitoring before the cast to
            // HttpURLConnection.
            HttpURLConnection urlConnection = (HttpURLConnection)
                    FirebasePerfUrlConnection.instrument(url.openConnection());

            urlConnection.setRequestProperty("Cookie", cookie);
            try {
                urlConnection.connect();

                // download the file
                File file = new File(mpdFilePath);
                // HttpURLConnection.getInputStream throws for an error status such as 404, and it
                // runs before the FileOutputStream opens, so no file is created in that case.
                try (InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                     OutputStream output = new FileOutputStream(file)) {
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = inputStream.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
            } finally {
                // Disconnects whether the copy succeeded or threw.
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    //// private classes
    private class AdaptationSet2 {
        String adaptationId;
        String contentType;
        int representationCount;
        ArrayList<String> representationIds;
        ArrayList<String> codecs;
        ArrayList<String> mimeTypes;
        ArrayList<String> bandwidths;
        ArrayList<String> heights;
        ArrayList<String> samplingRates;
        ArrayList<Boolean> downloadFlags;
        ArrayList<String> flagIds;
    }
    /**
     * A named subclass lets Period hold an array of these lists, since an array of a generic
     * ArrayList type cannot be created directly.
     */
    private class AdaptationSetList extends ArrayList<AdaptationSet2> {
    }
    private class Period {
        String periodId;
        AdaptationSetList[] adaptationSets = new AdaptationSetList[2]; // [0]-video, [1]-audio
    }
}
