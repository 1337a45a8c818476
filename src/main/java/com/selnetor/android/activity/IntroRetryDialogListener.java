/*
 * Handles the retry prompt: the positive button runs the update check again, and any other button
 * closes the activity.
 */
package com.selnetor.android.activity;

import android.content.DialogInterface;

class IntroRetryDialogListener implements DialogInterface.OnClickListener {
    /**
     * This must be assigned before a click arrives, because no constructor sets it.
     */
    IntroActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            this.activity.checkUpdate();
        } else {
            this.activity.finish();
        }
    }
}
