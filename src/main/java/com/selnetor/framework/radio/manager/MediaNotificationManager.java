/*
 * Builds media-style notifications for a media session. The constructor fetches the
 * NotificationManager, prepares play, pause, fast-forward and rewind actions whose PendingIntents
 * broadcast media-button key events to the app's MediaButtonReceiver component, and cancels all of
 * the app's current notifications. getNotification reads the playing state and the metadata
 * description, and buildNotification makes sure the channel exists on API 26 and up before it
 * fills in the builder. Only the Notification is returned; posting it is left to the caller, which
 * can use getNotificationManager.
 */
package com.selnetor.framework.radio.manager;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import com.selnetor.android.app.R;
import com.selnetor.framework.util.LOG;

public class MediaNotificationManager {
  @SuppressLint("RestrictedApi")
  private ComponentName getMediaButtonReceiver() {
    // May return null, in which case createMediaButtonIntent logs and returns a null
    // PendingIntent.
    return MediaButtonReceiver.getMediaButtonReceiverComponent(context);
  }

  private final NotificationManager notificationManager;
  private final NotificationCompat.Action playAction;
  private final NotificationCompat.Action pauseAction;
  private final NotificationCompat.Action forwardAction;
  private final NotificationCompat.Action backwardAction;
  private Context context = null;


  public MediaNotificationManager(Context context) {
    this.context = context;

    notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    playAction = new NotificationCompat.Action(R.drawable.player_btn_play_round_24dp, "Play", createMediaButtonIntent(getMediaButtonReceiver(), PlaybackStateCompat.ACTION_PLAY));
    pauseAction = new NotificationCompat.Action(R.drawable.player_btn_pause_round_24dp, "Pause", createMediaButtonIntent(getMediaButtonReceiver(), PlaybackStateCompat.ACTION_PAUSE));
    forwardAction = new NotificationCompat.Action(R.drawable.player_btn_forward_round_24dp, "Forward_15", createMediaButtonIntent(getMediaButtonReceiver(), PlaybackStateCompat.ACTION_FAST_FORWARD));
    backwardAction = new NotificationCompat.Action(R.drawable.player_btn_backward_round_24dp, "Backward_15", createMediaButtonIntent(getMediaButtonReceiver(), PlaybackStateCompat.ACTION_REWIND));

    // Cancels every notification this app has posted, not only media ones.
    notificationManager.cancelAll();
  }

  private NotificationCompat.Builder buildNotification(@NonNull PlaybackStateCompat state, MediaSessionCompat.Token token, boolean isPlaying, MediaDescriptionCompat description, Class<?> activityClass) {
    if (supportsChannels()) {
      createNotificationChannel();
    }

    // This channel id must match the one createNotificationChannel uses.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.selnetor.app.android.mediaplayer.channel");
    builder.setStyle(
        new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(token)
            .setShowActionsInCompactView(0, 1, 2)
            .setShowCancelButton(true)
            .setCancelButtonIntent(createMediaButtonIntent(getMediaButtonReceiver(), 1L)))
        .setColor(Color.BLACK)
        .setSmallIcon(R.drawable.radio_icon_18)
        .setLargeIcon(description.getIconBitmap())
        .setContentIntent(createContentIntent(activityClass))
        .setContentTitle(description.getTitle())
        .setContentText(description.getSubtitle())
        .setDeleteIntent(createMediaButtonIntent(getMediaButtonReceiver(), PlaybackStateCompat.ACTION_STOP))
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);


    builder.addAction(backwardAction);
    // Only one of play and pause is added, chosen from isPlaying, so the middle slot toggles with
    // the state.
    if (isPlaying) {
      builder.addAction(pauseAction);
    } else {
      builder.addAction(playAction);
    }
    builder.addAction(forwardAction);

    return builder;
  }

  @RequiresApi(api = Build.VERSION_CODES.O)
  @SuppressLint("WrongConstant")
  private void createNotificationChannel() {
    // Creates the channel only when it is absent, so repeated builds reuse it; low importance
    // means it makes no sound.
    if (notificationManager.getNotificationChannel("com.selnetor.app.android.mediaplayer.channel") == null) {
      NotificationChannel mChannel = new NotificationChannel(
          "com.selnetor.app.android.mediaplayer.channel",
          "Example Media",
          NotificationManager.IMPORTANCE_LOW);
      mChannel.setDescription("Example MediaPlayer");
      mChannel.setShowBadge(false);
      notificationManager.createNotificationChannel(mChannel);
      LOG.d("radio_player", "MediaNotificationManager createChannel: New channel created");
    } else {
      LOG.d("radio_player", "MediaNotificationManager createChannel: Existing channel reused");
    }
  }

  private PendingIntent createContentIntent(Class<?> activityClass) {
    // A null activity class gives no content intent, so tapping the notification opens nothing.
    if (activityClass == null) { return null; }

    Intent intent = new Intent(context, activityClass);
    // SINGLE_TOP reuses the activity when it is already at the top of its task instead of stacking
    // a new copy.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    int requestCode = 901;
    int flag = 0;
    // Above API 30 the immutable flag is added; FLAG_CANCEL_CURRENT with the fixed request code
    // 901 replaces any earlier content intent.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
      flag = (
          PendingIntent.FLAG_CANCEL_CURRENT |
        PendingIntent.FLAG_IMMUTABLE);
    }
    else {
      flag = (
          PendingIntent.FLAG_CANCEL_CURRENT);
    }

    return PendingIntent.getActivity(context, requestCode, intent, flag);
  }

  private PendingIntent createMediaButtonIntent(ComponentName receiverCompName, long action) {
    if (receiverCompName == null) {
      Log.w("radio_player", "The component name of media button receiver should be provided.");
      return null;
    }
    int keyCode = PlaybackStateCompat.toKeyCode(action);
    // Actions with no media key equivalent yield 0 here and get no PendingIntent.
    if (keyCode == 0) {
      Log.w("radio_player", "Cannot build a media button pending intent with the given action: " + action);
      return null;
    }
    Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
    intent.setComponent(receiverCompName);
    intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));

    int flag = 0;
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
      flag = PendingIntent.FLAG_IMMUTABLE;
    }

    // The key code serves as the request code, so each action has its own PendingIntent, and
    // repeated builds for the same action reuse it.
    return PendingIntent.getBroadcast(context, keyCode, intent, flag);
  }

  private boolean supportsChannels() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O; }


  public Notification getNotification(MediaMetadataCompat metadata, PlaybackStateCompat state, MediaSessionCompat.Token token, Class<?> activityClass) {
    // metadata and state are dereferenced directly and must not be null; any state other than
    // playing, including buffering, shows the play button.
    boolean isPlaying = state.getState() == PlaybackStateCompat.STATE_PLAYING;
    MediaDescriptionCompat description = metadata.getDescription();
    NotificationCompat.Builder builder = buildNotification(state, token, isPlaying, description, activityClass);
    return builder.build();
  }

  public NotificationManager getNotificationManager() { return notificationManager; }

  public void onDestroy() { LOG.d("radio_player","MediaNotificationManager OnDestroy"); }
}
