package com.welmelix.widevinelibrary;

import android.content.Context;
import android.util.Log;

/**
 * Keeps the secure-time record of the Time table: the latest wall-clock time seen (a clock set
 * back does not lower it) and the number of checks. A record that no longer decrypts is replaced.
 * Runs once per SDK init and release; {@code onDone} (may be null) runs after it.
 */
class MaintenanceThread extends Thread {
    private static final String LOG_TAG = "welmelix_maintenance";
    private final Context context;
    private final Runnable onDone;

    MaintenanceThread(Context context, Runnable onDone) {
        this.context = context == null ? null : context.getApplicationContext();
        this.onDone = onDone;
    }

    @Override
    public void run() {
        if (context == null) {
            return;
        }
        LicenseDatabase database = null;
        try {
            database = new LicenseDatabase(context);
            String owner = context.getPackageName();
            long now = System.currentTimeMillis();
            TickRecord record;
            try {
                record = database.queryTime();
            } catch (DatabaseDecryptException e) {
                Log.w(LOG_TAG, "secure time record is unreadable: " + e.getMessage());
                database.deleteTime(owner);
                record = null;
            }
            if (record == null) {
                record = new TickRecord();
                record.owner = owner;
                record.secureTime = now;
                record.tickCount = 1;
                database.insertTime(record);
            } else {
                if (now < record.secureTime) {
                    WelmelixLog.log(" clock is behind the secure time by " + (record.secureTime - now) + " ms");
                }
                record.secureTime = Math.max(now, record.secureTime);
                record.tickCount++;
                database.updateTime(record);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "maintenance failed: " + e);
        } finally {
            if (database != null) {
                database.close();
            }
        }
        if (onDone != null) {
            onDone.run();
        }
    }
}
