package com.selnetor.framework.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.DeviceStorage;
import com.selnetor.Host;
import com.selnetor.Session;
import com.selnetor.android.activity.MainActivity;
import com.selnetor.android.activity.RadioActivity;
import com.selnetor.android.app.R;
import com.selnetor.framework.radio.manager.RadioPlayerManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 11: an item of the membership tab's radio list plays; RadioActivity, opened from the mini player, controls it
 * through the media service (pause with its bookmark, ±15 s, the seek bar, play, the rate).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceStorage.class)
public class RadioPlayerManagerTest {
    private final RadioPlayerManager manager = RadioPlayerManager.getInstance();

    @After
    public void tearDown() {
        RadioPlayerManager.destroy();
    }

    /** A finger put down on the bar and lifted at the given part of its width. */
    private static void drag(SeekBar bar, float part) {
        long now = SystemClock.uptimeMillis();
        float x = bar.getPaddingLeft() + part * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    private boolean at(long position) {
        return manager.getCurrentTime() == position;
    }

    private static String bookmarks() throws Exception {
        JSONArray all = new JSONObject(Host.serverState("bookmarks")).optJSONArray("bookmarks");
        return all == null ? "[]" : all.toString();
    }

    @Test
    public void listItemPlaysAndRadioActivityControlsIt() throws Exception {
        Session.signIn("tester01");
        MainActivity main = Host.start(MainActivity.class, new Intent());
        assertTrue(Host.runUntil(() -> ((RecyclerView) main.findViewById(R.id.product_list)).getAdapter().getItemCount() > 0, 10000));
        Session.tab(main, 1);
        assertTrue(Host.runUntil(() -> main.findViewById(R.id.tab_bar_menu_list) != null
                && ((RecyclerView) main.findViewById(R.id.tab_bar_menu_list)).getChildCount() > 0, 10000));
        Session.openTab(main, "라디오");
        RecyclerView radios = main.findViewById(R.id.view_qna_radio_list);
        assertTrue(Host.runUntil(() -> radios != null && radios.getAdapter().getItemCount() == 3, 10000));

        // the list item asks get_radio_play_info and plays; the mini player shows it
        radios.findContainingItemView(Session.row(radios, "출근길 영어 1회")).performClick();
        assertTrue("the item does not play", Host.runUntil(manager::isPlaying, 10000));
        View mini = main.findViewById(R.id.radio_bottom_player);
        assertEquals("출근길 영어 1회", ((TextView) mini.findViewById(R.id.radio_player_title)).getText().toString());

        // the mini player opens RadioActivity, which connects to the media service
        Session.touch(mini);
        RadioActivity radio = (RadioActivity) Host.follow();
        Host.run(500);
        assertEquals("출근길 영어 1회", ((TextView) radio.findViewById(R.id.radio_title)).getText().toString());
        Host.run(1000);

        // pause: the position goes to the server as the bookmark (proc_radio_bookmark)
        String before = bookmarks();
        radio.findViewById(R.id.radio_btn_play).performClick();
        assertTrue(Host.runUntil(() -> !manager.isPlaying(), 5000));
        long paused = manager.getCurrentTime();
        assertTrue(Host.runUntil(() -> {
            try {
                return !bookmarks().equals(before);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 5000));
        JSONArray kept = new JSONArray(bookmarks());
        JSONObject bookmark = kept.getJSONObject(kept.length() - 1);
        assertEquals("tester01", bookmark.getString("mid"));
        assertEquals("1", bookmark.getString("index"));
        assertTrue(bookmark + " at " + paused, Math.abs(bookmark.getLong("currentTime") - paused / 1000) <= 1);

        // +15 s and -15 s move the position
        long position = manager.getCurrentTime();
        radio.findViewById(R.id.radio_btn_forward).performClick();
        assertTrue(Host.runUntil(() -> at(position + 15000), 5000));
        radio.findViewById(R.id.radio_btn_backward).performClick();
        assertTrue(Host.runUntil(() -> at(position), 5000));

        // the seek bar seeks to where it is let go
        SeekBar bar = radio.findViewById(R.id.radio_progressbar);
        drag(bar, 0.5f);
        long target = manager.getTotalTime() * bar.getProgress() / bar.getMax();
        assertTrue(target > 60000);
        assertTrue(manager.getCurrentTime() + " != " + target, Host.runUntil(() -> at(target), 5000));

        // play goes on from there
        radio.findViewById(R.id.radio_btn_play).performClick();
        assertTrue(Host.runUntil(() -> manager.isPlaying() && manager.getCurrentTime() > target, 5000));

        // the rate steps
        TextView rate = radio.findViewById(R.id.radio_playback_rate);
        assertEquals("1.0×", rate.getText().toString());
        rate.performClick();
        assertEquals("1.25×", rate.getText().toString());
        assertEquals(1.25f, manager.getPlaybackRate(), 0.001f);
    }
}
