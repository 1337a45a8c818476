/*
 * Robolectric tests that sign in, start MainActivity and open its membership tab, then check the
 * tab's clip list, radio list and web page. Each test builds its screen through membership(),
 * which waits for the product list and then for the clip list before returning. A clip tap or a
 * scheme link then starts PlayerActivity, and started() collects that intent. The tests read the
 * shared PlayerItemQueue singleton after the tap to see what was queued. Each wait is asserted, so
 * the test fails if its condition is not met within the time limit.
 */
package com.selnetor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.DeviceStorage;
import com.selnetor.Host;
import com.selnetor.Session;
import com.selnetor.WebEngine;
import com.selnetor.android.activity.MainActivity;
import com.selnetor.android.app.R;
import com.selnetor.framework.player.activity.PlayerActivity;
import com.selnetor.framework.player.playitems.PlayerItemQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Jobs 9 and 10 (clip play): the membership tab of MainActivity as tester01, who has the membership. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebEngine.class, DeviceStorage.class})
public class MembershipLayerTest {

    // Signs in before the activity starts, so MainActivity is already signed in when it is
    // created. It switches to tab index 1 only after the product list shows items, then waits
    // again until the clip list is filled.
    private static MainActivity membership() throws Exception {
        Session.signIn("tester01");
        MainActivity main = Host.start(MainActivity.class, new Intent());
        assertTrue(Host.runUntil(() -> ((RecyclerView) main.findViewById(R.id.product_list)).getAdapter().getItemCount() > 0, 10000));
        Session.tab(main, 1);
        // The view is looked up again on every poll because it can be null until the tab content
        // is on screen.
        assertTrue(Host.runUntil(() -> clips(main) != null && clips(main).getAdapter().getItemCount() > 0, 10000));
        return main;
    }

    // Looks the list up by id on each call instead of caching it, so callers see the view that is
    // current and get null before it exists.
    private static RecyclerView clips(MainActivity main) {
        return main.findViewById(R.id.view_qna_movie_list);
    }

    private static Intent started() {
        // peekNextStartedActivity only looks at the queue of started activities, while
        // getNextStartedActivity also removes the intent, so a later call to started() waits for a
        // new launch.
        assertTrue(Host.runUntil(() -> shadowOf(Host.app()).peekNextStartedActivity() != null, 10000));
        return shadowOf(Host.app()).getNextStartedActivity();
    }

