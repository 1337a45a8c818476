/*
 * Wraps an ExoPlayer DefaultDrmSessionManager made for one content id. Prepare, release,
 * crypto-type lookup and session acquisition go straight to the delegate, but each acquisition
 * first passes the player's event dispatcher through listen. That hooks in a forwarder which
 * reports key loads and session errors to the SDK's event listener, tagged with the cid. The
 * nested builder gathers the delegate's settings plus cid, handler and listener, and build ties
 * them to the given MediaDrmCallback.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A {@link DefaultDrmSessionManager} for one content that also reports its sessions' key loads
 * and errors to the SDK's {@link WelmelixEventListener}.
 */
class WelmelixDrmSessionManager implements DrmSessionManager {
    private final DefaultDrmSessionManager delegate;
    private final String cid;
    @Nullable private final Handler handler;
    @Nullable private final WelmelixEventListener eventListener;
    /**
     * Relays events with this manager's cid. listen attaches it only when eventListener is
     * non-null, which is why these callbacks use the listener without a null check; other DRM
     * events keep their default no-op.
     */
    private final DrmSessionEventListener forwarder = new DrmSessionEventListener() {
        @Override
        public void onDrmKeysLoaded(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId) {
            WelmelixLog.log(" keys loaded, cid = " + cid);
            eventListener.onKeysLoaded(cid);
        }

        @Override
        public void onDrmSessionManagerError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, Exception error) {
            WelmelixLog.log(" DRM session error, cid = " + cid + " : " + error);
            eventListener.onError(cid, error);
        }
    };

    private WelmelixDrmSessionManager(DefaultDrmSessionManager delegate, String cid, @Nullable Handler handler,
                                      @Nullable WelmelixEventListener eventListener) {
        this.delegate = delegate;
        this.cid = cid;
        this.handler = handler;
        this.eventListener = eventListener;
    }

    @Override
    public void prepare() {
        delegate.prepare();
    }

    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public DrmSessionReference preacquireSession(Looper playbackLooper, @Nullable DrmSessionEventListener.EventDispatcher eventDispatcher,
                                                 Format format) {
        // Wrapping the dispatcher here as well as in acquireSession means sessions obtained either
        // way report to the forwarder.
        return delegate.preacquireSession(playbackLooper, listen(playbackLooper, eventDispatcher), format);
    }

    @Nullable
    @Override
    public DrmSession acquireSession(Looper playbackLooper, @Nullable DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
        return delegate.acquireSession(playbackLooper, listen(playbackLooper, eventDispatcher), format);
    }

    @Nullable
    @Override
    public Class<? extends ExoMediaCrypto> getExoMediaCryptoType(Format format) {
        return delegate.getExoMediaCryptoType(format);
    }

    // Adds the forwarder once to the (shared) listener list of the dispatcher.
    @Nullable
    private DrmSessionEventListener.EventDispatcher listen(Looper playbackLooper, @Nullable DrmSessionEventListener.EventDispatcher eventDispatcher) {
        // Without an SDK listener nothing is hooked in, and the player's dispatcher, possibly
        // null, goes through untouched.
        if (eventListener == null) {
            return eventDispatcher;
        }
        // A player that passes no dispatcher still gets one here, so the forwarder has somewhere
        // to be registered.
        if (eventDispatcher == null) {
            eventDispatcher = new DrmSessionEventListener.EventDispatcher();
        }
        // The same dispatcher can come through preacquireSession and acquireSession, and more than
        // once; removing before adding keeps a single registration, so each event is reported once
        // rather than once per call.
        eventDispatcher.removeEventListener(forwarder);
        // Callbacks run on the builder's handler, or else on a fresh Handler of the playback
        // looper, that is, on the playback thread.
        eventDispatcher.addEventListener(handler != null ? handler : new Handler(playbackLooper), forwarder);
        return eventDispatcher;
    }

    static class DrmSessionManagerBuilder {
        private final DefaultDrmSessionManager.Builder builder = new DefaultDrmSessionManager.Builder();
        /**
         * Reported as the cid of every event; it stays at this default unless setContentParameters
         * is called.
         */
        private String cid = "";
        private Handler handler;
        private WelmelixEventListener eventListener;

        /** Passed to MediaDrm as the optional parameters of each key request. */
        DrmSessionManagerBuilder setKeyRequestProperties(Map<String, String> keyRequestProperties) {
            // The map is copied, so later edits to the caller's map do not reach the delegate.
            builder.setKeyRequestParameters(keyRequestProperties == null ? null : new HashMap<>(keyRequestProperties));
            return this;
        }

        /**
         * Only cid is kept; context, siteId and uri are just written to the log.
         */
        DrmSessionManagerBuilder setContentParameters(Context context, String siteId, String cid, Uri uri) {
            WelmelixLog.log(" Parameter \n package = " + context.getPackageName() + "\n siteId = " + siteId + "\n cid = " + cid + "\n uri = " + uri);
            this.cid = cid;
            return this;
        }

        DrmSessionManagerBuilder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        DrmSessionManagerBuilder setEventListener(WelmelixEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        DrmSessionManagerBuilder setMultiSession(boolean multiSession) {
            builder.setMultiSession(multiSession);
            return this;
        }

        DrmSessionManagerBuilder setUuidAndExoMediaDrmProvider(UUID uuid, ExoMediaDrm.Provider provider) {
            builder.setUuidAndExoMediaDrmProvider(uuid, provider);
            return this;
        }

        DrmSessionManager build(MediaDrmCallback callback) {
            // handler and eventListener may still be null here; the wrapper then falls back to the
            // playback looper or skips forwarding.
            return new WelmelixDrmSessionManager(builder.build(callback), cid, handler, eventListener);
        }
    }
}
