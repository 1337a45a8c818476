/*
 * Sends messages straight into SelneTorMessagingService.onMessageReceived and checks where each
 * one ends up. In the foreground case MainActivity is created before the service, so the message
 * can set its notice text and show its badge. The test then replaces the reported process list
 * with a cached one. After that the same call posts a system notification that opens IntroActivity
 * and sets a per-member flag. The second test sends a message with data alone and checks the
 * broadcast it causes. In both tests the mid preference is saved before any message arrives.
 */
package com.selnetor.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.selnetor.android.activity.IntroActivity;
import com.selnetor.android.activity.MainActivity;
import com.selnetor.android.app.R;
import com.selnetor.framework.util.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Job 18: a push in the foreground shows the notice and badge on Main; in the background a notification. */
@RunWith(RobolectricTestRunner.class)
public class SelneTorMessagingServiceTest {
    // a member of the stand-in server's seed (stubs/server/seed.json)
    private static final String MID = "tester01";

    /**
     * "gcm.n.e" set to 1 marks the message as carrying a notification part for the messaging
     * library, and "gcm.n.body" is that part's text.
     */
    private static RemoteMessage push(String body) {
        return new RemoteMessage.Builder("selnetor@fcm.googleapis.com")
                .addData("gcm.n.e", "1")
                .addData("gcm.n.body", body)
                .build();
    }

    @Test
    public void pushReachesMainInForegroundAndNotificationInBackground() {
        // Saves the member id and turns is_noti on before the service gets any message.
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager pm = PreferenceManager.getInstance(app);
        pm.putString("mid", MID);
        pm.putBoolean("is_noti", true);

        // Main is created and resumed first, so it is on screen to take the foreground message.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SelneTorMessagingService service = Robolectric.setupService(SelneTorMessagingService.class);

        service.onMessageReceived(push("새 공지가 등록되었습니다."));
        // Runs what the service posted to the main looper, so Main's views are updated before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("새 공지가 등록되었습니다.", ((TextView) main.findViewById(R.id.view_noti_text)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.push_badge_icon).getVisibility());

        // A single process entry for this app at cached importance, so the process list shows the
        // app as in the background.
        ActivityManager.RunningAppProcessInfo background =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));

        service.onMessageReceived(push("새 강의가 열렸습니다."));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is the first notification posted.
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("새 강의가 열렸습니다.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The PendingIntent's saved intent shows where a tap on the notification leads.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(IntroActivity.class.getName(), open.getComponent().getClassName());
        // The flag is stored under the member id plus "_is_add_noti".
        assertTrue(pm.getBoolean(MID + "_is_add_noti"));
    }

    /** A push with data alone (no notification part) still reaches Main as the push badge broadcast. */
    @Test
    public void dataOnlyPushReachesMain() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getInstance(app).putString("mid", MID);
        SelneTorMessagingService service = Robolectric.setupService(SelneTorMessagingService.class);

        // Only a "link" entry and no gcm.n keys, so the message has no notification part.
        service.onMessageReceived(new RemoteMessage.Builder("selnetor@fcm.googleapis.com").addData("link", "notice").build());
        shadowOf(Looper.getMainLooper()).idle();
        // The first broadcast the application recorded must be the push badge action.
        assertEquals("com.selnetor.android.app.push_badge", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
