/*
 * Follows a membership purchase as tester03, who has bought nothing. The main screen's purchase
 * button leads to PurchaseActivity, which lists the two catalogue products and shows a product's
 * info page through WebEngine. A purchase with the billing service unpaid ends in the cancelled
 * dialog, with no receipt for tester03 on the server. After PlayBillingService is given paid as
 * its payment sheet, the same purchase ends in the success dialog, and the server's newest receipt
 * must be accepted for tester03 and the 3-month sku. Closing the screen hands its result to the
 * paused main screen, which on resume hides the purchase button and shows the membership row in
 * the default text colour.
 */
package com.selnetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.selnetor.Host;
import com.selnetor.Session;
import com.selnetor.WebEngine;
import com.selnetor.android.app.R;
import com.selnetor.framework.util.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.UUID;

import standin.billing.PlayBillingService;

/**
 * Job 16: the lecture list's purchase button opens the purchase screen against the billing stand-in (unpaid): its
 * catalogue's products, a product's info page, a purchase that ends cancelled; then, set to paid by this test, a purchase
 * whose receipt the server accepts, consumed, and the membership shown on the lecture list. As tester03 (bought nothing).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebEngine.class)
public class PurchaseActivityTest {

    // the payment sheet paid: a purchase of the sku with an order id and a token of its own
    private static Purchase paid(Context app, SkuDetails sku) throws JSONException {
        // The order id ends in the current milliseconds modulo 100000, e.g. 123456789 gives 56789;
        // a random UUID gives each purchase a token of its own, and the signature is left empty.
        long now = System.currentTimeMillis();
        return new Purchase(new JSONObject().put("orderId", "GPA.3300-0000-0000-" + now % 100000)
                .put("packageName", app.getPackageName()).put("productId", sku.getSku()).put("purchaseTime", now)
                .put("purchaseState", 0).put("purchaseToken", "token-" + UUID.randomUUID()).put("quantity", 1)
                .put("acknowledged", false).toString(), "");
    }

    private static void buy(RecyclerView products, String title) {
        // The click goes to the whole item view that contains the title, not to the title text.
        products.findContainingItemView(Session.row(products, title)).performClick();
        Host.run(100);
    }

    @Test
    public void purchaseScreenListsProductsCancelsUnpaidAndVerifiesPaid() throws Exception {
        Session.signIn("tester03");
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = mainScreen.get();
        RecyclerView lectures = main.findViewById(R.id.product_list);
        assertTrue(Host.runUntil(() -> lectures.getAdapter().getItemCount() > 0, 10000));
        main.findViewById(R.id.btn_purchase).performClick();
        // The request is only peeked, so Host.follow can still start it; it is kept for
        // receiveResult at the end, and the main screen is paused as a real move to another screen
        // would do.
        Intent request = shadowOf(Host.app()).peekNextStartedActivity();
        mainScreen.pause();
        PurchaseActivity purchase = (PurchaseActivity) Host.follow();

        RecyclerView products = purchase.findViewById(R.id.purchase_list_view);
        assertTrue(Host.runUntil(() -> products.getAdapter().getItemCount() == 2, 10000));
        View row = products.findContainingItemView(Session.row(products, "멤버십 3개월"));
        // Each row shows the catalogue's formatted price and description for its product.
        assertEquals("₩26,900", ((TextView) row.findViewById(R.id.purchase_item_price)).getText().toString());
        assertEquals("클립·라디오 3개월 무제한 이용", ((TextView) row.findViewById(R.id.purchase_item_desc)).getText().toString());

        row.findViewById(R.id.purchase_btn_info).performClick();
        Host.run(100);
        WebEngine info = WebEngine.of(Session.first(purchase.findViewById(R.id.purchase_webview), WebView.class));
        // The info page is a POST load to the product info endpoint, so WebEngine holds its
        // address and the fetched page.
        assertEquals("https://www.sample-host.example/app/member/get_product_info", info.url);
        assertTrue(info.page, info.page.contains("멤버십 3개월"));
        purchase.findViewById(R.id.purchase_btn_close).performClick();
        // Closing the info page shows the product list again.
        assertEquals(View.VISIBLE, products.getVisibility());

        buy(products, "멤버십 3개월");
        // With the billing service unpaid, the purchase ends in the cancelled dialog within five
        // seconds.
        assertTrue(Host.runUntil(() -> purchase.getString(R.string.dialog_billing_canceled).equals(Session.dialogMessage()), 5000));
        Session.ok();
        // A cancelled purchase must leave no receipt for tester03 on the server.
        assertFalse(Host.serverState("receipts").contains("tester03"));

        PlayBillingService.setPaymentSheet(Host.app(), PurchaseActivityTest::paid);
        buy(products, "멤버십 3개월");
        assertTrue(Host.runUntil(() -> purchase.getString(R.string.dialog_billing_success).equals(Session.dialogMessage()), 10000));
        Session.ok();
        JSONArray receipts = new JSONObject(Host.serverState("receipts")).getJSONArray("receipts");
        // The last entry in the array is taken as the receipt of the purchase just made.
        JSONObject receipt = receipts.getJSONObject(receipts.length() - 1);
        assertEquals("tester03", receipt.getString("mid"));
        assertEquals("membership_3m", receipt.getString("sku"));
        assertTrue(receipt.getBoolean("accepted"));
        // The receipt field is itself JSON text, so it is parsed again to read the order id.
        String orderId = new JSONObject(receipt.getString("receipt")).getString("orderId");
        // Once the purchase is consumed, the preference keyed by its order id must read empty.
        assertEquals("", PreferenceManager.getInstance(purchase).getString(orderId));

        purchase.findViewById(R.id.purchase_btn_close).performClick();
        assertTrue(purchase.isFinishing());
        // The result is passed to the main screen by hand, together with the original request,
        // before it resumes.
        shadowOf(main).receiveResult(request, shadowOf(purchase).getResultCode(), null);
        mainScreen.resume();
        assertTrue(Host.runUntil(() -> main.findViewById(R.id.btn_purchase).getVisibility() == View.GONE, 10000));
        TextView membership = Session.row(lectures, "멤버십");
        // The membership row must now use the default text colour on the lecture list.
        assertEquals(main.getColor(R.color.default_text), membership.getCurrentTextColor());
    }
}