    /** Job 9 and 10: tab menu, clip list with its thumbnails and next page (get_more_clip_list), a clip tap plays it. */
    @Test
    public void clipTabListsPagesDownloadsThumbnailsAndPlays() throws Exception {
        MainActivity main = membership();
        TabMenuBarView menu = main.findViewById(R.id.membership_tab_menu_layer);
        // The membership menu has exactly three tabs, and their labels must all be among the
        // menu's texts.
        assertEquals(3, menu.getItemCount());
        assertTrue(Session.texts(menu).containsAll(java.util.List.of("클립", "라디오", "챌린지")));
        assertTrue(Session.texts(main.findViewById(R.id.contents_layer)).contains("오늘의 클립"));
        // The first page holds five clips, and the swipe below must bring the count to seven,
        // which means the next page adds two.
        assertEquals(5, clips(main).getAdapter().getItemCount());

        // Thumbnails are written under the app's files dir. The test waits for the first and fifth
        // clip images, which are the ends of the first page.
        File thumbs = new File(main.getFilesDir(), "res/membership/thumb");
        // Session.clock(300) runs once before the wait and once on each poll, until both files
        // exist or 15 s pass.
        Session.clock(300);
        assertTrue(Host.runUntil(() -> {
            Session.clock(300);
            return new File(thumbs, "clip_1.png").isFile() && new File(thumbs, "clip_5.png").isFile();
        }, 15000));

        Session.swipeUp(clips(main));
        assertTrue(Host.runUntil(() -> clips(main).getAdapter().getItemCount() == 7, 10000));

        // Tapping the row with this text must start the player with exactly one queued item: cid
        // clip_1 with extra data C1.
        Session.row(clips(main), "How are you?").performClick();
        Intent player = started();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, PlayerItemQueue.getInstance().getCount());
        assertEquals("clip_1", PlayerItemQueue.getInstance().getItem(0).getCid());
        assertEquals("C1", PlayerItemQueue.getInstance().getItem(0).getExtraData());
    }

    /** Job 9: the radio tab lists the episodes; scrolling on asks get_more_radio_list (nothing more here). */
    @Test
    public void radioTabListsEpisodes() throws Exception {
        MainActivity main = membership();
        Session.openTab(main, "라디오");
        RecyclerView radios = main.findViewById(R.id.view_qna_radio_list);
        assertTrue(Host.runUntil(() -> radios != null && radios.getAdapter().getItemCount() == 3, 10000));
        // The row is only looked up, not clicked, and the returned view is not used.
        Session.row(radios, "출근길 영어 1회");
        Session.swipeUp(radios);
        // Gives the request sent by the swipe time to come back. The count must stay at three
        // because no further episodes arrive.
        Host.run(500);
        assertEquals(3, radios.getAdapter().getItemCount());
        assertEquals("", Session.dialogMessage());
    }

    /** Job 9: a web tab loads get_load_page, and again for its challenge link; its scheme link asks get_scheme_info and plays the clip. */
    @Test
    public void webTabPageAndSchemeLinkPlay() throws Exception {
        MainActivity main = membership();
        Session.openTab(main, "챌린지");
        assertTrue(Host.runUntil(() -> !Session.all(main.findViewById(R.id.membership_contents_layer), WebView.class).isEmpty(), 10000));
        WebView web = Session.first(main.findViewById(R.id.membership_contents_layer), WebView.class);
        // WebEngine is installed as a shadow in @Config. Its url, form and page fields hold the
        // last request the WebView posted and the page it got back.
        WebEngine page = WebEngine.of(web);
        assertEquals("https://api.sample-host.example/app/membership/get_load_page", page.url);
        assertTrue(page.form.contains("tab_id=13"));
        // The page text is the assert message, so a failure shows what was loaded.
        assertTrue(page.page, page.page.contains("30일 말하기 챌린지"));

        // A challenge link on the page loads get_load_page again with the link's values.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.url + "?link_type=challenge&day=2"));
        // The same fields are read again after the link, so the assert checks the second post,
        // which carries day=2 and type=ch_read.
        assertEquals("https://api.sample-host.example/app/membership/get_load_page", page.url);
        assertTrue(page.form, page.form.contains("day=2") && page.form.contains("type=ch_read"));

        // With (?s) the dots also match newlines. The leading greedy .* makes the pattern pick the
        // last quoted href that contains link_type=scheme, and that href alone replaces the whole
        // page. If no href matches, the whole page is returned unchanged.
        String link = page.page.replaceAll("(?s).*href='([^']*link_type=scheme[^']*)'.*", "$1");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent player = started();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("clip_1", PlayerItemQueue.getInstance().getItem(0).getCid());
        assertEquals("https://www.lessonbox.example/media/video/clip_1/manifest.mpd", PlayerItemQueue.getInstance().getItem(0).getContentUrl());
        // The loading indicator must be hidden again once the player has started.
        assertEquals(View.GONE, main.findViewById(R.id.membership_indicator).getVisibility());
    }

    /** Job 10: a clip's bold first title line plays it too. */
    @Test
    public void boldTitleLinePlaysTheClip() throws Exception {
        MainActivity main = membership();
        // The bold title line is a separate text in the row, and clicking it must start the player
        // with clip_1 just as a row tap does.
        Session.row(clips(main), "오늘의 표현").performClick();
        assertEquals(PlayerActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("clip_1", PlayerItemQueue.getInstance().getItem(0).getCid());
    }
}
