/*
 * Handles incoming scheme intents. onCreate decodes the scheme data from the launching intent. If
 * there is no data, or this activity is the task root, runApp relaunches the intro screen;
 * otherwise the clip is played through playSchemeClip. A result code of 0 either shows the result
 * message, deferring the rest until the popup is confirmed, or goes straight to completeScheme.
 * completeScheme opens any pending scheme URL in a browser, clears the intent extras and scheme
 * fields, and calls runApp(true). Returning from a launched activity also ends in completeScheme.
 */
package com.selnetor.android.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.selnetor.android.app.R;
import com.selnetor.framework.util.LOG;

import java.util.HashMap;

public class SchemeActivity extends BaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Runs after any launched activity returns, whatever its result: the progress indicator is
        // hidden and the scheme is completed.
        super.onActivityResult(requestCode, resultCode, data);
        showIndicator(false);
        completeScheme();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme);

        // Get data from intent
        HashMap<String, String> sData = decodeSchemeData(getIntent());
        // A non-null but empty map still resets schemeUrl, so completeScheme won't later open a
        // stale URL.
        if(sData == null || sData.size() == 0){
            if(sData != null){
                schemeUrl = "";
                sData.clear();
            }

            // launch app
            if(isTaskRoot())
                runApp(false);
            else
                showPopup("", getString(R.string.dialog_invalid_signature), getString(R.string.btn_ok), (d, i) -> onInvalidSignatureConfirm(d, i));
        } else{
            if(isTaskRoot()){
                runApp(false);
            } else{
                // A code other than 0 falls through without finishing, so the activity stays open.
                SchemeResult result = playSchemeClip(sData);
                if(result.code == 0){
                    // A non-empty message is shown first, and completeScheme runs only when the
                    // popup is confirmed.
                    if(!result.message.equals("")){
                        showPopup("", result.message, getResources().getString(R.string.btn_ok), (d, i) -> onSchemeErrorConfirm(d, i));
                        return;
                    }

                    completeScheme();
                }
            }
        }
    }

    /**
     * Opens the pending URL before the scheme fields are reset; resetting them keeps a later call
     * from reopening the same URL.
     */
    private void completeScheme(){
        // if scheme url data exist, move to browser
        if(!schemeUrl.isEmpty())
            moveToBrowser(schemeUrl, browserName);

        // remove scheme data
        if(getIntent() != null){
            if(getIntent().getExtras() != null){
                LOG.d("[SchemeActivity] clear intent data");
                getIntent().getExtras().clear();
            }
        }

        // initialize scheme
        schemeUrl = "";
        browserName = "";

        // launch app
        runApp(true);

        finish();
    }

    private void onInvalidSignatureConfirm(DialogInterface d, int i){
        runApp(true);
    }

    private void onSchemeErrorConfirm(DialogInterface d, int i){
        d.dismiss();
        completeScheme();
    }

    public void runApp(boolean isRemoveTask){
        // relaunch the intro screen when this is the task root, forwarding the scheme data unless asked not to
        if(isTaskRoot()){
            Intent intent = new Intent(SchemeActivity.this, IntroActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the current task so the intro screen
            // becomes its only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Passing true drops the intent's data and extras, so a completed scheme is not
            // handled again on relaunch.
            if((!isRemoveTask) && (getIntent() != null))
            {
                if(getIntent().getData() != null)
                    intent.setData(getIntent().getData());
                if(getIntent().getExtras() != null)
                    intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
        }
        // When this activity isn't the task root, nothing is launched and finishing returns to the
        // activity underneath.
        finish();
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void setRequestedOrientation(int requestedOrientation){
        // On API 26 exactly, orientation requests are ignored; on every other version they are
        // passed through.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            return;

        super.setRequestedOrientation(requestedOrientation);
    }
}
