/*
 * Receives push messages and returns early only when the stored is_noti setting is false.
 * Otherwise it records a flag keyed by the stored mid, then either posts a system notification or
 * broadcasts the text. isAppInForeground picks the route. In the background, showNotification
 * builds a notification whose tap opens IntroActivity carrying the message's data pairs as extras.
 * In the foreground, a Runnable on the main looper sends a broadcast with the body.
 */
package com.selnetor.android.service;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selnetor.android.activity.IntroActivity;
import com.selnetor.android.app.R;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;

import java.util.Map;

public class SelneTorMessagingService extends FirebaseMessagingService {
  public SelneTorMessagingService() {
  }

  /**
   * Fills a fresh RunningAppProcessInfo with this process's state and counts only
   * IMPORTANCE_FOREGROUND as foreground. Below JELLY_BEAN the query is skipped, and the object's
   * default importance is compared instead.
   */
  private boolean isAppInForeground() {
    ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      ActivityManager.getMyMemoryState(appProcessInfo);
    }
    return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
  }

  private void showNotification(String body, Map<String, String> m) {
    Intent intent = new Intent(this, IntroActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    // Each data entry becomes a String extra under the same key.
    for (String key : m.keySet()) {
      intent.putExtra(key, m.get(key));
    }

    // Request code 0 with FLAG_UPDATE_CURRENT makes a repeat notification reuse the same
    // PendingIntent, carrying the newest extras.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R ? PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_IMMUTABLE) | PendingIntent.FLAG_UPDATE_CURRENT);
    String channelId = "selnetor_push";
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
      .setSmallIcon(R.drawable.ic_launcher_background)
      .setContentTitle(getResources().getString(R.string.app_name))
      .setContentText(body)
      .setAutoCancel(true)
      .setContentIntent(pendingIntent);

    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
    notificationManagerCompat.createNotificationChannel(new NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)
      .setName(getResources().getString(R.string.app_name)).build());
    // The fixed id 0 makes each new notification replace the previous one instead of stacking.
    notificationManagerCompat.notify(0, builder.build());
  }

  @Override
  public void onMessageReceived(RemoteMessage message) {
    super.onMessageReceived(message);
    final PreferenceManager pm = PreferenceManager.getInstance(this);
    if (!pm.getBoolean("is_noti", true)) {
      return;
    }
    String mid = pm.getString("mid");
    // For mid "abc" the flag key becomes "abc_is_add_noti"; nothing is written when mid is empty.
    if (!mid.isEmpty()) {
      pm.putBoolean(String.format("%s_is_add_noti", mid), true);
      LOG.d("push", "onReceive push: " + pm.getBoolean("is_add_noti"));
    }

    // body is null for messages that carry only data and no notification payload, and it is passed
    // on as null.
    final String body = message.getNotification() != null ? message.getNotification().getBody() : null;
    if (!isAppInForeground()) {
      showNotification(body, message.getData());
      return;
    }

    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.selnetor.android.app.push_badge");
        broadcastIntent.putExtra("push_msg", body);
        sendBroadcast(broadcastIntent);
      }
    });
  }

}
