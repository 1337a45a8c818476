/*
 * Exercises the main screen's tabs against the test server: the lecture list and its products,
 * episodes and the player queue, server pages loaded through the WebEngine shadow, the notice
 * badge, the options, the CS centre, the banners, the interstitial event, and the guards for
 * network loss and a clock set back. Most tests sign in as tester01 and call startMain, which
 * waits until the lecture list has rows. openProduct and openLecture tap rows and wait for the
 * detail list. page and bridge reach the WebView in the content layer; bridge calls the page's
 * JavaScript bridge directly, since WebEngine runs no scripts. started waits for the next started
 * activity and consumes it, and state reads what the server recorded.
 */
package com.selnetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.Host;
import com.selnetor.Session;
import com.selnetor.WebEngine;
import com.selnetor.android.app.R;
import com.selnetor.framework.player.activity.PlayerActivity;
import com.selnetor.framework.player.activity.WebPlayerActivity;
import com.selnetor.framework.player.playitems.PlayerItemQueue;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.util.StaticVars;
import com.selnetor.views.BannerFrame;
import com.selnetor.views.MembershipLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Method;

/** Jobs 4, 5, 7, 8, 12, 13, 14, 15 and 19: the main screen's tabs against the stand-in server, as tester01 (or tester02). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebEngine.class)
public class MainActivityTest {

    /**
     * Does not sign in, so a session must already exist; it returns only once the lecture list has
     * rows, so callers can use them at once.
     */
    private static MainActivity startMain() {
        MainActivity main = Host.start(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.product_list);
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
        return main;
    }

    private static MainActivity main() throws Exception {
        Session.signIn("tester01");
        return startMain();
    }

    /**
     * Taps the thumbnail overlay of the row with the given title, then lets the looper run 100 ms
     * so the screen can change.
     */
    private static void openProduct(MainActivity main, String title) {
        Session.inRow(Session.row(main.findViewById(R.id.product_list), title), R.id.product_main_thumb_overlay).performClick();
        Host.run(100);
    }

    private static ListView openLecture(MainActivity main) {
        return openLecture(main, "기초 영어 회화", 4);
    }

    // The lecture's detail: its header row and its episodes.
    private static ListView openLecture(MainActivity main, String title, int rows) {
        openProduct(main, title);
        ListView episodes = main.findViewById(R.id.product_detail_list);
        // The adapter is set only once the detail has loaded, so it is checked for null before its
        // count.
        assertTrue(Host.runUntil(() -> episodes.getAdapter() != null && episodes.getAdapter().getCount() == rows, 10000));
        Host.run(100);
        return episodes;
    }

    /**
     * The WebEngine shadow of the first WebView in the content layer holds the address, form and
     * page of that view's last POST load.
     */
    private static WebEngine page(MainActivity main) {
        return WebEngine.of(Session.first(main.findViewById(R.id.contents_layer), WebView.class));
    }

    // What the page's script does: a call into the app's "Android" bridge.
    private static void bridge(MainActivity main, String call) throws Exception {
        // The app registers the bridge object under the name Android; its method is found by name
        // through reflection, so the test needs no compile-time link to its class.
        Object js = shadowOf(Session.first(main.findViewById(R.id.contents_layer), WebView.class)).getJavascriptInterface("Android");
        Method method = js.getClass().getMethod("nativeCallbackHandler", String.class);
        method.setAccessible(true);
        method.invoke(js, call);
        // Lets the looper run 50 ms so that work posted by the bridge call takes effect before the
        // caller checks it.
        Host.run(50);
    }

    /**
     * Peeking while waiting leaves the request queued; the final get removes it, so the next call
     * sees the following start.
     */
    private static Intent started() {
        assertTrue(Host.runUntil(() -> shadowOf(Host.app()).peekNextStartedActivity() != null, 10000));
        return shadowOf(Host.app()).getNextStartedActivity();
    }

    /** Job 4: member/get_lecture_info fills the list; purchased opens detail or membership, unpurchased a popup. */
    @Test
    public void lectureListOpensPurchasedProductsAndRefusesOthers() throws Exception {
        MainActivity main = main();
        RecyclerView list = main.findViewById(R.id.product_list);
        // tester01 has four products, and each title must match a row, or Session.row fails.
        assertEquals(4, list.getAdapter().getItemCount());
        for (String title : new String[]{"기초 영어 회화", "실전 비즈니스 영어", "여행 영어 특강", "멤버십"}) {
            Session.row(list, title);
        }
        // The badge shows for an unread notice; the purchase button stays hidden for tester01,
        // while tester02 sees it in purchaseButtonAndLogout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.push_badge_icon).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_purchase).getVisibility());

        // A product tester01 has not bought gives the unpurchased popup instead of a detail.
        openProduct(main, "실전 비즈니스 영어");
        assertEquals(main.getString(R.string.dialog_unpurchased_item), Session.dialogMessage());
        Session.ok();

        openLecture(main);
        assertTrue(Session.texts(main.findViewById(R.id.layer_title_bar)).contains("기초 영어 회화"));
        main.findViewById(R.id.title_bar_back_btn).performClick();
        Host.run(100);

        // The membership product opens a MembershipLayer, which counts as shown only once its clip
        // text appears.
        openProduct(main, "멤버십");
        assertTrue(Host.runUntil(() -> !Session.all(main.findViewById(R.id.contents_layer), MembershipLayer.class).isEmpty()
                && Session.texts(main.findViewById(R.id.contents_layer)).contains("클립"), 10000));
    }

    /** Job 5: the episodes of a lecture; a tap queues it and the ones after it, opens the player and updates the lecture. */
    @Test
    public void episodeTapQueuesFromItOpensPlayerAndUpdatesLecture() throws Exception {
        MainActivity main = main();
        ListView episodes = openLecture(main);
        // Tapping the second of three episodes queues it and the one after it, so the queue holds
        // 2 items with episode 2 first.
        Session.row(episodes, "2강. 자기소개").performClick();
        Intent player = started();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        PlayerItemQueue queue = PlayerItemQueue.getInstance();
        assertEquals(2, queue.getCount());
        assertEquals("lec101_02", queue.getItem(0).getCid());
        assertEquals("L101E2", queue.getItem(0).getExtraData());
        assertEquals("lec101_03", queue.getItem(1).getCid());
        // The server records a lecture update whose movie data is the tapped episode's extra data.
        assertTrue(Host.runUntil(() -> state("lecture_updates").contains("\"movie_data\":\"L101E2\""), 10000));
    }

    /** Job 7: an episode of the web-player lecture queues the episode's page and opens WebPlayerActivity. */
    @Test
    public void webPlayerLectureEpisodeOpensWebPlayer() throws Exception {
        ListView episodes = openLecture(main(), "여행 영어 특강", 2);
        Session.row(episodes, "1강. 공항에서").performClick();
        assertEquals(WebPlayerActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(1, PlayerItemQueue.getInstance().getCount());
        // The queued item's content address is the episode's web page, which WebPlayerActivity
        // loads.
        assertEquals("https://www.lessonbox.example/app/player/web?cid=lec103_01", PlayerItemQueue.getInstance().getItem(0).getContentUrl());
    }

    /** Job 8: the lecture's FAQ page and a product's info page, server pages in SelneTorWebView. */
    @Test
    public void faqAndProductInfoPages() throws Exception {
        MainActivity main = main();
        openLecture(main);
        main.findViewById(R.id.title_bar_faq_btn).performClick();
        Host.run(100);
        WebEngine faq = page(main);
        // The FAQ reaches the WebView as a POST load, so WebEngine holds its address and the
        // fetched page.
        assertEquals("https://www.lecture-site.example/app/member/get_lecture_faq", faq.url);
        assertTrue(faq.page, faq.page.contains("수강기간은 얼마인가요?"));
        main.findViewById(R.id.title_bar_back_btn).performClick();
        Host.run(100);
        // Back from the FAQ returns to the lecture's detail list.
        assertTrue(Host.runUntil(() -> main.findViewById(R.id.product_detail_list) != null, 5000));

        PurchaseActivity purchase = Host.start(PurchaseActivity.class, new Intent());
        // Started directly, the purchase screen's onClick with product "1" loads that product's
        // info page into its own WebView.
        purchase.onClick("1");
        WebEngine info = WebEngine.of(Session.first(purchase.findViewById(R.id.purchase_webview), WebView.class));
        assertTrue(info.page, info.page.contains("멤버십 1개월"));
    }

    /** Job 12: the notice tab clears the badge, its page reports the newest notice (update_notice), the next start has no badge. */
    @Test
    public void noticeTabClearsBadgeAndKeepsTheNewestNotice() throws Exception {
        MainActivity main = main();
        assertEquals(View.VISIBLE, main.findViewById(R.id.push_badge_icon).getVisibility());
        // Tab 2 is the notice tab; opening it hides the badge before the page has reported
        // anything.
        Session.tab(main, 2);
        assertEquals(View.GONE, main.findViewById(R.id.push_badge_icon).getVisibility());

        WebEngine notice = page(main);
        assertEquals("https://www.lecture-site.example/app/notice/get_noti_list", notice.url);
        assertTrue(notice.page, notice.page.contains("서비스 오픈 안내"));
        // The regex replaces the whole page with the single-quoted argument of its
        // nativeCallbackHandler call, and (?s) lets .* cross line breaks; the argument then goes
        // to the bridge, as the page's script would pass it.
        bridge(main, notice.page.replaceAll("(?s).*nativeCallbackHandler\\('([^']*)'\\).*", "$1"));
        // The newest notice's number is stored under a key that begins with the member id.
        assertEquals("2", PreferenceManager.getInstance(main).getString("tester01_notice_data"));

        // The cached product list is cleared, so the next start loads it again.
        StaticVars.clearProductList(false);
        MainActivity again = startMain();
        assertEquals(View.GONE, again.findViewById(R.id.push_badge_icon).getVisibility());
    }

    /** Job 13: account page, options (push → member/update_noti_status, mobile streaming), CS centre page and call. */
    @Test
    public void moreTabAccountOptionsAndCsCentre() throws Exception {
        // Registers a dialer that accepts ACTION_DIAL with a tel: address, so the CS centre call
        // can resolve to an activity.
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dial");
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(dialer, dial);
        // A mobile network is made the active one, so that turning mobile streaming off matters
        // when an episode is tapped later.
        ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = main();

        Session.tab(main, 3);
        main.findViewById(R.id.more_info_main_account).performClick();
        assertTrue(Session.texts(main.findViewById(R.id.layer_title_bar)).contains(main.getString(R.string.title_myinfo)));
        main.findViewById(R.id.title_bar_back_btn).performClick();

        main.findViewById(R.id.more_info_main_option).performClick();
        Switch push = main.findViewById(R.id.option_push_switch);
        assertTrue(push.isChecked());
        push.performClick();
        // Turning push off makes the app send its new status to the server, where is_allow_push
        // becomes "0".
        assertTrue(Host.runUntil(() -> state("noti_status").contains("\"is_allow_push\":\"0\""), 10000));
        ((Switch) main.findViewById(R.id.option_mobile_stream_switch)).performClick();
        // The default of true means the assertion holds only if the preference was written as
        // false.
        assertFalse(PreferenceManager.getInstance(main).getBoolean("is_allow_stream", true));

        // with mobile streaming off, an episode on the mobile network asks first, and OK leads to the options
        Session.tab(main, 0);
        // Back on tab 0, an episode tapped on the mobile network with streaming off gives the
        // mobile-stream dialog instead of the player.
        ListView episodes = openLecture(main);
        Session.row(episodes, "1강. 인사하기").performClick();
        assertEquals(main.getString(R.string.dialog_allow_mobile_stream), Session.dialogMessage());
        Session.ok();
        // OK on that dialog leads to the options, shown here by the push switch being on screen.
        assertTrue(main.findViewById(R.id.option_push_switch).isShown());

        Session.tab(main, 3);
        main.findViewById(R.id.more_info_main_cs_center).performClick();
        WebEngine cs = page(main);
        assertTrue(cs.page, cs.page.contains("회원: tester01"));
        // The call_cscenter command sent through the bridge starts a dial intent to the CS centre
        // number.
        bridge(main, "call_cscenter");
        Intent call = started();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:15550100", call.getDataString());
    }

    /** Jobs 4 and 13: tester02 (no membership) sees the purchase button; logout ends the session and opens login. */
    @Test
    public void purchaseButtonAndLogout() throws Exception {
        // Starts from a fresh process, so that the login runs through the form rather than an
        // earlier session.
        Session.freshProcess();
        LoginActivity login = Host.start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_input_id)).setText("tester02");
        ((EditText) login.findViewById(R.id.login_input_pw)).setText("word5678!");
        login.findViewById(R.id.login_btn).performClick();
        // Only a peek here, because Host.follow consumes the start request itself.
        assertTrue(Host.runUntil(() -> shadowOf(Host.app()).peekNextStartedActivity() != null, 10000));
        MainActivity main = (MainActivity) Host.follow();
        RecyclerView list = main.findViewById(R.id.product_list);
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_purchase).getVisibility());

        Session.tab(main, 3);
        main.findViewById(R.id.more_info_main_logout).performClick();
        assertEquals(main.getString(R.string.dialog_logout), Session.dialogMessage());
        // Confirming the logout removes tester02's server session and empties the stored mid.
        Session.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(state("sessions").contains("tester02"));
        assertEquals("", PreferenceManager.getInstance(main).getString("mid"));
    }

    /** Job 14: the bottom banners; a common one opens its bridge URL, the live one asks get_banner_link and opens the live page. */
    @Test
    public void bannerCarouselOpensBridgeAndLivePage() throws Exception {
        // installBrowser lets the banner's ACTION_VIEW intent resolve to an activity.
        Session.installBrowser();
        Session.signIn("tester01");
        Session.unpackResources();
        MainActivity main = startMain();
        // The interstitial event is closed first, so that it does not cover the banners.
        main.findViewById(R.id.event_btn_close).performClick();
        BannerFrame frame = main.findViewById(R.id.banner_layer);
        assertEquals(View.VISIBLE, frame.getVisibility());

        // The first banner is a common one, opening the bridge address with the member id and the
        // event redirect.
        Session.touch(frame);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().startsWith("https://www.learnhub.example/app/bridge?mid=tester01&"));
        assertTrue(view.getDataString().endsWith("&redirect_url=/app/event/main?id=1"));

        // After 6.5 s on the clock, the carousel shows the live banner, which asks the server for
        // its link and opens BroadcastActivity.
        Session.clock(6500);
        Session.touch(frame);
        Intent live = started();
        assertEquals(BroadcastActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getStringExtra("link_url").endsWith("&redirect_url=/app/live/main"));
    }

    /** Job 15: the interstitial event: action opens its page, skip hides it for its duration (1 s in the seed), close. */
    @Test
    public void interstitialEventActionSkipAndClose() throws Exception {
        Session.installBrowser();
        Session.signIn("tester01");
        Session.unpackResources();
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.event_layer).getVisibility());
        assertTrue(Session.texts(main.findViewById(R.id.event_layer)).contains("새해 이벤트"));
        // The action button hides the layer and opens the event page in the browser.
        main.findViewById(R.id.event_btn_action).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.event_layer).getVisibility());
        assertTrue(started().getDataString().endsWith("&redirect_url=/app/event/main?id=2"));

        // The action did not suppress the event, so the next start shows it again.
        MainActivity second = startMain();
        assertEquals(View.VISIBLE, second.findViewById(R.id.event_layer).getVisibility());
        // The time is taken before the skip, to bound the expiry that the skip stores.
        long skipped = System.currentTimeMillis();
        second.findViewById(R.id.event_btn_skip).performClick();
        assertEquals(View.GONE, second.findViewById(R.id.event_layer).getVisibility());
        long until = PreferenceManager.getInstance(second).getLong("event_expired_date_ev2024");
        // The expiry must be at least the skip time plus the seed's 1 s and at most now plus 1 s;
        // skipped at 5000 ms, it must lie between 6000 ms and now plus 1000.
        assertTrue(until >= skipped + 1000 && until <= System.currentTimeMillis() + 1000);
        // Started without waiting for the list, this start falls inside the skip window, so the
        // layer stays hidden.
        MainActivity third = Host.start(MainActivity.class, new Intent());
        assertEquals(View.GONE, third.findViewById(R.id.event_layer).getVisibility());

        // Sleeps until 50 ms past the expiry; Math.max stops a negative value, which Thread.sleep
        // would reject.
        Thread.sleep(Math.max(0, until - System.currentTimeMillis() + 50));
        MainActivity fourth = startMain();
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.event_layer).getVisibility());
        fourth.findViewById(R.id.event_btn_close).performClick();
        assertEquals(View.GONE, fourth.findViewById(R.id.event_layer).getVisibility());
    }

    /** Job 19: not rooted on a plain host; connectivity loss popup (once); a clock set back while paused stops the app. */
    @Test
    public void guardsRootingConnectivityAndClock() throws Exception {
        assertFalse(CommonUtil.isRooting());
        Session.signIn("tester01");
        // A controller is kept, so that the test can pause, stop, restart and resume the same
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        RecyclerView list = main.findViewById(R.id.product_list);
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() > 0, 10000));

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network looks like lost connectivity; the broadcast makes the app check
        // it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.run(100);
        assertEquals(main.getString(R.string.retry_connect_network), Session.dialogMessage());
        int dialogs = ShadowDialog.getShownDialogs().size();
        // A second loss broadcast must not open a second dialog, so the shown count stays the
        // same.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.run(100);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        Session.ok();
        // The earlier network is restored, so that the clock check below is not mixed with a
        // connectivity popup.
        shadowOf(connectivity).setActiveNetworkInfo(network);

        controller.pause().stop();
        // what saveCurrTime kept if the clock has since been set back an hour
        PreferenceManager.getInstance(main).putLong("valid_date", System.currentTimeMillis() + 3600000L);
        // Restarting and resuming makes the app compare the clock with the saved time and show the
        // invalid-date dialog.
        controller.restart().resume();
        Host.run(100);
        assertEquals(main.getString(R.string.dialog_invaild_date), Session.dialogMessage());
    }

    /**
     * Wraps the checked exception, so that the state can be read inside Host.runUntil lambdas,
     * which cannot throw checked exceptions.
     */
    private static String state(String what) {
        try {
            return Host.serverState(what);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
