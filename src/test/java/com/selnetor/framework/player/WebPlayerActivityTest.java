/*
 * Checks that WebPlayerActivity loads the queued item's content URL in its WebView and, when
 * closed, finishes with RESULT_OK, gives back the extra_data it was started with and empties the
 * queue. setUp clears the shared PlayerItemQueue singleton first, so items left by another test
 * cannot change the final count of zero. queue adds one stream item whose only varying field is
 * the content URL, the address the WebView is expected to load.
 */
package com.selnetor.framework.player;

import com.selnetor.Host;
import com.selnetor.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.selnetor.framework.player.activity.PlayerActivity;
import com.selnetor.framework.player.activity.WebPlayerActivity;
import com.selnetor.framework.player.enums.MovieType;
import com.selnetor.framework.player.enums.ThumbnailType;
import com.selnetor.framework.player.manager.PlayerManager;
import com.selnetor.framework.player.playitems.PlayerItem;
import com.selnetor.framework.player.playitems.PlayerItemQueue;
import com.selnetor.framework.player.struct.PlayerSettingInfo;
import com.selnetor.framework.util.PreferenceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Jobs 6 and 7: the queue filled as ProductDetailLayer / playSchemeClip fill it, the screen started with the extras
 * BaseActivity.showPlayer passes; licence token and play log go to the stand-in server, whose state page is read back.
 */
/** Job 7: an item marked as web-player plays in WebPlayerActivity, which hands the caller's data back on close. */
@RunWith(RobolectricTestRunner.class)
public class WebPlayerActivityTest {
    /**
     * Application context from Host, used to build the intent.
     */
    private Context context;

    @Before
    public void setUp() {
        context = Host.app();
        // The queue is a singleton kept between tests, so it is cleared before each one.
        PlayerItemQueue.getInstance().clear();
    }

    @Test
    public void webPlayerLoadsItemAndReturnsExtraData() {
        // The content URL queued here is the one the WebView must load.
        queue("https://www.learning-service.example/app/clip/webplayer?cid=c1");
        // extra_data is the value the activity must hand back on close.
        Intent intent = new Intent(context, WebPlayerActivity.class).putExtra("extra_data", "selnetor://clip/--/chrome");
        WebPlayerActivity activity = Robolectric.buildActivity(WebPlayerActivity.class, intent).setup().get();

        View close = activity.findViewById(R.id.webplayer_btn_close);
        // The WebView is reached as the first child of the close button's parent rather than by
        // id.
        WebView webView = (WebView) ((ViewGroup) close.getParent()).getChildAt(0);
        // Robolectric's shadow records the last URL given to the WebView.
        assertEquals("https://www.learning-service.example/app/clip/webplayer?cid=c1", shadowOf(webView).getLastLoadedUrl());

        // Clicking close must finish at once, with no looper run needed.
        close.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the same extra_data string the activity was started with.
        assertEquals("selnetor://clip/--/chrome", shadowOf(activity).getResultIntent().getStringExtra("extra_data"));
        // Closing removes the item, leaving the queue empty.
        assertEquals(0, PlayerItemQueue.getInstance().getCount());
    }

    /**
     * Adds one stream item with a fixed cid, title and extra data; only the content URL is given
     * by the caller.
     */
    private void queue(String contentUrl) {
        PlayerItemQueue.getInstance().addItem(new PlayerItem().setUserId("tester01").setCid("lec103_01").setTitle("1강")
                .setExtraData("L103E1").setMovieType(MovieType.STREAM).setContentUrl(contentUrl));
    }
}
