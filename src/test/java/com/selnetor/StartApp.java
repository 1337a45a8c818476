package com.selnetor;

import android.app.Activity;
import android.content.Intent;

import com.selnetor.android.activity.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command, not a test (surefire's default run leaves it out): launches the manifest's launcher activity under
 * Robolectric against the stand-in server, follows the activities it starts and prints what the screen shows.
 * -Dstart=checkPermission starts behind the licence check, where IntroActivity goes on once the check passes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = Host.start(IntroActivity.class, new Intent(Intent.ACTION_MAIN));
        if ("checkPermission".equals(System.getProperty("start"))) {
            ((IntroActivity) activity).checkPermission();
        }
        for (int step = 0; step < 5; step++) {
            Host.run(3000);
            print(activity);
            Activity next = Host.follow();
            if (next == null) {
                break;
            }
            activity = next;
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String line : Host.screen(activity)) {
            System.out.println("   " + line);
        }
    }
}
