package com.selnetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selnetor.Host;
import com.selnetor.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: an uncaught exception goes through the application's handler to ReportActivity, whose "report" posts it. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionOpensReportWhichIsSent() throws Exception {
        Host.app();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom-42"));
        } catch (SecurityException expected) {
            // the handler ends the process after handing the report on; the host keeps running here
        } finally {
            System.setSecurityManager(previous);
        }
        Intent report = shadowOf(Host.app()).getNextStartedActivity();
        assertNotNull(report);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getStringExtra("error_report").contains("boom-42"));

        ReportActivity activity = Host.start(ReportActivity.class, report);
        activity.findViewById(R.id.btnReport).performClick();
        // the reply would end the process: the report is checked on the server before the looper hands it back
        long end = System.currentTimeMillis() + 10000;
        while (!Host.serverState("error_reports").contains("boom-42") && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(Host.serverState("error_reports").contains("boom-42"));
    }
}
