package com.selnetor.framework.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;

import com.selnetor.android.activity.RadioActivity;
import com.selnetor.framework.network.HttpResponseData;
import com.selnetor.framework.network.WebClient;
import com.selnetor.framework.radio.enums.SelneTorBroadcast;
import com.selnetor.framework.radio.manager.RadioPlayerManager;
import com.selnetor.framework.radio.service.MediaPlayerService;
import com.selnetor.framework.radio.struct.RadioPlayInfo;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.structures.BoardContentInfo;
import com.selnetor.util.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Job 11: a radio item of the stand-in server plays in RadioPlayerManager with the service's media notification. */
@RunWith(RobolectricTestRunner.class)
public class RadioPlayerManagerTest {
    // a member with membership and a radio item of the stand-in server's seed (stubs/server/seed.json)
    private static final String MID = "tester01";
    private static final int RADIO_INDEX = 1;

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        RadioPlayerManager.destroy();
    }

    // ExoPlayer's clock is Robolectric's: advance it a little and run the main looper
    private static void step() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private RadioPlayInfo requestPlayInfo() throws InterruptedException {
        ContentValues params = new ContentValues();
        params.put("mid", MID);
        params.put("platform", "and");
        params.put("ri_idx", RADIO_INDEX);
        HttpResponseData[] reply = new HttpResponseData[1];
        new WebClient(app, "https://api.sample-host.example/app/membership/get_radio_play_info", params, null, true,
                data -> reply[0] = data).execute();
        for (int i = 0; i < 500 && reply[0] == null; i++) {
            step();
        }
        assertEquals(200, reply[0].statusCode);
        BoardContentInfo content = (BoardContentInfo) new JsonParser().parseResult(reply[0].body).get("board_content_info");
        return content.radioPlay;
    }

    private SelneTorBroadcast lastRadioAction() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (SelneTorBroadcast.BROADCAST_ACTION_RADIO.getValue().equals(sent.get(i).getAction())) {
                return (SelneTorBroadcast) sent.get(i).getSerializableExtra("action");
            }
        }
        return null;
    }

    @Test
    public void radioItemPlaysWithNotificationAndSavesBookmark() throws Exception {
        PreferenceManager.getInstance(app).putString("mid", MID);
        RadioPlayInfo info = requestPlayInfo();
        assertFalse(info.mediaPath.isEmpty());

        MediaPlayerService service = Robolectric.setupService(MediaPlayerService.class);
        RadioPlayerManager manager = RadioPlayerManager.getInstance();
        manager.setTargetClass(RadioActivity.class);
        // the service's listener (notification) runs first; then the test pauses once the media plays, before it ends
        RadioPlayerManager.OnRadioPlaybackServiceListener serviceListener = manager.playbackServiceListener;
        String[] second = new String[1];
        manager.setOnPlaybackServiceListener(state -> {
            serviceListener.onUpdateState(state);
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING && manager.isPlaying() && second[0] == null) {
                // pausing uploads the bookmark (membership/proc_radio_bookmark)
                second[0] = String.valueOf(manager.getCurrentTime() / 1000);
                manager.pause();
            }
        });
        manager.setPlaybackRate(1.2f);
        assertEquals(1.2f, manager.getPlaybackRate(), 0.001f);
        assertTrue(manager.initPlayInfo(app, info));
        assertEquals(SelneTorBroadcast.RADIO_INIT_INFO, lastRadioAction());

        for (int i = 0; i < 500 && second[0] == null; i++) {
            step();
        }
        assertNotNull(second[0]);
        Notification playing = shadowOf(service).getLastForegroundNotification();
        assertEquals(info.title, playing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(SelneTorBroadcast.RADIO_ONPAUSE, lastRadioAction());

        // the server hands the bookmark back as last_play_sec
        RadioPlayInfo resumed = requestPlayInfo();
        for (int i = 0; i < 20 && !second[0].equals(resumed.startTime); i++) {
            resumed = requestPlayInfo();
        }
        assertEquals(second[0], resumed.startTime);
        manager.seekTo(0L);
        assertEquals(SelneTorBroadcast.RADIO_UPDATE_INFO, lastRadioAction());

        manager.releasePlayer();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(6049));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
