/*
 * Stand-in for the phone's Play billing service (the Play Store app that the billing library binds to), which a host
 * under Robolectric does not have: a BillingClient (com.android.billingclient:billing 4.0.0) that
 * ShadowBillingClientBuilder hands to the app, answering the calls that com.selnetor.billing.BillingManager makes,
 * on the main thread as the library does:
 * - startConnection: the connection succeeds; after endConnection the calls answer SERVICE_DISCONNECTED;
 * - querySkuDetailsAsync: the details of the asked skus of the asked type that catalogue.json (beside this file) lists;
 * - launchBillingFlow: the payment sheet opens and is closed unpaid: the purchase ends USER_CANCELED, nothing is owned;
 * - queryPurchasesAsync: the purchases it holds (bought, not consumed); consumeAsync: consumes one it holds.
 * It never pays on its own: its payment sheet closes unpaid, and it has no sheet that pays. The one exception: a test may
 * hand it a paying sheet of its own (code in src/test) with setPaymentSheet; the purchase that sheet makes is held, and
 * the flow answers OK with it. Its state is per application: each test's host is a new phone. The client's other calls
 * are not made by the app and are not stood in for.
 */
package standin.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PlayBillingService extends BillingClient {
    // read from the project's folder, where the start command and the tests run
    private static final Path CATALOGUE = Paths.get("stubs", "standin", "billing", "catalogue.json");
    private static final Map<Context, Store> stores = new WeakHashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context app;
    private final PurchasesUpdatedListener purchasesListener;
    private boolean connected;

    /** The payment sheet that the flow opens: the purchase it makes for the sku, or null when it is closed unpaid. */
    public interface PaymentSheet {
        Purchase pay(Context app, SkuDetails sku) throws JSONException;
    }

    private static class Store {
        PaymentSheet sheet = (app, sku) -> null;
        final Map<String, Purchase> held = new LinkedHashMap<>(); // by purchase token
    }

    PlayBillingService(Context context, PurchasesUpdatedListener listener) {
        app = context.getApplicationContext();
        purchasesListener = listener;
    }

    private static synchronized Store store(Context context) {
        return stores.computeIfAbsent(context.getApplicationContext(), app -> new Store());
    }

    /** For tests only: a sheet of the test's own in place of the one that closes unpaid (as on every new phone). */
    public static void setPaymentSheet(Context app, PaymentSheet sheet) {
        store(app).sheet = sheet;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("").build();
    }

    private static JSONObject catalogue() {
        try {
            return new JSONObject(new String(Files.readAllBytes(CATALOGUE), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("billing catalogue " + CATALOGUE.toAbsolutePath(), e);
        }
    }

    // Whether the catalogue sells the sku as that type.
    private static boolean listed(JSONObject catalogue, String sku, String type) {
        JSONObject item = catalogue.optJSONObject(sku);
        return item != null && item.optString("type").equals(type);
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    @Override
    public void endConnection() {
        connected = false;
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        JSONObject catalogue = catalogue();
        try {
            for (String sku : params.getSkusList()) {
                if (connected && listed(catalogue, sku, params.getSkuType())) {
                    found.add(new SkuDetails(new JSONObject(catalogue.getJSONObject(sku).toString()).put("productId", sku).toString()));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        BillingResult result = result(connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> listener.onSkuDetailsResponse(result, found));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        Store store = store(app);
        Purchase purchase;
        try {
            purchase = store.sheet.pay(app, params.zzj().get(0)); // the flow's sku details (the library's getter zzj)
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (purchase == null) {
            main.post(() -> purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
            return result(BillingResponseCode.OK);
        }
        store.held.put(purchase.getPurchaseToken(), purchase);
        main.post(() -> purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase)));
        return result(BillingResponseCode.OK);
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>();
        JSONObject catalogue = catalogue();
        for (Purchase purchase : store(app).held.values()) {
            if (connected && listed(catalogue, purchase.getSkus().get(0), skuType)) {
                owned.add(purchase);
            }
        }
        BillingResult result = result(connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        main.post(() -> listener.onQueryPurchasesResponse(result, owned));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        int code = !connected ? BillingResponseCode.SERVICE_DISCONNECTED
                : store(app).held.remove(token) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> listener.onConsumeResponse(result(code), token));
    }

    // ---- not called by the app
    @Override
    public boolean isReady() {
        throw new UnsupportedOperationException("not called by the app");
    }

    @Override
    public int getConnectionState() {
        throw new UnsupportedOperationException("not called by the app");
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        throw new UnsupportedOperationException("not called by the app");
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        throw new UnsupportedOperationException("not called by the app");
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        throw new UnsupportedOperationException("not called by the app");
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params,
                                                  PriceChangeConfirmationListener listener) {
        throw new UnsupportedOperationException("not called by the app");
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        throw new UnsupportedOperationException("not called by the app");
    }
}
