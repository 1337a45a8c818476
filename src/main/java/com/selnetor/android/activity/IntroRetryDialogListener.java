package com.selnetor.android.activity;

import android.content.DialogInterface;

class IntroRetryDialogListener implements DialogInterface.OnClickListener {
    IntroActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == -1) {
            this.activity.checkUpdate();
        } else {
            this.activity.finish();
        }
    }
}
