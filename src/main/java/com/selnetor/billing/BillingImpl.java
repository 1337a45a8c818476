/*
 * Package-private wrapper around the Play BillingClient. initialize creates the client, registers
 * this object as the purchase listener and starts the connection. When setup reports OK, it
 * requests in-app product details. If the service connection drops, it tears down the client
 * through release and then notifies the OnBillingStateListener.
 */
package com.selnetor.billing;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

class BillingImpl implements PurchasesUpdatedListener, ConsumeResponseListener {
    private BillingClient billingClient = null;
    private ArrayList<SkuDetails> skuDetails = null;
    private OnBillingStateListener stateListener = null;

    /**
     * Passed to startConnection. The disconnect path releases the client first, so stateListener
     * is called after the client is already gone.
     */
    private BillingClientStateListener connectionListener = new BillingClientStateListener() {
        @Override
        public void onBillingServiceDisconnected() {
            release();
            if (null != stateListener) stateListener.callbackDisconnected();
        }

        @Override
        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            // Only a successful setup triggers the product query; any other response code does
            // nothing here.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                querySkuDetails();
        }
    };

    /**
     * Builds an in-app SKU query and sends it asynchronously; billingClient must already have been
     * set by initialize.
     */
    private void querySkuDetails() {
        List<String> skuList = new ArrayList<>();
        skuList.add("");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                             @Nullable List<SkuDetails> skuDetailsList) {

            }
        });
    }

    /**
     * Must run before any query. It builds the client with this object as the purchase listener,
     * starts the connection, and then creates an empty skuDetails list.
     */
    public void initialize(Context context) {
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .build();
        billingClient.startConnection(connectionListener);

        skuDetails = new ArrayList<>();
    }

    @Override
    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                   @Nullable List<Purchase> purchases) {
        // A purchase result counts as success only when the code is OK and the list is non-null;
        // every other result, a cancel included, goes to the else branch.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

        } else {
            // 사용자가 취소한 경우
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

            } else {

            }
        }
    }

    /**
     * Can be called more than once because each step checks for null; afterwards initialize is
     * needed again before any query.
     */
    public void release() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
        billingClient = null;
        if (null != skuDetails) skuDetails.clear();
        skuDetails = null;
    }

    public void setOnBillingStateListener(final OnBillingStateListener listener) {
        stateListener = listener;
    }

    /**
     * Called when the billing service connection is lost, after the client has been released.
     */
    public interface OnBillingStateListener {
        void callbackDisconnected();
    }
}
