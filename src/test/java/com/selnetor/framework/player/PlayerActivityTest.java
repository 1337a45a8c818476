/*
 * Plays a lecture episode in PlayerActivity against the app server, counting the server's state
 * lists before and after to see licence, concurrent-play and play-log requests arrive. setUp signs
 * in and runs IntroActivity's start, so auto-login gives the server this device's key. episode
 * fetches the lecture's details with WebClient and picks one entry; queue maps it onto a
 * PlayerItem in PlayerItemQueue before the activity starts. HTTP, the player's loader and its
 * scheduler run on real threads, so waitFor alternately idles the main looper and sleeps. Playback
 * state is read from the ExoPlayer that PlayerManager holds.
 */
package com.selnetor.framework.player;

import com.selnetor.Host;
import com.selnetor.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.selnetor.android.app.R;
import com.selnetor.framework.network.HttpResponseData;
import com.selnetor.framework.network.WebClient;
import com.selnetor.framework.player.activity.PlayerActivity;
import com.selnetor.framework.player.activity.WebPlayerActivity;
import com.selnetor.framework.player.enums.MovieType;
import com.selnetor.framework.player.enums.ThumbnailType;
import com.selnetor.framework.player.manager.PlayerManager;
import com.selnetor.framework.player.playitems.PlayerItem;
import com.selnetor.framework.player.playitems.PlayerItemQueue;
import com.selnetor.framework.player.struct.PlayerSettingInfo;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.structures.ProductDetailInfo;
import com.selnetor.util.JsonParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Job 6: the queue filled as ProductDetailLayer / playSchemeClip fill it, the screen started with the extras
 * BaseActivity.showPlayer passes; licence token and play log go to the stand-in server, whose state page is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    // Seed member of the stand-in server and the order of its lecture 101 (stubs/server/seed.json).
    private static final String MID = "tester01";
    /**
     * Order number sent with the lecture details request.
     */
    private static final String ORDER_IDX = "9001";
    private static final String SERVER = "https://www.learnhub.example/app";

    /**
     * Application context, set in setUp and used for strings, preferences and WebClient.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        Session.signIn(MID);
        context = RuntimeEnvironment.getApplication();
        // the start's auto-login hands the server this device's key for the player's encrypted requests
        com.selnetor.android.activity.IntroActivity intro = Host.start(com.selnetor.android.activity.IntroActivity.class, new Intent());
        // checkPermission runs the steps after the licence check, auto-login among them.
        intro.checkPermission();
        // Waits up to 15 s for a start request without asserting one; getNextStartedActivity also
        // takes it off the queue.
        Host.runUntil(() -> shadowOf(Host.app()).getNextStartedActivity() != null, 15000);
    }

    @Test
    public void playsLicensedItemAndControlsPlayback() throws Exception {
        // Counts taken before play, so later checks only need them to grow; each is -1 if the
        // state could not be read.
        int checks = state("security_checks");
        int logs = state("play_logs");
        int licences = state("licence_requests");
        // The item is queued before the activity is built, since the player reads it from the
        // queue.
        queue(episode("L101E1"));
        Intent intent = new Intent(context, PlayerActivity.class).putExtra("player_setting", new PlayerSettingInfo.Builder()
                .setOutroAnimColor(Color.WHITE).setOutroText("다음강의").setOutroTextColor(Color.DKGRAY).build());
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        PlayerActivity activity = controller.get();

        // licence token → WelmelixManager DRM session → media source prepared and playing
        assertTrue("player ready", waitFor(() -> player() != null && player().isPlaying(), 20000));
        // The player must be both playing and set to play on its own once ready.
        assertTrue(player().getPlayWhenReady());
        // the DRM session's key request reached the licence URL, and the audio renderer decodes the stream
        assertTrue("licence request", state("licence_requests") > licences);
        assertEquals("audio/flac", player().getAudioFormat().sampleMimeType);
        long playing = player().getCurrentPosition();
        // Position must grow by more than 1000 ms within 5 s of real time.
        assertTrue("position advances", waitFor(() -> player().getCurrentPosition() > playing + 1000, 5000));
        assertTrue("concurrent-play check", waitFor(() -> state("security_checks") > checks, 40000)); // tick 30 of its 1 s scheduler

        // The play button toggles: the first click pauses, the second resumes, each followed by
        // 300 ms of looper time.
        activity.findViewById(R.id.player_btn_play).performClick();
        idle(300);
        assertFalse(player().getPlayWhenReady());
        activity.findViewById(R.id.player_btn_play).performClick();
        idle(300);
        assertTrue(player().getPlayWhenReady());

        long start = player().getCurrentPosition();
        tap(activity.findViewById(R.id.player_btn_forward));
        // Forward moves 10 s; the 1500 ms margin covers play time during the taps, e.g. start
        // 12000 expects about 22000.
        assertEquals(start + 10000, player().getCurrentPosition(), 1500);
        tap(activity.findViewById(R.id.player_btn_backward));
        // Backward moves 10 s again, so the position returns near the start.
        assertEquals(start, player().getCurrentPosition(), 1500);

        tap(activity.findViewById(R.id.player_bottom_btn_playbackrate));
        RecyclerView rates = activity.findViewById(R.id.view_player_playback_list);
        // Row 4 is scrolled into view first, since findViewHolderForAdapterPosition returns null
        // for a row that is not laid out.
        rates.scrollToPosition(4);
        idle(300);
        rates.findViewHolderForAdapterPosition(4).itemView.performClick();
        idle(300);
        // Row 4 of the list must set a speed of 1.4.
        assertEquals(1.4f, player().getPlaybackParameters().speed, 0.001f);
        // The expected label is built from the same array entry the list shows at row 4.
        String label = context.getString(R.string.btn_playback_rate, context.getResources().getStringArray(R.array.playback_rates)[4]);
        View rateButton = activity.findViewById(R.id.player_bottom_btn_playbackrate);
        assertEquals(label, ((TextView) rateButton.findViewById(R.id.view_image_btn_text)).getText().toString());

        // A condition that never holds, used only to let 2.5 s of play pass.
        waitFor(() -> false, 2500); // a few scheduler ticks of play time
        activity.findViewById(R.id.player_btn_close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Closing empties the shared queue as well as finishing with RESULT_OK.
        assertEquals(0, PlayerItemQueue.getInstance().getCount());
        // The play log is sent in the background, so the count is polled for up to 10 s.
        assertTrue("play log sent", waitFor(() -> state("play_logs") > logs, 10000));
    }

    // The episode as the server hands it out with its lecture's details (member/get_detail_lecture_info, read by the app's parser).
    private ProductDetailInfo episode(String movieData) {
        ContentValues values = new ContentValues();
        values.put("mid", MID);
        // The token auto-login saved in setUp goes with the request.
        values.put("app_token", PreferenceManager.getInstance(context).getString("app_token"));
        values.put("order_idx", ORDER_IDX);
        values.put("platform", "and");
        // A one-slot array lets the callback store the reply, which the waiting loop then reads.
        HttpResponseData[] reply = new HttpResponseData[1];
        new WebClient(context, SERVER + "/member/get_detail_lecture_info", values, null, true, data -> reply[0] = data).execute();
        assertTrue("lecture details", waitFor(() -> reply[0] != null, 10000));
        // Scans the parsed list for the entry whose category equals the given movie data, e.g.
        // "L101E1".
        for (ProductDetailInfo info : (List<ProductDetailInfo>) new JsonParser().parseResult(reply[0].body).get("detail_lecture_info")) {
            if (movieData.equals(info.category)) {
                return info;
            }
        }
        // No matching entry fails the test with the value asked for.
        throw new AssertionError("no episode " + movieData);
    }

    // As ProductDetailLayer.onClickPlay queues an episode.
    private void queue(ProductDetailInfo info) {
        // Maps parser fields onto the item: genre is the cid, category the extra data,
        // thumbnailUrl the content URL; rating times 1000 is the start position, so "30" gives
        // 30000.
        PlayerItemQueue.getInstance().addItem(new PlayerItem().setUserId(MID).setCid(info.genre)
                .setTitle(context.getString(R.string.title_player_movie, info.rank, info.runtime))
                .setExtraData(info.category).setMovieType(MovieType.STREAM).setContentUrl(info.thumbnailUrl)
                .setThumbType(ThumbnailType.WEB).setThumbnailUrl(info.posterUrl).setBookmarkUrl(info.shareUrl)
                .setSecuriyUrl(info.detailUrl).setPoisition(Long.parseLong(info.rating) * 1000));
    }

    private SimpleExoPlayer player() {
        // The cast expects PlayerManager to hold a SimpleExoPlayer.
        return (SimpleExoPlayer) PlayerManager.getInstance(context).getPlayer();
    }

    // The seek and rate buttons act on their own touch handling (the seek button after its press animation).
    private void tap(View view) {
        // A press and release at (1,1), both at time 0, then 600 ms of looper time for the press
        // animation and its action.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(600);
    }

    private static void idle(long ms) {
        // Moves only the main looper's clock forward and runs the tasks due in that span; other
        // threads keep real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Background threads (HTTP replies, the player's loader, the 1 s scheduler) run in real time; the main looper is idled meanwhile.
    private static boolean waitFor(BooleanSupplier done, long timeoutMs) {
        // The deadline is in wall-clock time, since idleFor moves only the looper's clock.
        long realEnd = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < realEnd) {
            // Each round gives the looper 50 ms of its time, checks, then sleeps 20 ms of real
            // time.
            idle(50);
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        // A last check at the deadline, in case the condition became true during the final sleep.
        return done.getAsBoolean();
    }

    private static int state(String list) {
        try {
            // Counts the entries of the named list in the server's state; any failure, network or
            // JSON, gives -1, which is below every real count.
            return new JSONObject(Host.serverState(list)).getJSONArray(list).length();
        } catch (Exception e) {
            return -1;
        }
    }
}
