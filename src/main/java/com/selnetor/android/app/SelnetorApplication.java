/*
 * Installs, when the application is created, a default handler for uncaught exceptions. The
 * handler records the throwable with Firebase Crashlytics, builds a text report of the stack
 * trace, the stored user id and device details, and launches ReportActivity with it through a
 * PendingIntent before killing the process. onTerminate tears down shared state: the download
 * manager, the radio player, the play item queue and the static banner, interstitial, product,
 * movie and recorder lists.
 */
package com.selnetor.android.app;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selnetor.android.activity.ReportActivity;
import com.selnetor.framework.player.playitems.PlayerItemQueue;
import com.selnetor.framework.radio.manager.RadioPlayerManager;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.util.StaticVars;
import com.selnetor.util.SelneTorDownloadManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SelnetorApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate so the handler is in place for every thread of this process before other
        // app code runs, replacing whatever default handler was set before.
        SelnetorApplication.this.setDefaultExceptionHandler();
    }

    private void setDefaultExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler((Thread t, Throwable th) -> {
            FirebaseCrashlytics.getInstance().recordException(th);
            SelnetorApplication.this.reportCrash(t, th);
        });
    }

    private void reportCrash(Thread t, Throwable th) {

        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context rather than from an activity.
        Intent intent = new Intent(getApplicationContext(), ReportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("error_report", buildCrashReport(th));
        int flag;
        // Above API 30 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used there;
        // older releases get FLAG_ONE_SHOT instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_ONE_SHOT;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 22, intent, flag);
        // Sending starts ReportActivity carrying the report under "error_report"; if sending
        // throws, the intent is cancelled, and in every case the finally block kills this process
        // so execution does not go on in the crashed state.
        try {
            pendingIntent.send();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != pendingIntent) {
                pendingIntent.cancel();
            }
        } finally {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private String buildCrashReport(Throwable th) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);
        String error = stringWriter.toString();

        // Report layout: this header and a blank line, the stack trace, then the device section,
        // whose user id is read from preferences under "mid" and reads "unknown" when that key is
        // absent.
        String header = "### Brightleaf Error Report ###\n" + "* ErrorType: commonError\n\n";
        String deviceInfo = "### Device Information ###\n" +
                "User Id: " + PreferenceManager.getInstance(SelnetorApplication.this).getString("mid", "unknown") +
                "\nPlatform: Android\n" +
                "App Ver: " + CommonUtil.getAppVersion(SelnetorApplication.this) + "\n" +
                "OS Ver: " + Build.VERSION.RELEASE + "\n" +
                "SDK: " + Build.VERSION.SDK_INT + "\n" +
                "Device: " + Build.DEVICE + "\n" +
                "Model: " + Build.MODEL;

        String mainError = header + error + "\n" + deviceInfo;

        return mainError;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LOG.d("SelnetorApplication", "onTerminate");
        SelneTorDownloadManager.getInstance().destroy();
        RadioPlayerManager.destroy();
        PlayerItemQueue.getInstance().clear();
        StaticVars.clearBannerList(true);
        StaticVars.clearInterstitialList(true);
        StaticVars.clearProductList(true);
        StaticVars.clearMovieInfoList();
        StaticVars.clearMovieDetailInfoList();
        StaticVars.clearRecorderDetailInfoList();
    }
}
