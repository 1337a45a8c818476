/*
 * Connects to a media browser service and relays its session's metadata and playback state to any
 * number of MediaControllerCompat callbacks. onConnect builds and connects a MediaBrowserCompat.
 * Once it is connected, a MediaControllerCompat is created from the session token, the internal
 * controllerCallback is registered on it and replays the current metadata and state to the list,
 * then the onConnected hook runs and the root is subscribed. Subclasses override onConnected,
 * onChildrenLoaded and onDisconnected. onDisConnect drops the controller and browser so that a
 * later onConnect starts fresh.
 */
package com.selnetor.framework.radio.manager;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;

import com.selnetor.framework.radio.service.MediaPlayerService;
import com.selnetor.framework.util.LOG;

import java.util.ArrayList;
import java.util.List;

public class MediaBrowserManager {
  private interface CallbackCommand { void perform(@NonNull MediaControllerCompat.Callback callback); }

  private Context context = null;
  private MediaBrowserConnectionCallback connectionCallback = null;
  private MediaControllerCallback controllerCallback = null;

  /**
   * forEachCallback feeds these in order of registration; registerCallback does not check for
   * duplicates, so a callback added twice receives each event twice.
   */
  private final List<MediaControllerCompat.Callback> callbacks = new ArrayList<>();
  private MediaBrowserCompat mediaBrowser = null;
  private Class<? extends MediaBrowserServiceCompat> serviceClass = null;
  @Nullable
  private MediaControllerCompat mediaController = null;

  private class MediaBrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
    @Override
    public void onConnected() {
      LOG.d("radio_player", "MediaBrowserConnectionCallback onConnected");
      try {
        mediaController = new MediaControllerCompat(context, mediaBrowser.getSessionToken());
        mediaController.registerCallback(controllerCallback);

        // Pushing the current values through controllerCallback lets callbacks registered before
        // the connection see the state without waiting for a change.
        controllerCallback.onMetadataChanged(mediaController.getMetadata());
        controllerCallback.onPlaybackStateChanged(mediaController.getPlaybackState());

        MediaBrowserManager.this.onConnected(mediaController);
        mediaBrowser.subscribe(mediaBrowser.getRoot(), subscriptionCallback);
      } catch (Exception e) {
        LOG.d("radio_player", "MediaBrowserConnectionCallback onConnected error : " + e.getLocalizedMessage());
        // Any failure while setting up the controller or subscribing is logged and rethrown
        // unchecked rather than swallowed.
        throw new RuntimeException(e);
      }
    }

    @Override
    public void onConnectionSuspended() {
      super.onConnectionSuspended();
    }
  }

  private final MediaBrowserCompat.SubscriptionCallback subscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
    @Override
    public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
      MediaBrowserManager.this.onChildrenLoaded(parentId, children);
    }
  };

  class MediaControllerCallback extends MediaControllerCompat.Callback {
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
      super.onMetadataChanged(metadata);
      forEachCallback(new CallbackCommand() {
        @Override
        public void perform(@NonNull MediaControllerCompat.Callback callback) {
          callback.onMetadataChanged(metadata);
        }
      });
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
      super.onPlaybackStateChanged(state);

      forEachCallback(new CallbackCommand() {
        @Override
        public void perform(@NonNull MediaControllerCompat.Callback callback) {
          callback.onPlaybackStateChanged(state);
        }
      });
    }

    @Override
    public void onSessionDestroyed() {
      super.onSessionDestroyed();
      // Listeners receive a null playback state to mark the session as gone, then the
      // onDisconnected hook runs; the mediaController field keeps its value until onDisConnect.
      notifyPlaybackStateReset();
      onPlaybackStateChanged(null);
      MediaBrowserManager.this.onDisconnected();
    }
  }

  public MediaBrowserManager(Context context, Class<? extends MediaBrowserServiceCompat> serviceClass) {
    this.context = context;
    this.serviceClass = serviceClass;
    connectionCallback = new MediaBrowserConnectionCallback();
    controllerCallback = new MediaControllerCallback();
  }

  private void forEachCallback(@NonNull CallbackCommand command) {
    for (MediaControllerCompat.Callback callback : callbacks) {
      // Null entries are skipped, although registerCallback already rejects null.
      if (callback != null) { command.perform(callback); }
    }
  }

  private void notifyPlaybackStateReset() {
    forEachCallback(new CallbackCommand() {
      @Override
      public void perform(@NonNull MediaControllerCompat.Callback callback) {
        callback.onPlaybackStateChanged(null);
      }
    });
  }

  protected void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) { }
  protected void onConnected(@NonNull MediaControllerCompat controller) {
    LOG.d("radio_player", "mediaBrowserManager onConnected");
  }
  protected void onDisconnected() {
    LOG.d("radio_player", "mediaBrowserManager onDisconnected");
  }


  @NonNull
  protected final MediaControllerCompat getMediaController() {
    if (mediaController == null) {
      throw new IllegalStateException("MediaController is null!");
    }
    return mediaController;
  }


  public MediaControllerCompat.TransportControls getTransportControls() {
    if (mediaController == null) {
      LOG.d("radio_player", "getTransportControls: MediaController is null!");
      throw new IllegalStateException("MediaController is null!");
    }
    return this.mediaController.getTransportControls();
  }

  public void onConnect() {
    if (mediaBrowser == null) {
      // The browser is created only once; a second call while it exists only logs, so reconnecting
      // needs onDisConnect first. No root hints are passed.
      mediaBrowser = new MediaBrowserCompat(context, new ComponentName(context, serviceClass), connectionCallback, null);
      mediaBrowser.connect();
      LOG.d("radio_player", "mediaBrowserManager onConnect");
    }
    else {
      LOG.d("radio_player", "mediaBrowserManager not null");
    }
  }

  public void onDisConnect() {
    if (mediaController != null) {
      // Unregistered before the field is nulled, so the old controller stops calling into this
      // manager.
      mediaController.unregisterCallback(controllerCallback);
      mediaController = null;
    }

    if (mediaBrowser != null) {
      mediaBrowser.disconnect();
      mediaBrowser = null;
    }

  }

  public void registerCallback(MediaControllerCompat.Callback callback) {
    if (callback == null) {  return; }

    callbacks.add(callback);
    // When already connected, the new callback at once receives the current metadata and state,
    // skipping whichever is null; before connection it waits for the replay in onConnected.
    if (mediaController != null) {
      MediaMetadataCompat metadata = this.mediaController.getMetadata();
      if (metadata != null) {
        callback.onMetadataChanged(metadata);
      }

      PlaybackStateCompat state = mediaController.getPlaybackState();
      if (state != null) {
        callback.onPlaybackStateChanged(state);
      }
    }
  }
}
