/*
 * Turns a media URL into an ExoPlayer MediaSource. setUrl parses the string and classifies it once
 * by scheme and file extension. getMediaSource then picks a DASH, HLS or progressive factory from
 * that stored class, optionally attaching a DRM session manager. The uri and mediaType fields
 * carry state between the two calls, so setUrl must run first; until then mediaType is NONE and
 * uri is null.
 */
package com.selnetor.framework.player.manager;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.selnetor.framework.util.LOG;

public class PlayerMediaSourceBuilder {

    private Context context = null;
    private Uri uri = null;
    /**
     * NONE until setUrl runs; each setUrl call replaces it along with uri.
     */
    private MediaType mediaType = MediaType.NONE;

    public PlayerMediaSourceBuilder(Context context) {
        this.context = context;
        new DefaultBandwidthMeter.Builder(context).build();
    }

    /**
     * A file scheme is checked before any extension, so a local .m3u8 file is still ASSET and
     * plays progressively. Extensions are compared exactly, so an upper-case MPD falls to OTHER.
     */
    private MediaType determineMediaType(Uri uri) {
        String fname = uri.getLastPathSegment();
        if (fname == null) {
            fname = "";
        }
        // Takes everything after the last dot: a segment named clip.m3u8 gives m3u8. With no dot,
        // lastIndexOf returns -1, so the whole name becomes the extension.
        String extension = fname.substring(fname.lastIndexOf(".") + 1);
        LOG.d("uri : " + uri.toString());
        // A URL with no scheme, such as a bare path, is classed OTHER before its extension is
        // looked at.
        if (uri.getScheme() == null)
            return MediaType.OTHER;
        else {
            if (uri.getScheme().equals("file")) {
                return MediaType.ASSET;
            } else if (extension.equals("m3u8")) {
                return MediaType.STREAM_HLS;
            } else if (extension.equals("mpd")) {
                return MediaType.STREAM_DASH;
            } else if (extension.equals("mp4")
                    || extension.equals("mp3")) {
                return MediaType.STREAM_MPEG;
            }
            return MediaType.OTHER;
        }
    }

    public MediaSource getMediaSource() {
        return getMediaSource(null);
    }

    /**
     * set url provided.
     *
     * @param url url of media
     */
    public void setUrl(String url) {
        this.uri = Uri.parse(url);
        this.mediaType = determineMediaType(this.uri);
    }

    /**
     * Builds a new data source factory on each call. STREAM_MPEG, ASSET, OTHER and NONE all fall
     * through to the progressive branch. A null drmSessionManager builds the DASH or HLS source
     * without DRM.
     */
    public MediaSource getMediaSource(DrmSessionManager drmSessionManager) {
        Util.getUserAgent(context, "SelneTor");
        DataSource.Factory mediaDataSourceFactory = new DefaultDataSourceFactory(context);

        LOG.d("getMediaSource: " + mediaType);
        switch (mediaType) {
            case STREAM_DASH:
                if (drmSessionManager == null) {
                    return new DashMediaSource.Factory(mediaDataSourceFactory)
                            .createMediaSource(MediaItem.fromUri(uri));

                } else {
                    return new DashMediaSource.Factory(mediaDataSourceFactory)
                            .setDrmSessionManager(drmSessionManager)
                            .createMediaSource(MediaItem.fromUri(uri));
                }
            case STREAM_HLS:

                // Chunkless preparation lets HLS prepare from the formats declared in the master
                // playlist, without first fetching media segments.
                if (drmSessionManager == null) {
                    return new HlsMediaSource.Factory(mediaDataSourceFactory)
                            .setAllowChunklessPreparation(true)
                            .createMediaSource(MediaItem.fromUri(uri));
                } else {
                    return new HlsMediaSource.Factory(mediaDataSourceFactory)
                            .setDrmSessionManager(drmSessionManager)
                            .setAllowChunklessPreparation(true)
                            .createMediaSource(MediaItem.fromUri(uri));
                }
            default:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
        }
    }

    enum MediaType {NONE, STREAM_HLS, STREAM_DASH, STREAM_MPEG, ASSET, OTHER}
}
