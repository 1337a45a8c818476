package com.selnetor.framework.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selnetor.android.app.R;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.framework.util.DIALOG;

/**
 * Base of every screen. It registers a connectivity receiver in onCreate and drops it in
 * onDestroy; the receiver shows a retry popup when the network is lost, unless skipNetwork is set
 * (the default: a screen clears it to opt in, as the player does). BaseActivity replaces the
 * receiver, the indicator and the popups with its own.
 */
public class RootActivity extends AppCompatActivity {

    protected boolean skipNetwork = true;

    private BroadcastReceiver connectReceiver = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver();

        super.onDestroy();
    }

    /**
     * 0 means no connection; see CommonUtil.getConnectNetwork for the other values.
     */
    protected byte getConnectNetwork() {
        return CommonUtil.getConnectNetwork(this);
    }

    protected int getPopupWidth() {
        return (int)(0.9f * getResources().getDisplayMetrics().widthPixels);
    }

    protected void registerReceiver() {

        if (connectReceiver != null) {
            return;
        }

        connectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (skipNetwork || getConnectNetwork() != 0) {
                    return;
                }
                showPopup("", getString(R.string.retry_connect_network), getString(R.string.btn_ok), null);
            }
        };

        registerReceiver(connectReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    protected void unregisterReceiver() {

        if (connectReceiver == null) {
            return;
        }

        unregisterReceiver(connectReceiver);
        connectReceiver = null;
    }

    /**
     * A screen without an indicator layer shows nothing.
     */
    protected void showIndicator(boolean visible) {
        showIndicator(visible, "");
    }

    protected void showIndicator(boolean visible, String msg) {
    }

    public void showPopup(String title, String msg, String buttonName, DialogInterface.OnClickListener listener) {
        DIALOG.showPopup(this, title, msg, buttonName, listener);
    }

    public void showPopup(int titleResourceID, String msg, int buttonName, DialogInterface.OnClickListener listener) {
        showPopup(getString(titleResourceID), msg, getString(buttonName), listener);
    }

    public void showPopup(int titleResourceID, int messageResourceID, int buttonResourceID, DialogInterface.OnClickListener l) {
        showPopup(getString(titleResourceID), getString(messageResourceID), getString(buttonResourceID), l);
    }

    public void showConfirm(String title, String msg, String btnYes, String btnNo, DialogInterface.OnClickListener listener) {
        DIALOG.showConfirm(this, title, msg, btnYes, btnNo, listener);
    }

    public void showConfirm(int titleResourceID, String msg, DialogInterface.OnClickListener listener) {
        showConfirm(getString(titleResourceID), msg, getString(R.string.btn_ok), getString(R.string.btn_cancel), listener);
    }

    public void showConfirm(int titleResourceID, int messageResourceID, int buttonYesID, int buttonNoID, DialogInterface.OnClickListener l) {
        showConfirm(getString(titleResourceID), getString(messageResourceID), getString(buttonYesID), getString(buttonNoID), l);
    }
}
