/*
 * Drives the clip comment screen as tester01 from start to finish. Eleven comments are first
 * posted straight to the server for clip 2. Then the main screen is started, its tab 1 is opened
 * and the comment button of a clip row is pressed to reach CommentActivity. The test checks paging
 * by swipe, a refresh back to the first page, and writing and deleting a comment with their
 * dialogs. It then checks the count label, the count broadcast, the clip row's count and the
 * result handed back on close. Each server round trip is awaited with Host.runUntil, for at most
 * ten seconds.
 */
package com.selnetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.Host;
import com.selnetor.Session;
import com.selnetor.android.app.R;
import com.selnetor.framework.radio.enums.SelneTorBroadcast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Job 10: the comments of a clip, opened from the membership clip list: pages, refresh, write, delete, count broadcast. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    // Comments that tester01's other device left on clip 2, through the server's write endpoint.
    private static void writeElsewhere(int count) throws Exception {
        // Each pass posts one form-encoded comment numbered from 1, so a count of 11 writes
        // comments 1 to 11, enough to fill the 11-row first page the test waits for.
        for (int i = 1; i <= count; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL("https://www.app-server.example/app/membership/proc_clip_comment_write").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                // The comment text holds non-ASCII characters and a space, so it is URL-encoded
                // before the body is sent as UTF-8 bytes.
                out.write(("mid=tester01&platform=and&bc_idx=2&comment=" + URLEncoder.encode("다른 기기 " + i, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            // Reading the response code completes the request; asserting 200 stops the test at
            // once if the server refused a write.
            assertEquals(200, c.getResponseCode());
        }
    }

    /**
     * The label must hold a plain integer; any other text makes parseInt throw
     * NumberFormatException.
     */
    private static int count(Activity comments) {
        return Integer.parseInt(((TextView) comments.findViewById(R.id.comment_count)).getText().toString());
    }

    /**
     * Keeps the count of the last comment broadcast sent so far, so after a write and then a
     * delete it returns the delete's count; -1 means none was sent, and every such broadcast must
     * carry clip index 2.
     */
    private static int lastCountBroadcast() {
        int count = -1;
        for (Intent sent : shadowOf(Host.app()).getBroadcastIntents()) {
            if (SelneTorBroadcast.BROADCAST_ACTION_COMMENT.getValue().equals(sent.getAction())) {
                assertEquals(2, sent.getIntExtra("index", -1));
                count = sent.getIntExtra("comment_count", -1);
            }
        }
        return count;
    }

    @Test
    public void clipCommentsPageRefreshWriteDeleteAndBroadcastCount() throws Exception {
        Session.signIn("tester01");
        // The comments are written before MainActivity starts, so the clip list and the comment
        // screen see them on their first load.
        writeElsewhere(11);
        MainActivity main = Host.start(MainActivity.class, new Intent());
        assertTrue(Host.runUntil(() -> ((RecyclerView) main.findViewById(R.id.product_list)).getAdapter().getItemCount() > 0, 10000));
        Session.tab(main, 1);
        // A one-slot array lets the lambda keep the list it finds, since a lambda cannot assign a
        // local variable.
        RecyclerView[] clips = {null};
        assertTrue(Host.runUntil(() -> (clips[0] = main.findViewById(R.id.view_qna_movie_list)) != null
                && clips[0].getAdapter().getItemCount() > 0, 10000));
        Session.inRow(Session.row(clips[0], "현재완료"), R.id.movieclip_item_btn_comment).performClick();
        // Host.follow starts the activity that the button's click requested.
        CommentActivity comments = (CommentActivity) Host.follow();

        RecyclerView list = comments.findViewById(R.id.comment_list);
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 11, 10000));
        int total = count(comments);
        // The label counts every comment on the clip, which may exceed the eleven written here, so
        // only a lower bound is checked.
        assertTrue(total >= 11);
        Session.swipeUp(list);
        // After the swipe the list holds total plus one rows; with a total of 11 that is 12.
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 1 + total, 10000));

        // A refresh drops the loaded pages and shows the first page of 11 again.
        comments.onRefresh();
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 11, 10000));

        ((EditText) comments.findViewById(R.id.comment_input)).setText("잘 봤습니다");
        comments.findViewById(R.id.comment_btn_send).performClick();
        assertTrue(Host.runUntil(() -> "댓글이 등록되었습니다.".equals(Session.dialogMessage()), 10000));
        Session.ok();
        // Writing raises the label by one, e.g. from 11 to 12, and the broadcast carries the same
        // number.
        assertEquals(total + 1, count(comments));
        assertEquals(total + 1, lastCountBroadcast());
        assertEquals("", ((EditText) comments.findViewById(R.id.comment_input)).getText().toString());
        TextView clipCount = (TextView) Session.inRow(Session.row(clips[0], "현재완료"), R.id.movieclip_item_comment_count);
        // The clip row shows the count padded to width 2 and capped at 99: 12 gives "12", 5 would
        // give " 5" and 150 would give "99".
        assertEquals(String.format("%2d", Math.min(total + 1, 99)), clipCount.getText().toString());

        // The delete button asks for confirmation first; the positive button sends the delete.
        Session.inRow(Session.row(list, "잘 봤습니다"), R.id.comment_item_delete).performClick();
        assertEquals(comments.getString(R.string.dialog_delete_contents), Session.dialogMessage());
        Session.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.runUntil(() -> "댓글이 삭제되었습니다.".equals(Session.dialogMessage()), 10000));
        Session.ok();
        assertEquals(total, count(comments));
        assertEquals(total, lastCountBroadcast());
        assertTrue(!Session.texts(list).contains("잘 봤습니다") && list.getAdapter().getItemCount() == 10);

        comments.findViewById(R.id.comment_close).performClick();
        assertTrue(comments.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
        // The result carries the final count as text in a CharSequence extra, matching the label
        // after the delete.
        assertEquals(String.valueOf(total), shadowOf(comments).getResultIntent().getCharSequenceExtra("comment_count").toString());
    }
}
