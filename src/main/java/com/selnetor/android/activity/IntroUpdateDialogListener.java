/*
 * Handles the answer to the update prompt. The positive button opens this app's store page and
 * closes the activity. Any other button unzips the resources listed in the result map into the
 * "res" folder, or goes straight to auto-login when that list is empty.
 */
package com.selnetor.android.activity;

import android.content.DialogInterface;
import android.view.View;

import com.selnetor.android.app.R;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.util.ZipUtil;

import java.util.HashMap;

class IntroUpdateDialogListener implements DialogInterface.OnClickListener {

    final IntroActivity activity;
    /**
     * This is the update-check result; only its "res_info" entry, a String array, is read.
     */
    final HashMap resultMap;

    IntroUpdateDialogListener(final IntroActivity introActivity, final HashMap hashMap) {
        this.activity = introActivity;
        this.resultMap = hashMap;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismissing first means neither branch leaves the prompt on screen.
        dialogInterface.dismiss();
        if (i == DialogInterface.BUTTON_POSITIVE) {
            // Send the user to the store page to update the app
            this.activity.progressIndicator.setVisibility(View.GONE);
            String packageName = this.activity.getPackageName();
            String url = "https://play.google.com/store/apps/details?id=";
            String url_final = String.format("%s%s", url, packageName);

            this.activity.openUrl(url_final);
            this.activity.finish();
            return;
        }

        String[] fileList = (String[]) this.resultMap.get("res_info");
        if (fileList.length == 0) {
            this.activity.autoLogin();
            return;
        }

        this.activity.statusText.setText(this.activity.getString(R.string.status_download_res));
        ZipUtil zipUtil = new ZipUtil(this.activity);
        // Completion is reported to an IntroUnzipListener built around this listener.
        zipUtil.setOnCompleteUnzipListener(new IntroUnzipListener(this));
        String folderPath = CommonUtil.getFolderPath(this.activity, "res", false);
        zipUtil.UnzipFromStreames(fileList, folderPath);
    }
}
