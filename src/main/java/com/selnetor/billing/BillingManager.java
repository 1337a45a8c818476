/*
 * Process-wide singleton that runs in-app purchases through the Play BillingClient and passes
 * every outcome to the registered BillingCallback objects. Callers register callbacks and call
 * connected, which creates the client if needed and starts the connection; once connected, a
 * further connected call requests product details. Store details for the SKUs in StaticVars' item
 * list are merged into those BillingItemInfo objects and published, and then owned purchases are
 * queried. A bought order whose saved owner matches the stored member id is sent to a server for
 * receipt checking, and if that succeeds it is consumed and the saved owner is cleared.
 */
package com.selnetor.billing;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.selnetor.android.app.R;
import com.selnetor.framework.network.HttpResponseData;
import com.selnetor.framework.network.WebClient;
import com.selnetor.framework.util.CommonUtil;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.util.JsonParser;
import com.selnetor.util.StaticVars;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillingManager implements  PurchasesUpdatedListener, ConsumeResponseListener {
	/**
	 * Set by initialize and used for preferences and resource strings. procPurchase casts it to
	 * Activity to launch the flow, so it must be an Activity there.
	 */
	private Context context = null;
	private BillingClient billingClient = null;
	/**
	 * SkuDetails matched to known items by the last product query; procPurchase looks up SKUs only
	 * in this list.
	 */
	private ArrayList<SkuDetails> skuDetails = null;
	/**
	 * Becomes true after a successful setup and stays true until the service reports a disconnect.
	 * It gates checkPurchased, verifyReceipt, consumePurchase and procPurchase.
	 */
	private boolean connected = false;
	/**
	 * Observers for every event. BillingCallback.equals keeps names unique, and null entries are
	 * skipped when events are sent.
	 */
	private ArrayList<BillingCallback> callbacks = new ArrayList<>();

	/**
	 * Holder idiom: the JVM creates the instance once, on the first getInstance call.
	 */
	private static class BillingManagerHolder {
		public static final BillingManager instance = new BillingManager();
	}

	/**
	 * Linear search by SKU. Returns null when no item list is set or no item matches, so store
	 * products with unknown SKUs are skipped.
	 */
	private BillingItemInfo findItemInfo(SkuDetails item) {
		if(!StaticVars.isBillingItemList())
			return null;

		for(BillingItemInfo itemInfo : StaticVars.getBillingItemList()) {
			if(itemInfo.getSku().equals(item.getSku()))
				return itemInfo;
		}
		return null;
	}

	private BillingClientStateListener connectionListener = new BillingClientStateListener() {
		@Override
		public void onBillingServiceDisconnected() {
			// Drops the client, so the next connected call rebuilds it before connecting again.
			release();
			for(OnBillingProcListener listener : callbacks) {
				if(listener == null) continue;
				listener.callbackConnected(false);
			}
			connected = false;
		}

		@Override
		public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
			LOG.d("inapp", "onBillingSetupFinished");
			// A setup that is not OK leaves connected unchanged and reports false to every
			// listener.
			if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				connected = true;
				for(OnBillingProcListener listener : callbacks) {
					if(listener == null) continue;
					listener.callbackConnected(true);
				}
			} else {
				for(OnBillingProcListener listener : callbacks) {
					if(listener == null) continue;
					listener.callbackConnected(false);
				}
			}
		}
	};

	public static BillingManager getInstance() {
		return BillingManagerHolder.instance;
	}

	/**
	 * The raw List from the query is cast to Purchase. Only purchases already in the PURCHASED
	 * state go to verification; pending ones are ignored here.
	 */
	private void onPurchasesQueried(BillingResult billingResult,
									List purchaseList) {
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			for (Purchase purchase : (List<Purchase>)purchaseList) {
				if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
					verifyReceipt(purchase);
				}
			}
		}
	}

	/**
	 * On success it removes the order's saved owner entry and then reports OK with the success
	 * text; a failed consume reports nothing.
	 */
	private void onPurchaseConsumed(Purchase purchase,
									BillingResult billingResult,
									String outToken) {
		if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			PreferenceManager manager = PreferenceManager.getInstance(context);
			manager.clearData(context, purchase.getOrderId());

			for(BillingCallback listener : callbacks) {
				if(listener == null) continue;
				listener.callbackPurchase(
						BillingClient.BillingResponseCode.OK,
						context.getResources().getString(R.string.dialog_billing_success));
			}
		}
	}

	/**
	 * Rebuilds skuDetails on every response. Listeners receive null when the query failed, or a
	 * list that is empty if no store SKU matched a known item.
	 */
	private void onSkuDetailsReceived(BillingResult billingResult,
									  List skuList) {
		if(null != skuDetails)
			skuDetails.clear();

		ArrayList<BillingItemInfo> items = null;
		if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			items = new ArrayList<>();
			for (SkuDetails sku : ((List<SkuDetails>) skuList)) {
				BillingItemInfo itemInfo = findItemInfo(sku);
				if (itemInfo == null)
					continue;

				// Changes the shared item held in StaticVars, so the store price and description
				// stay there for later lists.
				itemInfo.setPrice(sku.getPrice());
				itemInfo.setDesc(sku.getDescription());
				items.add(itemInfo);
				skuDetails.add(sku);
			}
		}

		for(BillingCallback listener : callbacks) {
			if(listener == null) continue;
			listener.callbackItemList(items);
		}

		// Runs even after a failed query, so owned purchases are still checked whenever the client
		// is connected.
		checkPurchased();
	}

	private void onReceiptVerified(Purchase purchase,
								   HttpResponseData data) {
		// Only a 2xx status counts as reaching the server. The body must then parse to a map whose
		// result_code is above 0 before the purchase is consumed; for example, 0 or -2 is treated
		// as a rejection.
		if(data.statusCode >= 200 && data.statusCode < 300) {
			HashMap result = new JsonParser().parseResult(data.body);
			// result_code is cast to Integer, so the parser has to produce an Integer for that
			// key.
			if(result == null || result.isEmpty() || ((Integer)result.get("result_code")).intValue() <= 0) {
				// 서버 오류
				String resultMessage = "unknown message";
				if(result != null && result.containsKey("result_msg"))
					resultMessage = result.get("result_msg").toString();

				for(BillingCallback listener : callbacks) {
					if(listener == null) continue;
					// -1 marks a failed verification; the server's result_msg is passed on when
					// present.
					listener.callbackPurchase(-1, resultMessage);
				}
			} else {
				consumePurchase(purchase);
			}
		} else {
			// 서버 접속 실패
			for(BillingCallback listener : callbacks) {
				if(listener == null) continue;
				listener.callbackPurchase(-1,
						context.getResources().getString(R.string.dialog_billing_caused_network));
			}
			LOG.d("inapp", "error verify: " + data.message);
		}
	}

	/**
	 * Records the current member id as the owner of an order the first time the order is seen. An
	 * owner that is already stored is never overwritten.
	 */
	private void saveOrderOwner(Purchase purchase) {
		PreferenceManager manager = PreferenceManager.getInstance(context);
		final String mid = manager.getString("mid");
		final String orderId = purchase.getOrderId();
		final String owner = manager.getString(orderId);
		if(!owner.isEmpty())
			return;

		manager.putString(orderId, mid);
		LOG.d("inapp", "saveOwner: " + mid + " / order: " + orderId);
	}

	/**
	 * Only orders owned by the signed-in member reach the server. With mid "A" and owner "A" it
	 * proceeds; an empty mid, a missing owner or owner "B" makes it return without telling
	 * listeners.
	 */
	private void verifyReceipt(Purchase purchase) {
		if (null == billingClient || !connected)
			return;

		PreferenceManager manager = PreferenceManager.getInstance(context);
		final String mid = manager.getString("mid");
		final String orderId = purchase.getOrderId();
		final String owner = manager.getString(orderId);
		LOG.d("inapp", "verifyReceipt: " + mid + " / order: " + orderId + " / owner: " + owner);

		if(mid.isEmpty() || owner.isEmpty() || !mid.equals(owner))
			return;

		// This method only turns the progress indicator on.
		for(BillingCallback listener : callbacks) {
			if(listener == null) continue;
			listener.callbackShowIndicator(true);
		}

		String encodedData = "";
		ContentValues receiptParams = new ContentValues();
		receiptParams.put("mid", mid);
		receiptParams.put("app_token", manager.getString("app_token"));
		receiptParams.put("device_id", CommonUtil.getDeviceId(context));
		receiptParams.put("platform", "and");
		receiptParams.put("empty", "");

		try {
			String receiptString = purchase.getOriginalJson();
			// The original purchase JSON is URL-encoded as UTF-8, then Base64-encoded with line
			// breaks (Base64.DEFAULT), and sent as the data parameter. If the encoding throws, the
			// request goes out without data.
			encodedData = URLEncoder.encode(receiptString, "utf-8");
			encodedData = Base64.encodeToString(encodedData.getBytes(), Base64.DEFAULT);
			LOG.d("inapp", "enc : " + encodedData);

			receiptParams.put("data", encodedData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

        // The response goes to onReceiptVerified together with the same purchase, so that purchase
        // can then be consumed.
        new WebClient(context,
				"https://billing.example/app/billing/proc_receipt", receiptParams,
				null, true, data -> onReceiptVerified(purchase, data)).execute();
	}

	/**
	 * Asks for owned in-app purchases; does nothing while disconnected or when there is no client.
	 */
	public void checkPurchased() {
		if (billingClient != null && connected) {
			billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
					(billingResult, purchaseList) ->
							onPurchasesQueried(billingResult, purchaseList));
		}
	}

	public void clearCallback() {
		if(null != callbacks)
			callbacks.clear();
	}

	/**
	 * When already connected it only refreshes the product list. Otherwise it rebuilds a released
	 * client with the given context and starts connecting, and the setup result arrives through
	 * connectionListener.
	 */
	public void connected(Context context) {
		if(connected) {
			requestProductList();
		} else {
			if (null == billingClient) {
				release();
				initialize(context);
			}
			billingClient.startConnection(connectionListener);
		}
	}

	/**
	 * Consuming lets the same in-app product be bought again. Without a live connection, every
	 * listener gets -1 with an empty message.
	 */
	public void consumePurchase(Purchase purchase) {
		if(billingClient != null && connected) {
			ConsumeParams consumeParams =
					ConsumeParams.newBuilder()
							.setPurchaseToken(purchase.getPurchaseToken())
							.build();
			billingClient.consumeAsync(consumeParams,
					(billingResult, outToken) ->
							onPurchaseConsumed(purchase, billingResult, outToken));
		} else {
			LOG.d("inapp", "consume client is null or is disconnected");
			for(BillingCallback listener : callbacks) {
				if(listener == null) continue;
				listener.callbackPurchase(-1, "");
			}
		}
	}

	public void initialize(Context context) {
		LOG.d("inapp", "billing manger init");
		this.context = context;
		// enablePendingPurchases lets purchases in the PENDING state be delivered to
		// onPurchasesUpdated.
		billingClient = BillingClient.newBuilder(context)
				.setListener(this)
				.enablePendingPurchases()
				.build();
		skuDetails = new ArrayList<>();
	}

	public boolean isConnected() {
		return connected;
	}

	@Override
	public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {

	}

	@Override
	public void onPurchasesUpdated(@NonNull BillingResult billingResult,
								   @Nullable List<Purchase> purchaseList) {
		// Handled per purchase: PENDING records the owner and reports code 1, PURCHASED records
		// the owner and starts verification, and UNSPECIFIED_STATE reports code 0.
		if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
				purchaseList != null) {
			for(Purchase purchase : purchaseList) {
				switch(purchase.getPurchaseState()) {
					case Purchase.PurchaseState.PENDING:
						saveOrderOwner(purchase);

						for(BillingCallback listener : callbacks) {
							if(listener == null) continue;
							listener.callbackPurchase(1,
									context.getResources().getString(R.string.dialog_billing_pending));
						}
						break;
					case Purchase.PurchaseState.PURCHASED:
						saveOrderOwner(purchase);

						verifyReceipt(purchase);
						break;
					case Purchase.PurchaseState.UNSPECIFIED_STATE:
						for(BillingCallback listener : callbacks) {
							if(listener == null) continue;
							listener.callbackPurchase(0,
									context.getResources().getString(R.string.dialog_billing_unknown));
						}
						break;
				}
			}
		} else {
			// Failures and cancels pass on the store's response code. An empty debug message is
			// replaced by the canceled text for USER_CANCELED and by the failure text otherwise.
			String debugMessage = billingResult.getDebugMessage();
			if(debugMessage.isEmpty()) {
				if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
					debugMessage = context.getResources().getString(R.string.dialog_billing_failed);
				} else {
					debugMessage = context.getResources().getString(R.string.dialog_billing_canceled);
				}
			}

			for(BillingCallback listener : callbacks) {
				if(listener == null) continue;
				listener.callbackPurchase(billingResult.getResponseCode(), debugMessage);
			}
		}
	}

	/**
	 * Returns -1 when not ready or when the SKU was not among the last queried details; otherwise
	 * it returns the launch response code. The purchase result itself arrives later in
	 * onPurchasesUpdated.
	 */
	public int procPurchase(String sku) {
		if(null == billingClient || !connected || skuDetails == null || skuDetails.size() == 0)
			return -1;

		SkuDetails detail = null;
		for(SkuDetails sd : skuDetails) {
			if(sku.equals(sd.getSku())) {
				detail = sd;
				break;
			}
		}

		if(detail == null)
			return -1;

		BillingFlowParams flowParams = BillingFlowParams.newBuilder()
				.setSkuDetails(detail)
				.build();
		BillingResult result = billingClient.launchBillingFlow(
				(Activity)context, flowParams);
		LOG.d("inapp", "purchase flow: " +
				result.getResponseCode() + " / " + result.getDebugMessage());

		return result.getResponseCode();
	}

	/**
	 * Ignores null and any callback whose name is already registered.
	 */
	public void registBillingStateListener(BillingCallback listener) {
		if(null == listener)
			return;

		if(!callbacks.contains(listener)) {
			callbacks.add(listener);
			LOG.d("inapp", "regist listener: " + callbacks.size());
		}
	}

	/**
	 * Leaves connected as it was; only the disconnect path resets that flag.
	 */
	public void release() {
		if (billingClient != null) {
			billingClient.endConnection();
		}
		billingClient = null;
		if (null != skuDetails) skuDetails.clear();
		skuDetails = null;
	}

	/**
	 * Removal matches by name, so a different BillingCallback object with the same name removes
	 * the registered one.
	 */
	public void removeBillingStateListener(BillingCallback listener) {
		if(null == listener)
			return;

		if(callbacks.contains(listener)) {
			callbacks.remove(listener);
			LOG.d("inapp", "remove listener: " + callbacks.size());
		}
	}

	/**
	 * Queries every SKU in StaticVars' item list; billingClient must be set, and the results
	 * arrive in onSkuDetailsReceived.
	 */
	public void requestProductList() {
		if(!StaticVars.isBillingItemList())
			return;

		List<String> itemSkuList = new ArrayList<>();
		for(BillingItemInfo itemInfo : StaticVars.getBillingItemList()) {
			itemSkuList.add(itemInfo.getSku());
		}

		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		params.setSkusList(itemSkuList)
				.setType(BillingClient.SkuType.INAPP);
		billingClient.querySkuDetailsAsync(params.build(),
				(billingResult, skuList) -> onSkuDetailsReceived(billingResult, skuList));
	}
}
