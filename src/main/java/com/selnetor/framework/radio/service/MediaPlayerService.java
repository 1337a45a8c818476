/*
 * Runs radio playback as a media browser service. onCreate builds a MediaSessionCompat whose
 * callback turns transport commands (play, pause, seek, prepare, stop) into calls on the
 * RadioPlayerManager instance. It also registers handlePlaybackState as that manager's playback
 * listener. Each reported state is pushed to the session and drives the service lifecycle: PLAYING
 * moves the service to the foreground with a notification, PAUSED leaves the foreground but keeps
 * an updated notification, and STOPPED removes it and stops the service. Browsing clients get one
 * root and an empty child list.
 */
package com.selnetor.framework.radio.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.selnetor.framework.player.manager.PlayerManager;
import com.selnetor.framework.radio.manager.MediaNotificationManager;
import com.selnetor.framework.radio.manager.RadioPlayerManager;
import com.selnetor.framework.util.LOG;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayerService extends MediaBrowserServiceCompat {

    private MediaSessionCompat mediaSession = null;
    private MediaNotificationManager notificationManager = null;
    private MediaSessionCompat.Callback callback = null;
    /**
     * True from the first PLAYING state until STOPPED, so startForegroundService is issued only
     * once per playing run.
     */
    private boolean isForeground = false;
    private RadioPlayerManager playerManager;

    /**
     * The manager is fetched at construction, before onCreate, so it is already present when
     * onCreate registers the listener.
     */
    public MediaPlayerService(){
        playerManager = RadioPlayerManager.getInstance();
    }

    /**
     * The manager calls this for each state change. The notification is rebuilt every time from
     * the manager's current metadata, so its title and play/pause control match the new state.
     */
    private void handlePlaybackState(PlaybackStateCompat state)
    {
        mediaSession.setPlaybackState(state);
        MediaMetadataCompat mediaMetadata = playerManager.getMediaMetadata();
        Notification notification = notificationManager.getNotification(mediaMetadata, state, getSessionToken(), playerManager.getTargetClass());
        switch(state.getState()){
            case PlaybackStateCompat.STATE_PLAYING:
                // Pauses the separate PlayerManager instance, if one exists, so it does not play
                // alongside the radio.
                if (PlayerManager.instance != null) PlayerManager.instance.pause();
                if(!isForeground){
                    // Making this a started service keeps it alive after browser clients unbind.
                    // Android then requires startForeground to follow promptly, which the next
                    // step does.
                    ContextCompat.startForegroundService(this, new Intent(this, com.selnetor.framework.radio.service.MediaPlayerService.class));
                    isForeground = true;
                }
                // Called on every PLAYING state, even when already in the foreground, so the
                // notification under the same id is refreshed.
                startForeground(6049, notification);
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                // false keeps the notification on screen. Re-posting it under the same id swaps in
                // the paused version.
                stopForeground(false);
                notificationManager.getNotificationManager().notify(6049, notification);
                break;
            case PlaybackStateCompat.STATE_STOPPED:
                // The notification is cancelled, the foreground is dropped and the service is
                // stopped. The flag is reset so the next PLAYING starts the service again.
                notificationManager.getNotificationManager().cancel(6049);
                stopForeground(true);
                stopSelf();
                isForeground = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        LOG.d("radio_player", "onCreate MediaService" );
        // API levels above 30 require every PendingIntent to declare mutability, so an immutable
        // media-button broadcast is supplied here. Lower levels use the constructor that creates
        // its own.
        if(Build.VERSION.SDK_INT > 30)
        {
            PendingIntent mbrIntent = PendingIntent.getBroadcast(this, 0,
                    new Intent(Intent.ACTION_MEDIA_BUTTON), PendingIntent.FLAG_IMMUTABLE);
            mediaSession = new MediaSessionCompat(getApplicationContext(), "MediaPlayerService", null, mbrIntent);
        }else{
            mediaSession = new MediaSessionCompat(getApplicationContext(), "MediaPlayerService");
        }
        callback = new MediaSessionCallback();
        mediaSession.setCallback(callback);
        // The queue-commands flag is what lets MediaControllerCompat.addQueueItem from a connected
        // client reach this session.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
                | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);
        // The token must be set here so that connecting MediaBrowserCompat clients can build a
        // controller for this session.
        setSessionToken(mediaSession.getSessionToken());
        notificationManager = new MediaNotificationManager(getApplicationContext());
        // Registered last because handlePlaybackState dereferences mediaSession and
        // notificationManager, and both are created above.
        if(playerManager != null){
            playerManager.setOnPlaybackServiceListener(state -> handlePlaybackState(state));
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Notifications are cleared and the player released. The listener is then detached so no
        // state reaches this destroyed service, and the session is released last.
        notificationManager.getNotificationManager().cancelAll();
        playerManager.releasePlayer();
        playerManager.setOnPlaybackServiceListener(null);
        mediaSession.release();
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Every caller receives the same non-null root whatever its package or uid. Returning null
        // would refuse the connection.
        return new BrowserRoot("SelneTorRoot", null);
    }

    @Override
    public void onLoadChildren(@NonNull final String parentMediaId,
                               @NonNull final Result<List<MediaBrowserCompat.MediaItem>> result) {
        LOG.d("radio_player", "onLoadChildren" );
        // The reply is always an empty list, so a connected browser's onChildrenLoaded queues
        // nothing but still reaches its prepare call.
        result.detach();
        result.sendResult(new ArrayList<>());

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Stops the service when the app's task is removed from recents.
        stopSelf();
    }

    class MediaSessionCallback extends MediaSessionCompat.Callback{

        // 0: no network, 1: mobile, 2: wimax, 4: wifi
        private byte getNetworkType() {
            ConnectivityManager cm = (ConnectivityManager) MediaPlayerService.this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service, no active network or any other transport type all yield 0, which
            // onPlay treats as offline.
            byte connect_value = 0;

            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) {
                    int nType = info.getType();
                    switch (nType) {
                        case ConnectivityManager.TYPE_MOBILE:
                            connect_value = 1;
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            connect_value = 4;
                            break;
                        case ConnectivityManager.TYPE_WIMAX:
                            connect_value = 2;
                            break;
                        default:
                            connect_value = 0;
                            break;
                    }
                } else {
                    connect_value = 0;
                }
            } else {
                connect_value = 0;
            }
            return connect_value;
        }

        @Override
        public void onFastForward() {
            super.onFastForward();
            LOG.d("radio_player", "MediaSessionCallback onFastForward");
            // Passes a fixed offset of 15 straight to seekTo. onRewind passes -15.
            playerManager.seekTo(15);
        }

        @Override
        public void onPause() {
            super.onPause();
            LOG.d("radio_player", "MediaSessionCallback onPause");

            if (playerManager == null)
                return;
            playerManager.pause();
        }

        @Override
        public void onPlay() {
            super.onPlay();
            LOG.d("radio_player", "MediaSessionCallback onPlay");
            if (playerManager == null)
                return;
            // Play requests made while getNetworkType reports 0 are dropped without any state
            // being reported from here.
            if (getNetworkType() != 0) {
                playerManager.play();
            }
        }

        @Override
        public void onPrepare() {
            super.onPrepare();
            LOG.d("radio_player", "onPrepare");
            // Needs both play info and metadata. Without either, the session is left unchanged.
            if (playerManager == null || playerManager.getPlayInfo() == null)
                return;

            MediaMetadataCompat mediaMetadata = playerManager.getMediaMetadata();

            if (mediaMetadata == null) {
                return;
            }

            // Publishing metadata is what delivers the title to controllers such as
            // RadioPlayerView's onMetadataChanged. Activating the session once lets it receive
            // media buttons.
            mediaSession.setMetadata(mediaMetadata);
            if (!mediaSession.isActive())
                mediaSession.setActive(true);
        }

        @Override
        public void onRewind() {
            super.onRewind();
            LOG.d("radio_player", "MediaSessionCallback onRewind");
            playerManager.seekTo(-15);
        }

        @Override
        public void onSeekTo(long pos) {
            super.onSeekTo(pos);
            LOG.d("radio_player", "MediaSessionCallback onSeekTo : " + pos);
            playerManager.seekTo(pos);
        }

        @Override
        public void onStop() {
            super.onStop();
            LOG.d("radio_player", "MediaSessionCallback onStop");
            if (playerManager == null)
                return;
            // Stop releases the player rather than pausing it. If the manager then reports
            // STOPPED, handlePlaybackState removes the notification and stops the service.
            playerManager.releasePlayer();
        }
    }
}
