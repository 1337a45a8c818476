/*
 * Reacts when an unzip finishes by showing the completed-download status on the owning activity,
 * saving the new resource version only if extraction succeeded, then calling auto-login in every
 * case.
 */
package com.selnetor.android.activity;

import com.selnetor.android.app.R;
import com.selnetor.framework.util.LOG;
import com.selnetor.util.ZipUtil;

class IntroUnzipListener implements ZipUtil.OnCompleteUnzipListener {
    final IntroUpdateDialogListener owner;

    IntroUnzipListener(IntroUpdateDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdateProgress(int percent) {
    }

    @Override
    public void onUpdateCount(String countString) {
    }

    @Override
    public void onComplete(boolean hasError) {
        LOG.d("unzip", String.format("unzip result : %s", hasError ? "true" : "false"));
        this.owner.activity.statusText.setText(this.owner.activity.getString(R.string.status_complete_download_res));
        if (!hasError) {
            // A failed unzip skips this, so the stored res_ver keeps its previous value.
            this.owner.activity.preferenceManager.putString("res_ver", this.owner.resultMap.get("res_ver").toString());
        }
        this.owner.activity.autoLogin();
    }
}
