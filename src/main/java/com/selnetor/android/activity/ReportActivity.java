/*
 * Shows a crash report screen for an uncaught exception whose text arrives in the "error_report"
 * intent extra. The user can close it or send the report, and both paths end in killApp, which
 * ends the whole process. Sending posts the report through WebClient and kills the app once a
 * response comes back, or at once when there is no network. Since the back key does nothing and
 * outside touches don't finish the screen, the two buttons are the only ways out.
 */
package com.selnetor.android.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.selnetor.android.app.R;
import com.selnetor.framework.network.HttpResponseData;
import com.selnetor.framework.network.WebClient;
import com.selnetor.framework.util.LOG;

public class ReportActivity extends BaseActivity {

    /**
     * Clears the extras, sends the task to the background and finishes every activity in the
     * affinity before killing the process and calling System.exit, so nothing in the stack
     * outlives the crash.
     */
    private void killApp(){
        if(getIntent() != null){
            if(getIntent().getExtras() != null)
                getIntent().getExtras().clear();
        }

        // move app to background
        moveTaskToBack(true);

        // finish all tasks
        finishAffinity();

        // kill own process
        android.os.Process.killProcess(android.os.Process.myPid());

        // exit code 0
        System.exit(0);
    }

    private void onErrorReportResponse(HttpResponseData responseData){
        LOG.d("UncaughtException", responseData.statusCode + " / " + responseData.message);

        killApp();
    }

    /**
     * The report goes out as an HTTP POST with the "err" and "platform" fields; killApp runs
     * inside the response callback, so the process lives until the request completes.
     */
    private void sendErrorReport(String report){
        if(getConnectNetwork() == 0){
            killApp();
            return;
        }

        String apiUrl = String.format("%s/device/error_report", "https://www.learnhub.example/app");
        ContentValues postValue = new ContentValues();
        postValue.put("err", report);
        postValue.put("platform", "and");
        new WebClient(this, apiUrl, postValue, null, false, data -> onErrorReportResponse(data)).execute();
    }

    /**
     * The View parameter lets this serve as a click handler.
     */
    public void onClickClose(View v){
        killApp();
    }

    public void onClickReport(View v){
        sendErrorReport(getIntent().getStringExtra("error_report"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_report);

        LOG.d("UncaughtException", "error: " + getIntent().getStringExtra("error_report"));

        // Touches outside the window don't dismiss the screen, so the user must choose one of the
        // buttons.
        setFinishOnTouchOutside(false);
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void setRequestedOrientation(int requestedOrientation){
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            return;

        super.setRequestedOrientation(requestedOrientation);
    }

    // disabled back key
    @Override
    public void onBackPressed(){
        return;
    }
}
