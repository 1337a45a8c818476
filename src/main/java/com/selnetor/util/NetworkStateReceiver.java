/*
 * BroadcastReceiver that forwards every intent it receives, whatever the action, to a single
 * OnChangeNetworkStateListener; the listener must be set before registration, because onReceive
 * calls it unchecked.
 */
package com.selnetor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStateReceiver extends BroadcastReceiver {
    public interface OnChangeNetworkStateListener {
        void onChangeNetworkState();
    }

    public OnChangeNetworkStateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.listener.onChangeNetworkState();
    }

    public void setOnChangeNetworkStateListener(OnChangeNetworkStateListener listener) {
        this.listener = listener;
    }
}
