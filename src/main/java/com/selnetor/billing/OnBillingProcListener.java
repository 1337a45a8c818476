/*
 * Events that BillingManager sends to each registered callback: connection state, the product
 * list, purchase outcomes and progress indicator visibility.
 */
package com.selnetor.billing;

import java.util.ArrayList;

public interface OnBillingProcListener {
	void callbackConnected(boolean connectValue);
	void callbackItemList(ArrayList<BillingItemInfo> items);
	void callbackPurchase(int responseValue, String message);
	void callbackShowIndicator(boolean showValue);
}
