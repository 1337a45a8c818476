package com.selnetor.framework.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.selnetor.android.app.R;

/**
 * Static popup helper. It keeps the dialog it showed last so releaseDialog can close it; a button
 * press closes the dialog and then calls the listener, which may be null. A call from another
 * thread is posted to the main thread.
 */
public class DIALOG {

    private static AlertDialog dialog = null;

    public static void showPopup(Context context, String title, String msg, String button, DialogInterface.OnClickListener listener) {

        show(new AlertDialog.Builder(context, R.style.DialogTheme)
                .setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(button, listener));
    }

    public static void showConfirm(Context context, String title, String msg, String btnYes, String btnNo, DialogInterface.OnClickListener listener) {

        show(new AlertDialog.Builder(context, R.style.DialogTheme)
                .setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(btnYes, listener).setNegativeButton(btnNo, listener));
    }

    private static void show(final AlertDialog.Builder builder) {

        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(builder));
            return;
        }

        final AlertDialog shown = builder.create();
        shown.setOnDismissListener(d -> {
            if (dialog == shown) {
                dialog = null;
            }
        });
        dialog = shown;
        shown.show();
    }

    public static void releaseDialog() {

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
