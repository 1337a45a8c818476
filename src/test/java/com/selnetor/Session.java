package com.selnetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.framework.player.playitems.PlayerItemQueue;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.util.CommonUtil;
import com.selnetor.util.StaticVars;
import com.selnetor.util.ZipUtil;
import com.selnetor.views.STImageButton;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A signed-in member for the screen tests: what a login leaves behind (the member's current app token, read from the
 * stand-in server's sessions, since other tests log in too), the resources the start unpacks, a browser on the phone,
 * and the touches and waits the tests make.
 */
public final class Session {
    private Session() {}

    /** A fresh process with the preferences as LoginActivity leaves them. */
    public static void signIn(String mid) throws Exception {
        freshProcess();
        JSONObject session = new JSONObject(Host.serverState("sessions")).getJSONObject("sessions").getJSONObject(mid);
        PreferenceManager prefs = PreferenceManager.getInstance(Host.app());
        prefs.putBoolean("is_auto_login", true);
        prefs.putString("mid", mid);
        prefs.putString("app_token", session.getString("app_token"));
        prefs.putString("auth_type", "id");
        prefs.putString("login_id", mid);
    }

    /** What a new process starts with: the host reset for this test's application (Host.app), empty lists and queue. */
    public static void freshProcess() throws Exception {
        Host.app();
        StaticVars.clearProductList(false);
        StaticVars.clearBannerList(false);
        StaticVars.clearInterstitialList(false);
        PlayerItemQueue.getInstance().clear();
    }

    /** The start's resource zips (banner, lecture and event images), unpacked by the app's ZipUtil into files/res. */
    public static void unpackResources() {
        boolean[] done = {false};
        ZipUtil zip = new ZipUtil(Host.app());
        zip.setOnCompleteUnzipListener(new ZipUtil.OnCompleteUnzipListener() {
            @Override
            public void onUpdateProgress(int percent) {
            }

            @Override
            public void onUpdateCount(String countString) {
            }

            @Override
            public void onComplete(boolean hasError) {
                done[0] = true;
            }
        });
        zip.UnzipFromStreames(new String[]{"https://www.learning-service.example/res/res_main_2.zip",
                "https://www.learning-service.example/res/res_membership_2.zip"}, CommonUtil.getFolderPath(Host.app(), "res", false));
        Host.runUntil(() -> done[0], 10000);
    }

    /** A browser on the phone, so that web addresses can be opened. */
    public static void installBrowser() {
        ComponentName browser = new ComponentName("com.android.chrome", "com.android.chrome.Main");
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("https");
        try {
            shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(browser, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper and moves its clock on by ms, for the app's delayed steps. */
    public static void clock(long ms) {
        for (long t = 0; t < ms; t += 100) {
            Host.run(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A finger put down and lifted on the view, as the tab buttons and the banner read it. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Host.run(50);
    }

    /** Bottom tab 0..3 of MainActivity. */
    public static void tab(Activity main, int index) {
        for (STImageButton button : all(main.getWindow().getDecorView(), STImageButton.class)) {
            if (button.getBtnTag() == index) {
                touch(button);
                return;
            }
        }
        throw new AssertionError("no tab " + index);
    }

    /** The membership tab menu's entry of that name, touched. */
    public static void openTab(Activity main, String name) {
        RecyclerView menu = main.findViewById(com.selnetor.android.app.R.id.tab_bar_menu_list);
        menu.findContainingItemView(row(menu, name)).performClick();
        Host.run(100);
    }

    /** A finger dragged upward over the list and let go, again until the list's end shows: scrolls that end at rest. */
    public static void swipeUp(View list) {
        for (int swipe = 0; swipe < 30; swipe++) {
            long t = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f;
            float y = list.getHeight() - 5;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * list.getHeight() / 10f, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, 5, 0));
            clock(300);
            if (!list.canScrollVertically(1)) {
                return;
            }
        }
    }

    /** The text view showing this text in a list (RecyclerView or ListView), scrolled to as a finger would. */
    public static TextView row(View list, String text) {
        int count = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : ((AbsListView) list).getCount();
        for (int position = 0; position < count; position++) {
            if (list instanceof RecyclerView) {
                ((RecyclerView) list).scrollToPosition(position);
            } else {
                ((AbsListView) list).setSelection(position);
            }
            Host.run(20);
            for (TextView view : all(list, TextView.class)) {
                if (view.isShown() && text.contentEquals(view.getText())) {
                    return view;
                }
            }
        }
        throw new AssertionError("no \"" + text + "\" in the list");
    }

    /** The view with this id in the same row as the given view. */
    public static View inRow(View view, int id) {
        View row = view;
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView view : all(root, TextView.class)) {
            if (view.isShown() && view.getText().length() > 0) {
                out.add(view.getText().toString());
            }
        }
        return out;
    }

    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    public static <T extends View> T first(View root, Class<T> type) {
        List<T> found = all(root, type);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found.get(0);
    }

    /** The message of the dialog on top, or "" when none shows. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Presses a button of the dialog on top (DialogInterface.BUTTON_POSITIVE or _NEGATIVE). */
    public static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        Host.run(50);
    }

    public static void ok() {
        press(DialogInterface.BUTTON_POSITIVE);
    }
}
