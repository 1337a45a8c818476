/*
 * Implements every OnBillingProcListener callback as a no-op, so a subclass overrides only the
 * events it needs and is identified by the name passed in.
 */
package com.selnetor.billing;

import java.util.ArrayList;

public class BillingCallbackListener extends BillingCallback {

    public BillingCallbackListener(String name) {
        super(name);
    }

    @Override
    public void callbackConnected(boolean connectValue) { }

    @Override
    public void callbackItemList(ArrayList<BillingItemInfo> items) { }

    @Override
    public void callbackPurchase(int responseValue, String message) { }

    @Override
    public void callbackShowIndicator(boolean showValue) { }
}
